/*
 * Binds the parent row without the base bind: it shows "..", hides the check box, leaves the icon
 * unchanged and sends taps to onParentClick.
 */
package filepicker.adapter.holder;

import android.view.View;

import filepicker.options.ViewOptions;

/** The parent ("..") row: a tap goes up a folder. */
public class HeaderViewHolder extends ItemViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void bindHeader(ViewOptions options) {
        name.setText("..");
        detail.setText("");
        check.setVisibility(View.GONE);
        itemView.setOnClickListener(v -> {
            if (options != null && options.listener != null) {
                options.listener.onParentClick();
            }
        });
    }
}
