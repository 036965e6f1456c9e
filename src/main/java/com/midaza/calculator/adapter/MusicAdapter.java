/*
 * Lists hidden music titles as marquee-scrolling rows: a tap plays a track, and a long press
 * starts multi-selection. Selection state lives in the public selectedItems, selectionMode and
 * selectAll fields. Each bind and each toggle calls updateEmptyState, which switches the host
 * MusicActivity between its selection and default action bars and rebuilds its options menu. The
 * context must be a MusicActivity, and updateMusicList also relies on it being an Activity.
 */
package com.midaza.calculator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.R;
import com.midaza.calculator.data.HideMusic;
import com.midaza.calculator.music.MusicActivity;
import com.midaza.calculator.music.MusicPlayerActivity;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter {

    private List<HideMusic> musicList;

    /**
     * Holds the HideMusic objects themselves, so contains and remove match through
     * HideMusic.equals.
     */
    public ArrayList<HideMusic> selectedItems = new ArrayList<>();
    /**
     * While true, every bind selects the whole list again, and toggling a row does not clear this
     * flag.
     */
    public boolean selectAll = false;
    public final Context context;
    public boolean selectionMode = false;
    PrefHelper prefs;

    public static class MusicViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        public MusicViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.txt_music);


        }
    }

    public MusicAdapter(Context context, List<HideMusic> musicList) {
        this.musicList = musicList;
        this.context = context;

        prefs = new PrefHelper(context);

    }

    /**
     * Flips one row's membership and highlight, then refreshes the bars. For example, a long press
     * on row 2 enters selection mode and adds it, and a second tap removes it. The selection is
     * then empty, so updateEmptyState ends selection mode and the next tap plays the track.
     */
    private void toggleSelection(MusicViewHolder holder, int position) {
        if (musicList != null) {
            if (selectedItems.contains(musicList.get(position))) {
                selectedItems.remove(musicList.get(position));
                clearHighlight(holder);
            } else {
                selectedItems.add(musicList.get(position));
                highlight(holder);
            }
        }
        updateEmptyState();
    }

    private RecyclerView.ViewHolder newViewHolder(View itemView) {

        return new MusicViewHolder(itemView);
    }

    private void clearHighlight(MusicViewHolder holder) {
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void highlight(MusicViewHolder holder) {
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_overlay));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return musicList != null ? musicList.size() : 0;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public ArrayList<HideMusic> getSelectedItems() {
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }


    /**
     * Swaps the list reference and posts the refresh to the UI thread, so it can be called from a
     * background thread. selectedItems is not cleared, so it may still hold items that are absent
     * from the new list.
     */
    public void updateMusicList(List<HideMusic> musicList) {

        this.musicList = musicList;

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();

            }
        });
    }

    /**
     * A null list hides both bars, and a non-empty selection shows the selection bar. An empty
     * selection shows the default bar and leaves selection mode.
     */
    public void updateEmptyState() {
        if (musicList != null) {
            if (selectedItems.size() > 0) {
                ((MusicActivity) context).selectionActions.setVisibility(View.VISIBLE);
                ((MusicActivity) context).defaultActions.setVisibility(View.GONE);
            } else {
                ((MusicActivity) context).selectionActions.setVisibility(View.GONE);
                ((MusicActivity) context).defaultActions.setVisibility(View.VISIBLE);
                selectionMode = false;
            }
        } else {
            ((MusicActivity) context).selectionActions.setVisibility(View.GONE);
            ((MusicActivity) context).defaultActions.setVisibility(View.GONE);
        }
        ((MusicActivity) context).invalidateOptionsMenu();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final HideMusic music = musicList.get(position);
        final MusicViewHolder holder = (MusicViewHolder) viewHolder;

        // A TextView marquee only scrolls while the view is selected. A repeat limit of -1 makes
        // it scroll forever.
        holder.titleText.setSelected(true);
        holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.titleText.setMarqueeRepeatLimit(-1);

        holder.titleText.setFocusable(true);
        holder.titleText.setFocusableInTouchMode(true);
        holder.titleText.setHorizontallyScrolling(true);
        holder.titleText.setFreezesText(true);
        holder.titleText.setSingleLine(true);


        holder.titleText.setText(music.getTitle());

        // With selectAll set, every bind fills selectedItems with the whole list. Otherwise the row
        // shows whether it is selected, and the selection made by tapping stays.
        if (this.selectAll) {

            this.selectionMode = true;
            if (musicList != null) {
                selectedItems.clear();
                selectedItems.addAll(musicList);
            }
            highlight(holder);
        } else if (selectedItems.contains(music)) {
            highlight(holder);
        } else {
            clearHighlight(holder);
        }
        // Called on every bind, so scrolling new rows into view also resets the action bars.
        updateEmptyState();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    toggleSelection(holder, position);
                } else {
                    // Outside selection mode, a tap opens the player with the tapped index and the
                    // whole list. The cast to Serializable needs the list's runtime class to
                    // implement it.
                    Intent intent = new Intent(context, MusicPlayerActivity.class);
                    intent.putExtra(VaultFileUtils.positionKey, position);
                    intent.putExtra("path", (Serializable) musicList);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    context.startActivity(intent);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press enters selection mode and toggles this row. Returning true consumes
                // the press, so the click listener does not also fire.
                selectionMode = true;
                toggleSelection(holder, position);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(LayoutInflater.from(context).inflate(R.layout.song_add_list, parent, false));
    }


}
