/*
 * Feeds a RecyclerView with one directory's files, optionally preceded by a parent-entry row at
 * position 0, and tracks selection by file name. Adapter positions map to list indexes through
 * getFile, so every position-based method goes through it. setFiles replaces the list, clears the
 * selection and sorts. Selection changes call notify methods so rows rebind. With backup enabled,
 * switching selection on narrows the list to directories and switching it off restores the saved
 * list.
 */
package filepicker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import filepicker.FilePicker.SortType;
import filepicker.LayoutIds;
import filepicker.adapter.holder.DirectoryViewHolder;
import filepicker.adapter.holder.FileViewHolder;
import filepicker.adapter.holder.HeaderViewHolder;
import filepicker.adapter.holder.ItemViewHolder;
import filepicker.options.ViewOptions;
import filepicker.utils.FileUtils;
import filepicker.utils.sort.SortComparators;

public class FileAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List<File> files = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();
    private ViewOptions viewOptions;

    private boolean backupEnabled;
    /**
     * Snapshot of files taken when selection is switched on with backup enabled, and restored when
     * it is switched off.
     */
    private ArrayList<File> filesBackup = new ArrayList<>();

    private boolean hasParentEntry;
    private boolean showDirectoriesOnly;
    private boolean selectionEnabled;

    public FileAdapter() {
    }

    private View inflateView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    private void filterDirectories(List<File> items) {
        FileUtils.filter(items, new FileUtils.FileFilter<File>() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
    }

    public void clearSelection() {
        selectedNames.clear();
        notifyDataSetChanged();
    }

    /**
     * When hasParentEntry is true, position 0 is the parent entry, so position 3 maps to
     * files.get(2); callers must not pass position 0 then, since that would ask for index -1.
     */
    public File getFile(int index) {

        if (hasParentEntry) {
            return files.get(index - 1);
        }
        return this.files.get(index);
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }

    @Override
    public int getItemCount() {
        if (hasParentEntry) {
            return this.files.size() + 1;
        }
        return this.files.size();
    }

    // View types: 0 file, 2 directory, 5 parent entry;
    // 1, 3 and 4 are their counterparts when showDirectoriesOnly is set.
    @Override
    public int getItemViewType(int position) {

        // The header check comes first so position 0 never reaches getFile.
        if (hasParentEntry && position == 0) {
            return showDirectoriesOnly ? 4 : 5;
        } else if (showDirectoriesOnly) {
            return getFile(position).isDirectory() ? 3 : 1;
        }
        return getFile(position).isDirectory() ? 2 : 0;
    }

    /**
     * Inverts the selection. If no files were selected, all files are selected.
     * If some files were selected, only the remaining ones are selected.
     */
    public void invertSelection() {

        // Builds the complement over files only, so selected names no longer in the list are
        // dropped; with 5 files and 2 selected, the other 3 become the selection.
        final List<String> newSelection = new ArrayList<>();
        for (File file : this.files) {
            final boolean notInSelection = !selectedNames.contains(file.getName());
            if (notInSelection) {
                newSelection.add(file.getName());
            }
        }
        selectedNames = new ArrayList<>(newSelection);
        notifyDataSetChanged();
    }

    public boolean isDirectoriesOnly() {
        return showDirectoriesOnly;
    }

    public boolean isSelected(int position) {
        File file = getFile(position);
        return selectedNames.contains(file.getName());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Types 4 and 5 are the parent-entry row, which onCreateViewHolder gives a
        // HeaderViewHolder; the cast relies on that.
        if (getItemViewType(position) == 5
                || getItemViewType(position) == 4) {

            ((HeaderViewHolder) holder).bindHeader(this.viewOptions);
        } else {

            holder.bind(this.getFile(position), this.selectionEnabled, isSelected(position), this.viewOptions);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemViewHolder result = null;
        // Types 0 and 1 get FileViewHolder, 2 gets DirectoryViewHolder, and 4 and 5 get
        // HeaderViewHolder. Type 3 and any other value fall to default, a DirectoryViewHolder on
        // the file item layout.
        switch (viewType) {
            case 0:
                result = new FileViewHolder(inflateView(parent, LayoutIds.directoryItemLayout));
                break;
            case 1:
                result = new FileViewHolder(inflateView(parent, LayoutIds.fileItemLayout));
                break;
            case 2:
                result = new DirectoryViewHolder(inflateView(parent, LayoutIds.directoryItemLayout));
                break;
            case 4:
                result = new HeaderViewHolder(inflateView(parent, LayoutIds.directoryItemLayout));
                break;
            case 5:
                result = new HeaderViewHolder(inflateView(parent, LayoutIds.directoryItemLayout));
                break;
            default:
                result = new DirectoryViewHolder(inflateView(parent, LayoutIds.fileItemLayout));
        }

        return result;
    }

    /**
     * Selects all files in the current directory.
     */
    public void selectAll() {
        this.selectedNames.clear();
        for (File file : this.files) {
            this.selectedNames.add(file.getName());
        }

        this.notifyDataSetChanged();
    }

    public void setBackupEnabled(boolean enabled) {
        this.backupEnabled = enabled;
    }

    public void setShowDirectoriesOnly(boolean showDirectoriesOnly) {
        this.showDirectoriesOnly = showDirectoriesOnly;
        notifyDataSetChanged();
    }

    /**
     * Selecting an already selected name stores it twice, and remove then drops only one copy, so
     * isSelected stays true; only the changed row is rebound.
     */
    public void setSelected(int position, boolean select) {
        File file = getFile(position);
        String fileName = file.getName();

        if (select) {
            this.selectedNames.add(fileName);
        } else {
            this.selectedNames.remove(fileName);
        }

        notifyItemChanged(position);
    }

    public void setFiles(List<File> files, SortType sortType) {
        // The old selection is cleared first because it names files of the previous list; the
        // given list's contents are copied into the adapter's own list.
        this.selectedNames.clear();
        this.files.clear();
        this.files.addAll(files);
        sortFiles(sortType);
    }

    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;

        // Leaving selection mode always drops the selection, with or without backup.
        if (!enabled) {
            this.selectedNames.clear();
        }

        if (backupEnabled) {
            if (enabled) {
                // The snapshot is taken before filterDirectories is applied to files, so the full
                // list can be restored later.
                filesBackup = new ArrayList<>(this.files);
                filterDirectories(this.files);
            } else {
                // Restores a copy, so later sorting of files leaves filesBackup unchanged.
                this.files = new ArrayList<>(filesBackup);
            }
        }

        notifyDataSetChanged();
    }

    public void setViewOptions(ViewOptions viewOptions) {
        this.viewOptions = viewOptions;
    }

    public void sortFiles(SortType sortType) {
        Collections.sort(files, SortComparators.forType(sortType));
        notifyDataSetChanged();
    }
}
