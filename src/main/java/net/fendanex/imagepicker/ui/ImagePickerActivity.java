/*
 * Reads every image or video row from MediaStore once in onCreate, newest first. It shows them
 * through an inline adapter, where a tap adds an entry to the selected list or removes it and then
 * redraws that cell. Done sends the selected list back as the result and closes.
 */
package net.fendanex.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midaza.calculator.R;

import net.fendanex.imagepicker.model.ImageEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's images, or its videos with EXTRA_VIDEO, from MediaStore in a grid; a tap
 * selects or deselects one. Done returns the chosen entries under EXTRA_ENTRIES.
 */
public class ImagePickerActivity extends BaseActivity {
    public static final String EXTRA_VIDEO = "is_video";
    public static final String EXTRA_ENTRIES = "image_entries";
    private final ArrayList<ImageEntry> entries = new ArrayList<>();
    /**
     * Holds the same instances as entries, in tap order. ImageEntry does not override equals, so
     * contains and remove match by identity.
     */
    private final ArrayList<ImageEntry> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Column 0 is the id and column 1 the file path. Try-with-resources closes the cursor, and
        // a null cursor leaves the grid empty.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                entries.add(new ImageEntry(cursor.getLong(0), cursor.getString(1), video));
            }
        }
        RecyclerView recyclerView = findViewById(R.id.picker_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.num_columns_images)));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.image_spacing)));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.element_image, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageEntry entry = entries.get(position);
                ImageView check = holder.itemView.findViewById(R.id.image_check);
                // The tick shows only for entries in selected, so a recycled cell loses any stale
                // tick.
                check.setImageResource(R.drawable.ic_check_blue);
                check.setVisibility(selected.contains(entry) ? View.VISIBLE : View.GONE);
                Glide.with(ImagePickerActivity.this).load(new File(entry.path)).into((ImageView) holder.itemView.findViewById(R.id.image_thumbnail));
                holder.itemView.findViewById(R.id.image_thumbnail).setOnClickListener(v -> {
                    // remove returns false when the entry was not selected, which makes this a
                    // toggle.
                    if (!selected.remove(entry)) {
                        selected.add(entry);
                    }
                    // The holder's current position is used rather than the bound one, so the
                    // right cell redraws.
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
        findViewById(R.id.picker_done).setOnClickListener(v -> {
            // The whole list goes as a Serializable extra. If nothing was chosen, it is an empty
            // list, still sent with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ENTRIES, selected));
            finish();
        });
    }
}
