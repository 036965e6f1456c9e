/*
 * Binds a RecyclerView grid of square thumbnails drawn from whichever of three lists, hidden
 * photos, hidden movies or trash, the caller passed non-null, and tracks a multi-select over them.
 * onBindViewHolder loads each thumbnail with Glide, applies the selected or unselected look and
 * wires tap and long-press listeners. A long press turns on select mode, and in select mode a tap
 * toggles the item in the matching selected list. Each selection change runs updateSelectionState,
 * which shows or hides the host PhotoActivity's action bar and refreshes its menu, so the context
 * must be a PhotoActivity.
 */
package com.midaza.calculator.photovideomanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midaza.calculator.R;
import com.midaza.calculator.data.HideMovies;
import com.midaza.calculator.data.HidePhotos;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.utils.VaultFileUtils;

import java.util.ArrayList;

class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ThumbnailViewHolder> {
    private final RecyclerView recyclerView;
    private Context context;
    /**
     * Static, so every adapter instance shares one check drawable, and each constructor call
     * replaces it.
     */
    private static Drawable checkIcon;
    private final Drawable videoIcon;
    /**
     * selectMode decides whether a tap toggles selection or opens the item; allChecked makes every
     * bind copy the whole source list into its selected list.
     */
    Boolean selectMode, allChecked;
    ArrayList<HidePhotos> photos;
    ArrayList<HideMovies> movies;
    ArrayList<Trash> trash;
    /**
     * While true, select mode stays on even after the selection empties.
     */
    boolean selectAll = false;
    /**
     * Hold references to elements of the source lists; contains and remove rely on the element
     * types' equals.
     */
    ArrayList<HidePhotos> selectedPhotos;
    ArrayList<HideMovies> selectedMovies;
    ArrayList<Trash> selectedTrash;

    PhotoGridAdapter(Context context, ArrayList<HidePhotos> photos,
                     ArrayList<HideMovies> movies, ArrayList<Trash> trash,
                     RecyclerView recyclerView) {
        selectedPhotos = new ArrayList<>();
        selectedMovies = new ArrayList<>();
        selectedTrash = new ArrayList<>();
        selectMode = false;
        allChecked = false;
        this.context = context;
        this.photos = photos;
        this.movies = movies;
        this.trash = trash;
        this.recyclerView = recyclerView;
        checkIcon = createCheckIcon();
        videoIcon = createVideoIcon();
    }

