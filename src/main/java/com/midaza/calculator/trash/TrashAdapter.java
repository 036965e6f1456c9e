/*
 * Binds trashed items into a grid of square thumbnails loaded with Glide and tracks a
 * multi-selection of them. A long press turns selection mode on and toggles the pressed item, and
 * after that plain taps toggle items too. The selected list, selectionMode and allSelected are
 * package fields that the hosting TrashIntruderSelfieActivity reads and changes directly. Every
 * bind or toggle ends in updateSelectionState, which makes that activity rebuild its options menu
 * so the menu follows the selection count.
 */
package com.midaza.calculator.trash;

import android.content.Context;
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
import com.midaza.calculator.data.Trash;

import java.util.ArrayList;

class TrashAdapter extends RecyclerView.Adapter<TrashAdapter.ImageViewHolder> {
    /**
     * Static, so it is shared by all adapter instances and replaced each time one is constructed.
     */
    private static Drawable checkDrawable;
    private final RecyclerView recyclerView;
    /**
     * Not changed in this class. It is passed to setSelectionState on each bind and decides what
     * selectionMode becomes when the selection empties.
     */
    boolean selectionEnabled = false;
    ArrayList<Trash> selectedItems = new ArrayList<>();
    private Context context;
    private ArrayList<Trash> items;
    Boolean selectionMode = false;
    Boolean allSelected = false;

    TrashAdapter(Context context, ArrayList<Trash> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        checkDrawable = createCheckIcon();



    }

    private Drawable createCheckIcon() {
        Drawable check = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.ic_check_blue);
        if (check != null) {
            check = DrawableCompat.wrap(check);
        }
        return check;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ImageView videoIcon;
        public final ImageView checkIcon;


        public ImageViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image_thumbnail);
            checkIcon = (ImageView) view.findViewById(R.id.image_check);
            videoIcon = (ImageView) view.findViewById(R.id.image_video_icon);
            // The video badge is hidden here and again on every bind, so this adapter never shows
            // it.
            videoIcon.setVisibility(View.GONE);

        }
    }

    private void toggleSelection(final ImageViewHolder holder, final int position) {

        // Membership uses List.contains, so it follows Trash's equals. The item at position is
        // removed if present and added otherwise, and the row is redrawn to match.
        if (selectedItems.contains(items.get(position))) {
            selectedItems.remove(items.get(position));
            resetItem(holder);
        } else {
            selectedItems.add(items.get(position));
            markItem(holder);
        }
        updateSelectionState();
    }

    private void resetItem(ImageViewHolder holder) {
        holder.thumbnail.setColorFilter(Color.TRANSPARENT);
        // Unselected rows get the unchecked padding and a transparent filter, which removes the
        // overlay that markItem applies.
        int padding = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.image_unChecked_padding);
        holder.checkIcon.setVisibility(View.GONE);
        holder.itemView.setPadding(padding, padding, padding, padding);
    }

    private void markItem(ImageViewHolder holder) {
        int padding = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.image_checked_padding);
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.checkIcon.setImageDrawable(checkDrawable);
        holder.itemView.setPadding(padding, padding, padding, padding);
        holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.color_overlay));
    }

    /**
     * Runs after every bind and toggle. Its final cast requires the adapter's context to be a
     * TrashIntruderSelfieActivity, whose options menu is then rebuilt.
     */
    private void updateSelectionState() {
        // With an empty selection, selectionMode falls back to selectionEnabled; with any item
        // selected it is left unchanged.
        if (selectedItems.size() == 0) {
            if (selectionEnabled) {
                selectionMode = true;
            } else {
                selectionMode = false;
            }

        }
        ((TrashIntruderSelfieActivity) context).invalidateOptionsMenu();
    }

    public void loadThumbnail(ImageViewHolder holder, String path) {
        // centerCrop fills the square cell that setHeight sizes, cropping the image's longer side.
        Glide.with(context).asBitmap().load(path).apply(new RequestOptions().centerCrop()).into(holder.thumbnail);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public ArrayList<Trash> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        setHeight(holder.itemView);
        loadThumbnail(holder, items.get(position).getTrashPath());
        holder.videoIcon.setVisibility(View.GONE);
        // allSelected is read before setSelectionState, because with selectionEnabled false that
        // call resets allSelected.
        boolean wasAllSelected = allSelected;
        setSelectionState(selectionEnabled, holder);

        if (wasAllSelected) {
            // While select-all is pending, each bound row refills selectedItems with every item,
            // so the list is complete after the first bound row; allSelected is set back to true
            // for the next bind. For example, 5 items under select-all give a selected count of 5
            // after the first rebind.
            allSelected = selectionMode = true;
            selectedItems.clear();
            selectedItems.addAll(items);
            holder.checkIcon.setImageDrawable(checkDrawable);
            markItem(holder);

        } else if (selectedItems.contains(items.get(position))) {
            // Otherwise the row shows whether it is selected, and the selection stays.
            holder.checkIcon.setImageDrawable(checkDrawable);
            markItem(holder);
        } else {
            resetItem(holder);
        }
        updateSelectionState();

        // The listeners capture the position given to this bind. Plain taps do nothing until a
        // long press or a select-all has turned selection mode on.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    toggleSelection(holder, position);
                }

            }
        });


        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectionMode = true;
                // Returning true consumes the long press, so the tap listener does not also run
                // for it.
                toggleSelection(holder, position);


                return true;
            }
        });



    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.element_image, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * A false state turns off allSelected, and selectionMode unless something is selected.
     */
    public void setSelectionState(boolean state, ImageViewHolder holder) {
        if (state) {
            selectionMode = true;
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageDrawable(checkDrawable);

        } else {
            allSelected = false;
            selectionMode = selectedItems.size() > 0;
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.videoIcon.setVisibility(View.GONE);
    }

    public void setHeight(View view) {
        // Each cell is as tall as a column is wide, which makes the thumbnails square. For
        // example, a measured width of 1080 pixels over 3 columns gives rows 360 pixels high, and
        // integer division drops any remainder.
        int moviesPerColumn = recyclerView.getResources().getInteger(R.integer.num_columns_images);
        int moviesWidth = recyclerView.getMeasuredWidth();
        int moviesThumbnailWidth = moviesWidth / moviesPerColumn;
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, moviesThumbnailWidth));
    }


}
