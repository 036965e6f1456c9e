/*
 * Binds a file row through the base bind, then shows the file's length formatted by
 * VaultFileUtils.formatFileSize. File.length gives 0 for a file that cannot be read or no longer
 * exists.
 */
package filepicker.adapter.holder;

import android.view.View;

import com.midaza.calculator.utils.VaultFileUtils;

import filepicker.options.ViewOptions;

import java.io.File;

/** A file row: its size as the detail. */
public class FileViewHolder extends ItemViewHolder {

    public FileViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(File file, boolean selectionEnabled, boolean selected, ViewOptions options) {
        super.bind(file, selectionEnabled, selected, options);
        icon.setImageResource(filepicker.R.drawable.ic_info);
        detail.setText(VaultFileUtils.formatFileSize(file.length()));
    }
}