    private Drawable createCheckIcon() {
        // getDrawable can return null, which is passed through unwrapped; wrapping lets the
        // drawable be tinted on older platform versions.
        Drawable check = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.ic_check_blue);
        if (check != null) {
            check = DrawableCompat.wrap(check);
        }
        return check;
    }

    private Drawable createVideoIcon() {
        Drawable video = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.ic_video_play);
        if (video != null) {
            video = DrawableCompat.wrap(video);
        }
        return video;
    }

    /**
     * Chooses the list by checking movies first, then photos, then trash, and flips the item at
     * this position in or out of the matching selected list, updating the row's look to match.
     */
    private void toggleSelection(ThumbnailViewHolder holder, final int position) {
        try {
            if (movies != null) {
                if (selectedMovies.contains(movies.get(position))) {
                    selectedMovies.remove(movies.get(position));
                    deselectItem(holder);
                } else {
                    selectedMovies.add(movies.get(position));
                    selectItem(holder);
                }
            } else if (photos != null) {
                if (selectedPhotos.contains(photos.get(position))) {
                    selectedPhotos.remove(photos.get(position));
                    deselectItem(holder);
                } else {
                    selectedPhotos.add(photos.get(position));
                    selectItem(holder);
                }
            } else {
                if (selectedTrash.contains(trash.get(position))) {
                    selectedTrash.remove(trash.get(position));
                    deselectItem(holder);
                } else {
                    selectedTrash.add(trash.get(position));
                    selectItem(holder);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Position no longer in the list; nothing to toggle.
        }
        // Runs even when the position was stale, so the action bar and menu still reflect the
        // current selection.
        updateSelectionState();
    }

    private void deselectItem(ThumbnailViewHolder holder) {
        holder.thumbnail.setColorFilter(Color.TRANSPARENT);
        // The unselected padding is applied together with removing the overlay, so the thumbnail
        // returns to its normal inset.
        int padding = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.image_unChecked_padding);
        holder.itemView.setPadding(padding, padding, padding, padding);
        holder.checkIcon.setVisibility(View.GONE);
    }

    private void selectItem(ThumbnailViewHolder holder) {
        // The checked padding insets the thumbnail, and the overlay color tints it, to mark it as
        // selected.
        int padding = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.image_checked_padding);
        holder.itemView.setPadding(padding, padding, padding, padding);
        holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.color_overlay));
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.checkIcon.setImageDrawable(checkIcon);
    }

    private void updateSelectionState() {
        // Trash mode never shows the selection action bar; it only resets select mode once nothing
        // is selected.
        if (trash != null) {
            ((PhotoActivity) context).selectionActionsView.setVisibility(View.GONE);
            if (selectedTrash.size() == 0) {
                if (selectAll) {
                    selectMode = true;
                } else {
                    selectMode = false;
                }
            }
        } else {
            int count;
            if (movies != null) {
                // The conditional always yields the list size, since an empty list already has
                // size 0.
                count = selectedMovies.size() > 0 ? selectedMovies.size() : 0;
            } else {
                count = selectedPhotos.size() > 0 ? selectedPhotos.size() : 0;
            }
            if (count > 0) {
                ((PhotoActivity) context).selectionActionsView.setVisibility(View.VISIBLE);
            } else {
                ((PhotoActivity) context).selectionActionsView.setVisibility(View.GONE);
                // With nothing selected, select mode turns off unless select-all is active.
                if (selectAll) {
                    selectMode = true;
                } else {
                    selectMode = false;
                }
            }
        }
        ((PhotoActivity) context).invalidateOptionsMenu();
    }

    public void loadThumbnail(ThumbnailViewHolder holder, String newPath) {
        Glide.with(context)
                .asBitmap()
                .load(newPath)
                .apply(new RequestOptions()
                        .centerCrop())
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // Checks photos, then movies, then trash; with all three null the grid is empty.
        int size = 0;
        if (photos != null) {
            size = photos.size();
        } else if (movies != null) {
            size = movies.size();
        } else if (trash != null) {
            size = trash.size();
        }
        return size;
    }

    public int getSelectedCount() {
        int total = 0;
        if (photos != null) {
            total = selectedPhotos.size();
        } else if (movies != null) {
            total = selectedMovies.size();
        } else if (trash != null) {
            total = selectedTrash.size();
        }
        return total;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        try {
            // Sizes the cell before loading so Glide center-crops into a square of the final size.
            setHeight(holder.itemView);

            if (movies != null) {
                loadThumbnail(holder, movies.get(position).getNewPathUrl());
                holder.videoIcon.setImageDrawable(videoIcon);
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else if (photos != null) {
                loadThumbnail(holder, photos.get(position).getNewPathUrl());
                holder.videoIcon.setVisibility(View.GONE);
            } else {
                loadThumbnail(holder, trash.get(position).getNewPathUrl());
                if (trash.size() > 0) {
                    // Trash rows show the video badge based only on the first trash entry's vault
                    // type, so all rows share one badge state; an empty trash list skips this.
                    if (trash.get(0).getWhichVault().equals(VaultFileUtils.typePhoto)) {
                        holder.videoIcon.setVisibility(View.GONE);
                    } else {
                        holder.videoIcon.setImageDrawable(videoIcon);
                        holder.videoIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Read before setSelectMode, which may reset allChecked.
            boolean checkAll = allChecked;
            // setSelectMode keeps the selection; below, a row shows whether it is selected.
            setSelectMode(selectAll, holder);
            // Restores the saved value, so a bind with selectAll false does not drop a pending
            // select-all.
            allChecked = checkAll;

            // Each bind in select-all mode refills the selected list with every item, so items
            // added to the source list are also selected.
            if (allChecked) {
                selectMode = allChecked;
                if (movies != null) {
                    selectedMovies.clear();
                    selectedMovies.addAll(movies);
                } else if (photos != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(photos);
                } else {
                    selectedTrash.clear();
                    selectedTrash.addAll(trash);
                }
                holder.checkIcon.setImageDrawable(checkIcon);
                selectItem(holder);
            } else if (movies != null ? selectedMovies.contains(movies.get(position))
                    : photos != null ? selectedPhotos.contains(photos.get(position)) : selectedTrash.contains(trash.get(position))) {
                selectItem(holder);
            } else {
                deselectItem(holder);
            }
            // Called on every bind, so the action bar and menu stay in step with any select-all
            // refill above.
            updateSelectionState();
            // The listener captures the position at bind time, so it acts on whichever item was
            // bound here.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        if (position >= 0 || (position < photos.size()) || (position < movies.size()) || (position < trash.size())) {
                            toggleSelection(holder, position);
                        }
                    } else if (trash == null) {
                        if (photos != null) {
                            // Passes the photo's parent directory and the tapped position; the
                            // result returns to PhotoActivity under request code 1250.
                            Intent intent = new Intent(context, PhotosPagerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            intent.putExtra(VaultFileUtils.imageFilePathKey, photos.get(position).getParentDir());
                            intent.putExtra(VaultFileUtils.positionKey, position);
                            ((PhotoActivity) context).startActivityForResult(intent, 1250);
                        }
                        if (movies != null) {
                            // The movie object itself is put in the extras under the key "uri",
                            // together with its position.
                            Intent intent = new Intent(context, MoviePlayerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            intent.putExtra(VaultFileUtils.positionKey, position);
                            intent.putExtra("uri", movies.get(position));
                            context.startActivity(intent);
                        }
                    }
                }
            });

            holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press always enters select mode before toggling, so it both starts a
                    // selection and flips this item.
                    selectMode = true;
                    toggleSelection(holder, position);
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the RecyclerView's context and attachToRoot false, leaving the
        // RecyclerView to attach the row itself.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.element_image, parent, false);
        return new ThumbnailViewHolder(view);
    }


    /**
     * Holds the three image views of one grid cell: the thumbnail, the check mark overlay and the
     * video badge.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        public final ImageView checkIcon;
        private final ImageView videoIcon;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image_thumbnail);
            checkIcon = (ImageView) itemView.findViewById(R.id.image_check);
            videoIcon = (ImageView) itemView.findViewById(R.id.image_video_icon);
        }

    }

    /**
     * Turning it off clears allChecked, and select mode stays on only while something is selected.
     */
    public void setSelectMode(boolean val, ThumbnailViewHolder holder) {
        // Showing the check icon here is provisional; the later selectItem or deselectItem call in
        // onBindViewHolder sets its final visibility.
        if (val) {
            selectMode = true;
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageDrawable(checkIcon);
        } else {
            // Select mode stays on only while something is selected.
            selectMode = getSelectedCount() > 0;
            allChecked = false;
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    public void setHeight(View itemView) {
        // Cell height equals the grid width divided by the column count, making cells square; for
        // example, 1080 px across 3 columns gives 360 px, while a not-yet-measured width of 0
        // gives 0.
        int width = recyclerView.getMeasuredWidth() / recyclerView.getResources().getInteger(R.integer.num_columns_images);
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width));
    }
}
