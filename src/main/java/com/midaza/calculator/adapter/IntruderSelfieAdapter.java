/*
 * Shows stored intruder photos as RecyclerView rows, each with a square thumbnail and its capture
 * date, and opens a detail screen when a row is tapped. A swipe reaches onItemDismiss through the
 * ItemTouchAdapter callbacks and asks the user to confirm. On "yes" it moves the image file into a
 * trash folder on external storage, records a Trash row, deletes the IntruderSelfie row through
 * the DAO and removes the entry from the list. The constructor keeps the caller's list itself, so
 * removals here also change the caller's list. The context must be an IntruderSelfieActivity,
 * because the empty-state update casts to it.
 */
package com.midaza.calculator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.midaza.calculator.R;
import com.midaza.calculator.adapter.swipe.ItemTouchAdapter;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.IntruderSelfie;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.intruderSelfie.IntruderSelfieActivity;
import com.midaza.calculator.intruderSelfie.IntruderSelfieDetailActivity;
import com.midaza.calculator.utils.VaultFileUtils;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IntruderSelfieAdapter extends RecyclerView.Adapter<IntruderSelfieAdapter.IntruderSelfieViewHolder>
        implements ItemTouchAdapter {

    Context context;
    ArrayList<IntruderSelfie> items = new ArrayList<>();
    /**
     * Stays null if getIntruderSelfieDao throws SQLException, which the constructor only prints.
     */
    Dao<IntruderSelfie, Integer> selfieDao;
    private DatabaseHelper databaseHelper;
    /**
     * Pixel value of gallery_item_height, used as both width and height in the Glide override, so
     * every thumbnail is decoded at a square size.
     */
    int itemHeight;

    public IntruderSelfieAdapter(Context context, ArrayList<IntruderSelfie> items, DatabaseHelper helper) {
        this.context = context;
        this.items = items;
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.gallery_item_height);
        this.databaseHelper = helper;
        try {
            this.selfieDao = databaseHelper.getIntruderSelfieDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false and moves nothing, so rows cannot be reordered here.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        // The swiped row stays in the list until a button is chosen, and setCancelable(false)
        // forces a choice. Both buttons end with notifyDataSetChanged so that a row left in place
        // is drawn again.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage(R.string.intruder_move_msg)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // The file, the trash record, the DAO row and the list entry change
                            // only if the source exists, the trash folder is returned and exists,
                            // and the moved file exists afterwards. If any of these checks fails,
                            // the row and its database entry stay as they are.
                            File srcfile = new File(items.get(position).getFilePath());
                            if (srcfile.exists()) {
                                File trashFolder = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.trash/intruder_selfie");

                                if (trashFolder != null) {
                                    if (trashFolder.exists()) {
                                        // The trash copy keeps the source file's name inside the
                                        // trash folder.
                                        File trashFile = new File(trashFolder.getPath() + File.separator + srcfile.getName());
                                        VaultFileUtils.moveFile(srcfile, trashFile, context);
                                        // Success of the move is judged by whether the destination
                                        // file now exists.
                                        if (trashFile.exists()) {
                                            IntruderSelfie item = items.get(position);

                                            // The Trash record stores the original path in
                                            // newPathUrl and the trash location in trashPath. It
                                            // copies the package name into title and the app name
                                            // into displayName, and tags the record with the
                                            // intruder-selfie vault type.
                                            Trash trash = new Trash();
                                            trash.setNewPathUrl(item.getFilePath());
                                            trash.setMimeType(item.getMimeType());
                                            trash.setSize(item.getSize());
                                            trash.setMoveDate(System.currentTimeMillis());
                                            trash.setTitle(item.getAppPackageName());
                                            trash.setDisplayName(item.getAppName());
                                            trash.setWhichVault(VaultFileUtils.typeIntruderSelfie);
                                            trash.setTrashPath(trashFile.getPath());
                                            trash.setTime(item.getTime());
                                            // The trash row is written before the selfie row is
                                            // deleted. If create throws SQLException, the catch
                                            // below skips the delete and the list removal even
                                            // though the file has already been moved.
                                            databaseHelper.getTrashDao().create(trash);

                                            // delete from database
                                            selfieDao.delete(item);
                                            // Removes by the position captured when the swipe
                                            // happened, then notifies the removal.
                                            items.remove(position);
                                            notifyItemRemoved(position);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                            }
                            // Runs even when nothing was moved, so an already empty list still
                            // refreshes the activity's empty state.
                            if (items.size() == 0) {
                                ((IntruderSelfieActivity) context).updateEmptyState();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Rebinding redraws a swiped row that stayed because nothing moved.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    // "No" also rebinds, so the swiped-away row is drawn back in place.
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onBindViewHolder(IntruderSelfieViewHolder holder, final int position) {
        // Loads the image straight from its file path, scaled to itemHeight by itemHeight with no
        // fade-in. The launcher icon is shown if the load fails.
        RequestBuilder<Drawable> builder = Glide.with(context).load(items.get(position).getFilePath());
        RequestOptions options = new RequestOptions();
        builder = builder.apply(options.override(itemHeight, itemHeight)
                .dontAnimate()
                .error(R.mipmap.ic_launcher));

        // Both callbacks return false, so Glide still places the loaded image or the error
        // drawable itself. The listener only prints the failure.
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (e != null) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        builder.into(holder.imageView);

        // The stored time is in milliseconds and is shown as two-digit day, two-digit month and
        // four-digit year, in the device's default time zone.
        Date date = new Date(items.get(position).getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = sdf.format(date);
        holder.dateText.setText(strDate);

        // The position is fixed at bind time, and the size check stops a stale tap from reading
        // past the end after rows were removed. The detail screen receives the item itself under
        // "intruderSelfiExtra" and its index under positionKey.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.size() > position) {
                    Log.d("Intruder_SElfi_detail=>", "onClick: " + position + "====" + items.get(position));
                    Intent intent = new Intent(context, IntruderSelfieDetailActivity.class);
                    intent.putExtra("intruderSelfiExtra", items.get(position));
                    intent.putExtra(VaultFileUtils.positionKey, position);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public IntruderSelfieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.intuderselfie_list_item, parent, false);
        return new IntruderSelfieViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the date text, the thumbnail and the clickable row layout of one list item.
     */
    public class IntruderSelfieViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView dateText;
        RelativeLayout layout;


        public IntruderSelfieViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.intruderSelfie_date);
            imageView = itemView.findViewById(R.id.intruderSelfie_imageView);
            layout = itemView.findViewById(R.id.intruderSelfie_layout);
        }
    }
}
