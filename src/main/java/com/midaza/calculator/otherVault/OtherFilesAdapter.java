/*
 * Shows either hidden vault files or trash entries in one RecyclerView list, with a multi-select
 * mode whose selections live in two static lists shared with the hosting OtherActivity.
 * onBindViewHolder fills each row with a name, a formatted size and an old-path dialog, then
 * restores the row's checked look from the selection lists. A long press enters selection mode,
 * and taps then toggle rows through toggleSelection. After each selection change, updateViews
 * switches the activity's floating buttons and refreshes its options menu. Outside selection mode,
 * a tap in hidden-files mode copies the file into a temp folder and opens it in an external
 * viewer.
 */
package com.midaza.calculator.otherVault;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.R;
import com.midaza.calculator.data.HideOthers;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.utils.VaultFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Works in one of two modes fixed at construction. When others is non-null, rows come from the
 * hidden-files list and selectedOthers; otherwise they come from trashItems and selectedTrash, so
 * trashItems must then be non-null. The context is cast to OtherActivity in several places, so it
 * must be that activity.
 */
public class OtherFilesAdapter extends RecyclerView.Adapter<OtherFilesAdapter.FileViewHolder> {


    /**
     * Static and rebuilt by every constructor, so all adapters share the icon made by the latest
     * one; it is null if the drawable could not be loaded.
     */
    private static Drawable checkIcon;
    /**
     * Selections are static, so all adapter instances share them. A new adapter starts them empty.
     */
    static ArrayList<HideOthers> selectedOthers = new ArrayList<>();
    static ArrayList<Trash> selectedTrash = new ArrayList<>();
    /**
     * When true, the next bind puts every item of the current list into the selection.
     */
    boolean selectAll = false;
    /**
     * While true, a tap toggles a row's selection instead of opening the file.
     */
    boolean selectionMode = false;
    /**
     * Shows the check icon on every bound row and keeps selectionMode on even when nothing is
     * selected.
     */
    boolean selectAllEnabled = false;
    private ArrayList<HideOthers> others = new ArrayList<>();
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<Trash> trashItems;

    /**
     * Clears the shared selections, so a selection made through an earlier adapter does not carry
     * over into this one.
     */
    OtherFilesAdapter(ArrayList<HideOthers> others, ArrayList<Trash> trashItems, RecyclerView recyclerView, Context context) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.others = others;
        this.trashItems = trashItems;
        selectedOthers.clear();
        selectedTrash.clear();

