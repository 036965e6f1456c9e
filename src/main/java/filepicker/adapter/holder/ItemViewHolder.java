/*
 * Looks up the four views once per row. On each bind it refreshes the name, the check box and the
 * tap handler, so a recycled row keeps nothing from its previous file.
 */
package filepicker.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filepicker.options.ViewOptions;

import java.io.File;

/**
 * One row of the picker: icon, name, detail and a check box that shows the selection. A tap is
 * handed to the ViewOptions' listener with the row's position.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    protected final ImageView icon;
    protected final TextView name;
    protected final TextView detail;
    protected final CheckBox check;

    public ItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(filepicker.R.id.filepicker_icon);
        name = itemView.findViewById(filepicker.R.id.filepicker_name);
        detail = itemView.findViewById(filepicker.R.id.filepicker_size);
        check = itemView.findViewById(filepicker.R.id.filepicker_check);
    }

    public void bind(File file, boolean selectionEnabled, boolean selected, ViewOptions options) {
        name.setText(file.getName());
        check.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        // The checked state is set even when the box is hidden, so a row never carries an old tick
        // over to a new file.
        check.setChecked(selected);
        itemView.setOnClickListener(v -> {
            if (options != null && options.listener != null) {
                // The position is read at tap time, so it follows moves made after binding. It can
                // be NO_POSITION while the list is being laid out.
                options.listener.onItemClick(getAdapterPosition());
            }
        });
    }
}
