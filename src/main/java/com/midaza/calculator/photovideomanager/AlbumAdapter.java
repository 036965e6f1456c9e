/*
 * Binds one grid cell per hidden photo, hidden movie or trash entry, showing the entry's parent
 * folder name, a Glide thumbnail of its stored file and the number of records in that folder.
 * Whichever of the photos, movies or trash lists is non-null supplies the cells. A bind runs a
 * fresh database query through the shared DatabaseHelper to count the folder's records. It then
 * wires a thumbnail tap that opens PhotoActivity with the folder and a mode string of "photo",
 * "movie" or "trash". Cell height is set on every bind from the RecyclerView's measured width, so
 * the list must be measured before binds give nonzero heights.
 */
package com.midaza.calculator.photovideomanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HideMovies;
import com.midaza.calculator.data.HidePhotos;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.utils.VaultFileUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    Context context;
    RecyclerView recyclerView;
    /**
     * movieAlbums and photoAlbums hold the last query result and start null, so a first query that
     * fails hands null back to the bind, which checks for it before setting the count.
     */
    ArrayList<HideMovies> movieAlbums;
    ArrayList<HidePhotos> photoAlbums;
    /**
     * Starts as an empty list, so a first trash query that fails returns an empty list, not null,
     * and the cell shows a count of 0.
     */
    ArrayList<Trash> trashAlbums = new ArrayList<Trash>();
    /**
     * The item lists handed to the constructor are kept as given and only read, never changed,
     * here.
     */
    ArrayList<HidePhotos> photos;
    ArrayList<HideMovies> movies;
    ArrayList<Trash> trash;
    private DatabaseHelper databaseHelper = null;

    public AlbumAdapter(Context context, ArrayList<HidePhotos> photos,
                        ArrayList<HideMovies> movies, ArrayList<Trash> trashes,
                        RecyclerView recyclerView, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.movies = movies;
        this.photos = photos;
        this.trash = trashes;
        this.recyclerView = recyclerView;
    }

    /**
     * Stores the rows in movieAlbums as well as returning them; when the query throws SQLException
     * or IllegalStateException the trace is printed and the previous movieAlbums value comes back.
     */
    private ArrayList<HideMovies> loadMovieAlbums(String parentDir) {
        try {
            QueryBuilder<HideMovies, Integer> movieQueryBuilder = databaseHelper.getHideMoviesDao().queryBuilder();
            Where<HideMovies, Integer> where = movieQueryBuilder.where();
            where.eq("parentDir", parentDir);
            movieAlbums = (ArrayList<HideMovies>) movieQueryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return movieAlbums;
    }

    /**
     * Same query against the hidden pictures table, with the same fallback to the previous
     * photoAlbums value on failure.
     */
    private ArrayList<HidePhotos> loadPhotoAlbums(String parentDir) {
        try {
            QueryBuilder<HidePhotos, Integer> queryBuilder = databaseHelper.getHidePicturesDao().queryBuilder();
            Where<HidePhotos, Integer> where = queryBuilder.where();
            where.eq("parentDir", parentDir);
            photoAlbums = (ArrayList<HidePhotos>) queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return photoAlbums;
    }

    private ArrayList<Trash> loadTrashAlbums(String parentDir, String whichVault) {
        try {
            QueryBuilder<Trash, Integer> queryBuilder = databaseHelper.getTrashDao().queryBuilder();
            // Both parentDir and whichVault must match, so one folder name trashed from both the
            // photo and the movie vault is counted separately for each.
            Where<Trash, Integer> where = queryBuilder.where();
            where.eq("parentDir", parentDir).and().eq("whichVault", whichVault);
            trashAlbums = (ArrayList<Trash>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return trashAlbums;
    }

    private void loadThumbnail(String fileName, ImageView imageview) {
        // The file path is loaded as a bitmap and center-cropped so it fills the cell regardless
        // of aspect ratio.
        Glide.with(context).asBitmap().load(fileName).apply(new RequestOptions().centerCrop()).into(imageview);
    }


    /**
     * The count comes from photos if non-null, else movies, else trash; with all three null the
     * trash call throws NullPointerException.
     */
    @Override
    public int getItemCount() {
        if (photos != null) {
            return photos.size();
        } else if (movies != null) {
            return movies.size();
        } else {
            return trash.size();
        }
    }


    @Override
    public void onBindViewHolder(AlbumAdapter.AlbumViewHolder holder, int position) {
        // Height is reset before content on each bind so a recycled holder takes the current
        // column width.
        setHeight(holder.itemView);
        ArrayList<HidePhotos> currentPhotos;
        HideMovies currentMovie = null;
        Trash currentTrash = null;
        // A one-element final array lets the anonymous click listener read the photo chosen below.
        final HidePhotos[] currentPhoto = {null};
        // Here the list is chosen in the order movies, then photos, then trash, and position
        // indexes the chosen list.
        if (movies != null) {
            currentMovie = movies.get(position);
        } else {
            if (photos != null) {
                currentPhoto[0] = photos.get(position);
            } else {
                currentTrash = trash.get(position);
            }
        }

        if (currentPhoto[0] != null) {
            holder.nameText.setText(currentPhoto[0].getParentDir());
            loadThumbnail(currentPhoto[0].getNewPathUrl(), holder.thumbnail);

            // The count is the number of hidden photo rows with this folder name at bind time,
            // e.g. 7 matching rows show "7".
            currentPhotos = loadPhotoAlbums(currentPhoto[0].getParentDir());
            if (currentPhotos != null) {
                holder.countText.setText("" + currentPhotos.size());
                // The tap listener is attached only when the count query returned a list.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent photosIntent = new Intent(context, PhotoActivity.class);
                        photosIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        // imageFilePathKey carries the mode string while parentDirKey carries the
                        // folder PhotoActivity should open.
                        photosIntent.putExtra(VaultFileUtils.imageFilePathKey, "photo");
                        photosIntent.putExtra(VaultFileUtils.parentDirKey, currentPhoto[0].getParentDir());
                        context.startActivity(photosIntent);
                    }
                });
            }
            // The video badge is set explicitly in each branch because a recycled holder keeps
            // whatever state its last item left.
            holder.videoIcon.setVisibility(View.GONE);
        } else {
            if (currentMovie != null) {
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.nameText.setText(currentMovie.getParentDir());
                loadThumbnail(currentMovie.getNewPathUrl(), holder.thumbnail);

                ArrayList<HideMovies> currentMovies = loadMovieAlbums(currentMovie.getParentDir());
                if (currentMovies != null) {
                    holder.countText.setText("" + currentMovies.size());
                    // currentMovie is assigned twice, so it cannot be captured by the listener;
                    // this single-assignment copy can.
                    HideMovies finalCurrentMovie = currentMovie;
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent photosIntent = new Intent(context, PhotoActivity.class);
                            photosIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            photosIntent.putExtra(VaultFileUtils.imageFilePathKey, "movie");
                            photosIntent.putExtra(VaultFileUtils.parentDirKey, finalCurrentMovie.getParentDir());
                            context.startActivity(photosIntent);
                        }
                    });
                }
            } else {
                if (trash != null) {
                    if (currentTrash != null) {
                        // A trash entry from the photo vault hides the video badge; any other
                        // whichVault value shows it.
                        if (currentTrash.getWhichVault().equals(VaultFileUtils.typePhoto))
                            holder.videoIcon.setVisibility(View.GONE);
                        else
                            holder.videoIcon.setVisibility(View.VISIBLE);

                        holder.nameText.setText(currentTrash.getParentDir());
                        loadThumbnail(currentTrash.getNewPathUrl(), holder.thumbnail);

                        // The result is also kept in the trashAlbums field, which the next failed
                        // trash query would return.
                        trashAlbums = loadTrashAlbums(currentTrash.getParentDir(), currentTrash.getWhichVault());
                        if (trashAlbums != null) {
                            holder.countText.setText("" + trashAlbums.size());

                            Trash finalCurrentTrash = currentTrash;
                            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent photosIntent = new Intent(context, PhotoActivity.class);
                                    photosIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    photosIntent.putExtra(VaultFileUtils.imageFilePathKey, "trash");
                                    photosIntent.putExtra(VaultFileUtils.parentDirKey, finalCurrentTrash.getParentDir());
                                    // The boolean is true only for entries from the movie vault,
                                    // and its key is the text of the is_media_type_Movie string
                                    // resource.
                                    photosIntent.putExtra(context.getString(R.string.is_media_type_Movie), finalCurrentTrash.getWhichVault().equals(VaultFileUtils.typeMovie));
                                    context.startActivity(photosIntent);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so its layout params resolve, but attaching is left to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_album, parent, false);
        return new AlbumViewHolder(view);
    }

    public void setHeight(View view) {
        // Integer division gives one column's width, e.g. 1080 / 3 = 360; the cell takes that as
        // its height and fills the parent's width, and before measurement the width is 0 so the
        // height is 0.
        int colWidth = recyclerView.getMeasuredWidth() / recyclerView.getResources().getInteger(R.integer.num_columns_albums);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, colWidth));
    }

    /**
     * Caches the four views of element_album once per holder so binds skip the lookups.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        protected final ImageView thumbnail;
        protected final TextView countText;
        protected final TextView nameText;
        protected final ImageView videoIcon;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.album_thumbnail);
            this.countText = (TextView) itemView.findViewById(R.id.album_count);
            this.nameText = (TextView) itemView.findViewById(R.id.album_name);
            this.videoIcon = (ImageView) itemView.findViewById(R.id.image_video_icon);
        }
    }
}