        checkIcon = createCheckIcon();
    }

    private Drawable createCheckIcon() {

        // Loaded through the RecyclerView's context. Wrapping lets the drawable be tinted on its
        // own, and a missing resource leaves it null.
        Drawable checkMark = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.ic_action_check_green);

        if (checkMark != null) {
            checkMark = DrawableCompat.wrap(checkMark);
        }

        return checkMark;
    }

    /**
     * Adds or removes the item at position in the selection list of the current mode, matched by
     * equals through contains and remove, and restyles the row to match. updateViews then
     * refreshes the activity, which can also turn selectionMode off once the last item is removed
     * and selectAllEnabled is false.
     */
    private void toggleSelection(FileViewHolder holder, int position) {
        if (others != null) {
            if (selectedOthers.contains(others.get(position))) {
                selectedOthers.remove(others.get(position));
                setUncheckedStyle(holder);
            } else {
                selectedOthers.add(others.get(position));
                setCheckedStyle(holder);
            }
        } else {
            if (selectedTrash.contains(trashItems.get(position))) {
                selectedTrash.remove(trashItems.get(position));
                setUncheckedStyle(holder);
            } else {
                selectedTrash.add(trashItems.get(position));
                setCheckedStyle(holder);
            }
        }
        updateViews();
    }

    /**
     * Divides by 1024 for each unit step and keeps at most two decimals; commas become dots so
     * parseDouble accepts the text under locales that use a comma decimal separator. Only sizes
     * above 1024 are scaled: 1024 gives "1024B", and 2000 gives 1.953125 KB, formatted "1.95" and
     * returned as "1.95KB". 1048577 is just over 1024 KB, so MB is used and "1" parses back as
     * "1.0MB". If parsing still fails, the raw byte count is shown.
     */
    private String formatSize(long dirSize) {
        String result;
        final DecimalFormat fnum = new DecimalFormat(".##");
        if (dirSize > 1024) {
            double sizeKb = dirSize / 1024.0;
            try {
                if (sizeKb > 1024) {
                    if (sizeKb / 1024 > 1024) {

                        result = Double.parseDouble(fnum.format(sizeKb / 1024 / 1024).replace(",", ".")) + "GB";
                    } else {
                        result = Double.parseDouble(fnum.format(sizeKb / 1024).replace(",", ".")) + "MB";
                    }
                } else {
                    result = Double.parseDouble(fnum.format(sizeKb).replace(",", ".")) + "KB";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = dirSize + "B";
            }
        } else {
            result = dirSize + "B";
        }
        return result;
    }

    /**
     * Copies in 1 KB chunks. FileOutputStream truncates an existing outputFile rather than
     * appending to it. Both streams close, also on an error.
     */
    private static void copyFile(File inputFile, File outputFile) throws IOException {
        try (InputStream in = new FileInputStream(inputFile);
             OutputStream out = new FileOutputStream(outputFile)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

            out.flush();
        }
    }

    /**
     * Uses smaller padding than the checked style and a transparent background; the two styles
     * replace each other on the same reused row.
     */
    private void setUncheckedStyle(FileViewHolder holder) {
        holder.itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        final int padding = recyclerView.getContext()
                .getResources().getDimensionPixelSize(R.dimen.image_unChecked_padding);
        holder.itemView.setPadding(padding, padding, padding, padding);
    }

    /**
     * Sets the check icon and selectionMode, which stays on while anything is selected.
     */
    private void setSelectionMode(boolean selectAll, FileViewHolder holder) {
        if (selectAll) {
            selectionMode = true;
            holder.checkView.setImageDrawable(checkIcon);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // With check icons off, selectionMode stays on only while the current mode's list
            // still has selections. selectAll is cleared here, which is why onBindViewHolder saves
            // and restores it around this call.
            selectionMode = getSelectedCount() > 0;
            this.selectAll = false;
            holder.checkView.setVisibility(View.GONE);
        }
    }

    private void setCheckedStyle(FileViewHolder holder) {
        final int padding = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.image_checked_padding);
        holder.itemView.setPadding(padding, padding, padding, padding);
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_overlay));
    }

    /**
     * Counts the list of the active mode.
     */
    @Override
    public int getItemCount() {
        if (others != null)
            return others.size();
        else
            return trashItems.size();
    }

    /**
     * Returns the live static list itself, so later selection changes show through it.
     */
    ArrayList<HideOthers> getSelectedOthers() {
        return selectedOthers;
    }

    int getSelectedCount() {
        if (others != null)
            return selectedOthers.size();
        else
            return selectedTrash.size();
    }

    ArrayList<Trash> getSelectedTrash() {
        return selectedTrash;
    }

    /**
     * The click handlers keep the position given at bind time, so a row must be rebound after the
     * lists change for its taps to reach the right item.
     */
    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        if (others != null) {
            final HideOthers item = others.get(position);
            holder.fileNameView.setText(item.getTitle());

            long size = item.getSize();
            holder.fileSizeView.setText(formatSize(size));

            // The properties icon opens a dialog showing the item's old path, with a single OK
            // button that dismisses it.
            holder.propertiesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getString(R.string.old_path_message));
                    alertDialog.setMessage(item.getOldPathUrl());
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        } else {
            final Trash trash = trashItems.get(position);
            holder.fileNameView.setText(trash.getTitle());

            long size = trash.getSize();
            holder.fileSizeView.setText(formatSize(size));

            holder.propertiesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getString(R.string.old_path_message));
                    alertDialog.setMessage(trash.getOldPathUrl());
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        }

        // Saved because setSelectionMode may reset selectAll to false.
        boolean useFullSelect = selectAll;

        setSelectionMode(selectAllEnabled, holder);

        selectAll = useFullSelect;

        // With selectAll set, each bind refills the selection with the whole data set, not just
        // this row. Otherwise the row shows whether it is selected.
        if (useFullSelect) {
            selectionMode = true;
            if (others != null) {
                selectedOthers.clear();
                selectedOthers.addAll(others);
            } else {
                selectedTrash.clear();
                selectedTrash.addAll(trashItems);
            }
            setCheckedStyle(holder);
        } else if (others != null ? selectedOthers.contains(others.get(position)) : selectedTrash.contains(trashItems.get(position))) {
            setCheckedStyle(holder);
        } else {
            setUncheckedStyle(holder);
        }
        // Runs on every bind, so the activity's buttons and menu follow the selection even after
        // selectAll refilled it.
        updateViews();


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    toggleSelection(holder, position);
                } else {
                    // In trash mode, a plain tap outside selection mode does nothing.
                    if (others != null) {
                        HideOthers hiddenFile = others.get(position);
                        // The vault copy lives in .others, and a temporary copy with the same
                        // title goes into .temp; both folders come from
                        // VaultFileUtils.getOrCreateExternalDir.
                        File fromFile = new File(VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.others") + File.separator + hiddenFile.getTitle());
                        Log.i("TAG", "onClick: FromOther" + fromFile.getAbsolutePath());
                        File toFile = new File(VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.temp") + File.separator + hiddenFile.getTitle());
                        Log.i("TAG", "onClick: toTempFile" + toFile.getAbsolutePath());

                        try {
                            // If the copy throws IOException, the stack trace is printed,
                            // isPending stays unchanged and no viewer is launched.
                            copyFile(fromFile, toFile);
                            ((OtherActivity) context).isPending = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority is the package name plus a fixed suffix and has to
                            // match the app's declared FileProvider. The URI is built for the file
                            // in .others, not for the temp copy.
                            Uri fileUri = FileProvider.getUriForFile(
                                    context,
                                    context.getApplicationContext()
                                            .getPackageName() + ".com.midaza.calculator.provider", fromFile);
                            // The MIME type comes from the temp copy's path, which ends with the
                            // same title as the vault file. The viewer is then started for a
                            // result with request code 101 on OtherActivity.
                            intent.setDataAndType(fileUri, VaultFileUtils.getMimeType(toFile.getAbsolutePath()));
                            ((OtherActivity) context).startActivityForResult(intent, 101);

                        } catch (ActivityNotFoundException anfe) {
                            // Shown when no installed app can handle the intent.
                            Toast.makeText(context, R.string.not_handle_file, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // A long press enters selection mode and toggles the row, returning true so no ordinary
        // click follows.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                selectionMode = true;
                toggleSelection(holder, position);
                return true;
            }
        });
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.files_list_item, parent, false);
        return new FileViewHolder(v);
    }

    /**
     * While hidden files are selected, fabDone is shown and fabAdd is hidden, and the reverse
     * holds when none are selected; in trash mode both stay hidden. The options menu is
     * invalidated in every case so it can reflect the new selection.
     */
    void updateViews() {
        if (others != null) {
            if (selectedOthers.size() > 0) {
                ((OtherActivity) context).fabDone.setVisibility(View.VISIBLE);
                ((OtherActivity) context).fabAdd.setVisibility(View.GONE);
            } else {
                ((OtherActivity) context).fabDone.setVisibility(View.GONE);
                ((OtherActivity) context).fabAdd.setVisibility(View.VISIBLE);
                // With nothing selected, selectionMode stays on only when selectAllEnabled is set.
                if (selectAllEnabled)
                    selectionMode = true;
                else selectionMode = false;
            }
        } else {
            ((OtherActivity) context).fabDone.setVisibility(View.GONE);
            ((OtherActivity) context).fabAdd.setVisibility(View.GONE);
        }
        ((OtherActivity) context).invalidateOptionsMenu();
    }

    /**
     * Holds the views of one files_list_item row, looked up once when the row is created.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameView;
        ImageView checkView;
        public TextView fileSizeView;
        ImageView propertiesView;

        FileViewHolder(View itemView) {
            super(itemView);

            fileNameView = itemView.findViewById(R.id.file_name);
            fileSizeView = itemView.findViewById(R.id.file_size);
            checkView = itemView.findViewById(R.id.image_check);
            propertiesView = itemView.findViewById(R.id.ic_properties);
        }
    }
}
