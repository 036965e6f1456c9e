/*
 * Binds a folder row. It always hides and unchecks the check box by passing false to the base
 * bind, and it blanks any detail that a recycled file row may have set.
 */
package filepicker.adapter.holder;

import android.view.View;

import filepicker.options.ViewOptions;

import java.io.File;

/** A folder row: never selectable, a tap enters it. */
public class DirectoryViewHolder extends ItemViewHolder {

    public DirectoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(File file, boolean selectionEnabled, boolean selected, ViewOptions options) {
        super.bind(file, false, false, options);
        icon.setImageResource(filepicker.R.drawable.ic_add);
        detail.setText("");
    }
}
