/*
 * Backs a RecyclerView that lists stored app and settings entries under four category headers,
 * lets the user lock or unlock each entry with a checkbox, and filters the list by a search query.
 * The constructor builds the headers and starts LoadTask. loadItems runs off the main thread,
 * seeds two settings entries into the database and reads every stored entry; onPostExecute then
 * sorts the list, redraws it and snapshots it into allItems, which filter works from. Unless
 * filtering, one extra ad row sits at importantIndex, and toDataPosition maps adapter positions
 * past it back into visibleItems. A checkbox tap writes the islocked column and restarts
 * SecureApplicationService.
 */
package com.midaza.calculator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.R;
import com.midaza.calculator.callbacks.PinListener;
import com.midaza.calculator.data.ApplicationListInfo;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.receiver.SecureApplicationService;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reported to the listener through setAllLocked only when its value changes.
     */
    private boolean allLocked;
    /**
     * Unfiltered snapshot copied from visibleItems once loading ends; until then it is empty, so
     * filter finds nothing.
     */
    private ArrayList<ApplicationListInfo> allItems = new ArrayList<>();
    /**
     * Four headers with priorities 8, 6, 4 and 2; loadItems places under each one the entries
     * whose priority is one lower.
     */
    private ArrayList<ApplicationListInfo> categoryItems;
    private Context context;
    private DatabaseHelper databaseHelper = null;
    /**
     * True while a non-empty query is applied; it removes the ad row and makes every row an app
     * row.
     */
    private boolean filtering;
    /**
     * Adapter position of the ad row, taken from where the "Important" header fell in loadItems.
     */
    private int importantIndex;
    private LayoutInflater inflater;
    /**
     * Every row of the lock table as read by queryForAll, locked or not.
     */
    private List<ApplicationListInfo> lockedItems;
    private Dao<ApplicationListInfo, Integer> lockDao;
    private PinListener listener;
    private PackageManager packageManager;
    /**
     * Rows on screen, headers included, without the ad row; replaced whole by loadItems and
     * refilled by filter.
     */
    private ArrayList<ApplicationListInfo> visibleItems;

    /**
     * Holds the inflated ad layout; onBindViewHolder binds nothing to it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        CheckBox lockSwitch;
        ImageView appIcon;

        public AppViewHolder(View view) {
            super(view);
            this.lockSwitch = (CheckBox) view.findViewById(R.id.lockAppSwitch);
            this.appIcon = (ImageView) view.findViewById(R.id.app_icon);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.listName);
        }
    }

    /**
     * The listener must be set, since onPreExecute calls onLock without a null check; onUnlock
     * follows once the loaded list is shown.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {
        public LoadTask() {
        }

        /**
         * The database reads and writes in loadItems happen here, on a background thread.
         */
        protected Void doInBackground(Void... params) {
            LockListAdapter.this.loadItems();
            return null;
        }

        protected void onPostExecute(Void result) {
            LockListAdapter.this.sortAndRefresh();

            // Taken after sorting, so clearing a filter later brings back the sorted full list.
            LockListAdapter.this.allItems = new ArrayList(LockListAdapter.this.visibleItems);

            if (LockListAdapter.this.listener != null) {
                LockListAdapter.this.listener.onUnlock();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            LockListAdapter.this.listener.onLock();
        }
    }

    /**
     * context must be an Activity, because loadItems casts it; loading starts at once, so the list
     * is empty until LoadTask finishes.
     */
    public LockListAdapter(Context context, PinListener pinListener, DatabaseHelper databaseHelper) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.packageManager = context.getPackageManager();
        this.lockedItems = new ArrayList<>();
        this.visibleItems = new ArrayList<>();
        this.categoryItems = new ArrayList<>();
        this.databaseHelper = databaseHelper;
        this.categoryItems.add(new ApplicationListInfo(context.getString(R.string.switch_lock), 8, false));
        this.categoryItems.add(new ApplicationListInfo(this.context.getString(R.string.systemlist_important), 6, false));
        this.categoryItems.add(new ApplicationListInfo(this.context.getString(R.string.systemlist_system), 4, false));
        this.categoryItems.add(new ApplicationListInfo(this.context.getString(R.string.systemlist_apps), 2, false));
        this.listener = pinListener;
        new LoadTask().execute();
    }

    // Skips the ad row, which sits at importantIndex when the list is not filtered.
    private int toDataPosition(int position) {
        // E.g. with importantIndex 5 and no filter: position 4 maps to 4, position 6 to 5 and
        // position 7 to 6; position 5 itself is the ad row, which getItemViewType reports before
        // any lookup.
        return this.filtering ? position : position <= this.importantIndex ? position : position - 1;
    }

    private void setAllLocked(boolean locked) {
        // Notifies the listener only on a real change; the first sortAndRefresh, with allLocked
        // still false, notifies nothing.
        if (this.allLocked != locked) {
            this.allLocked = locked;
            if (this.listener != null) {
                this.listener.onSecurityChanged(locked);
            }
        }
    }

    private void setBackgroundResource(View view, int resId) {
        // Context.getDrawable exists from API 21; older devices go through ContextCompat.
        // invalidate then redraws the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(this.context.getDrawable(resId));
        } else {
            view.setBackground(ContextCompat.getDrawable(this.context, resId));
        }
        view.invalidate();
    }

    private void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
        view.invalidate();
    }

    @Override
    public int getItemCount() {
        // One extra row for the ad when not filtering, e.g. 10 visible items give 11 rows.
        return this.filtering ? this.visibleItems.size() : this.visibleItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 0 for an entry with a checkbox, 1 for a category header and 2 for the ad
        // row.
        if (this.filtering) {
            return 0;
        }
        if (position == this.importantIndex) {
            return 2;
        }
        // Entries whose isApp is false are drawn as headers.
        return !this.visibleItems.get(toDataPosition(position)).isApp() ? 1 : 0;
    }

    public void filter(String query) {
        this.visibleItems.clear();
        // An empty query restores the full snapshot and turns the ad row back on.
        if (query.isEmpty()) {
            this.visibleItems.addAll(this.allItems);
            this.filtering = false;
        } else {
            this.filtering = true;
            String lowerQuery = query.toLowerCase();
            Iterator<ApplicationListInfo> iterator = this.allItems.iterator();
            while (iterator.hasNext()) {
                ApplicationListInfo info = iterator.next();
                // Case-insensitive substring match on package name or app name, e.g. "wi" matches
                // "setting.wifi"; entries with either name null are skipped.
                if (!(info.getPackageName() == null || info.getAppName() == null || (!info.getPackageName().toLowerCase().contains(lowerQuery) && !info.getAppName().toLowerCase().contains(lowerQuery)))) {
                    // contains compares with equals, so an entry equal to one already added is not
                    // listed twice.
                    if (!this.visibleItems.contains(info)) {
                        this.visibleItems.add(info);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void loadItems() {
        try {
            // With no helper nothing is read, and the list is built from the headers and whatever
            // lockedItems already holds, which is empty on the first load.
            if (this.databaseHelper != null) {
                this.lockDao = this.databaseHelper.getLockApplicationListInfosDao();
                try {
                    // Seeding is skipped while the activity is finishing; a failure here is
                    // logged, and reading the table still goes on.
                    if (!((Activity) this.context).isFinishing()) {

                        // An empty result means no row with that package name exists yet, so it is
                        // created once; later loads find it and add nothing.
                        if (this.lockDao.query(this.lockDao.queryBuilder().where().eq("package_name", "setting.bluetooth").prepare()).size() == 0) {
                            this.lockDao.create(new ApplicationListInfo("setting.bluetooth", "Bluetooth", false, "1", "1", 7));
                        }
                        if (this.lockDao.query(this.lockDao.queryBuilder().where().eq("package_name", "setting.wifi").prepare()).size() == 0) {
                            this.lockDao.create(new ApplicationListInfo("setting.wifi", "Wifi", false, "1", "1", 7));

                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                if (this.lockDao != null) {
                    // If this query throws, the outer catch logs it and lockedItems keeps its
                    // earlier contents.
                    this.lockedItems = this.lockDao.queryForAll();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Built aside and swapped in whole, so the list the RecyclerView reads never changes under it.
        ArrayList<ApplicationListInfo> items = new ArrayList<>();
        // Starts from the old value, so if no header is named "Important" the ad row stays where
        // it was, at 0 on the first load.
        int important = this.importantIndex;
        Iterator<ApplicationListInfo> categoryIterator = this.categoryItems.iterator();
        while (categoryIterator.hasNext()) {
            ApplicationListInfo category = categoryIterator.next();
            // Matched against this literal text, not against the string resource the header was
            // built from.
            if (category.getAppName().equals("Important")) {
                important = items.size();
            }
            items.add(category);
            Iterator<ApplicationListInfo> itemIterator = this.lockedItems.iterator();
            while (itemIterator.hasNext()) {
                ApplicationListInfo item = itemIterator.next();
                // E.g. the header with priority 6 is followed by every entry with priority 5, in
                // the order queryForAll returned them.
                if (item.getPriority() == category.getPriority() - 1) {
                    items.add(item);
                }
            }
        }
        this.visibleItems = items;
        this.importantIndex = important;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Binds nothing while the list is empty. Any exception inside is swallowed by the outer
        // catch, so a recycled row can keep what it showed for an earlier position.
        if (this.visibleItems.size() > 0) {
            int itemViewType = getItemViewType(position);
            try {
                if (itemViewType == 0) {
                    final ApplicationListInfo applicationListInfo = this.visibleItems.get(toDataPosition(position));
                    AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
                    appViewHolder.lockSwitch.setText(applicationListInfo.getAppName());
                    if (this.visibleItems.get(toDataPosition(position)).isLocked) {
                        appViewHolder.lockSwitch.setChecked(true);
                    } else {
                        appViewHolder.lockSwitch.setChecked(false);
                    }
                    // The two seeded settings entries are not looked up in the PackageManager;
                    // they get bundled drawables instead.
                    if (applicationListInfo.getPackageName().equals("setting.bluetooth") || applicationListInfo.getPackageName().equals("setting.wifi")) {
                        if (applicationListInfo.getPackageName().equals("setting.bluetooth")) {
                            setBackgroundResource(appViewHolder.appIcon, R.drawable.ic_bluetooth_grey);
                        }
                        if (applicationListInfo.getPackageName().equals("setting.wifi")) {
                            setBackgroundResource(appViewHolder.appIcon, R.drawable.ic_wifi);
                        }
                    } else try {
                        // Throws NameNotFoundException for an uninstalled package. It is caught
                        // here, so the row's own listener below is still set.
                        ApplicationInfo applicationInfo = this.packageManager.getApplicationInfo(applicationListInfo.getPackageName(), 0);
                        Drawable icon = applicationInfo.loadIcon(this.packageManager);
                        // A null icon hides the image view; otherwise the icon becomes its
                        // background.
                        if (icon == null) {
                            appViewHolder.appIcon.setVisibility(View.GONE);
                        } else {
                            appViewHolder.appIcon.setVisibility(View.VISIBLE);
                            setBackgroundDrawable(appViewHolder.appIcon, icon);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // setChecked above runs before this listener is set, so it reaches the
                    // listener left by an earlier bind; the isPressed check lets only a user's tap
                    // write anything.
                    appViewHolder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (compoundButton.isPressed()) {
                                if (isChecked) {
                                    try {
                                        // The in-memory flag changes first, then every row with
                                        // this package name is updated; position is the value
                                        // captured at bind time.
                                        LockListAdapter.this.visibleItems.get(LockListAdapter.this.toDataPosition(position)).isLocked = true;
                                        UpdateBuilder updateBuilder = LockListAdapter.this.databaseHelper.getLockApplicationListInfosDao().updateBuilder();
                                        updateBuilder.where().eq("package_name", LockListAdapter.this.visibleItems.get(LockListAdapter.this.toDataPosition(position)).packageName);
                                        updateBuilder.updateColumnValue("islocked", true);
                                        updateBuilder.update();
                                        Log.v("TAG", "Locked-->" + LockListAdapter.this.visibleItems.get(LockListAdapter.this.toDataPosition(position)).packageName);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                        // Not stored, so the row goes back to unlocked.
                                        LockListAdapter.this.visibleItems.get(LockListAdapter.this.toDataPosition(position)).isLocked = false;
                                        compoundButton.setChecked(false);
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        // Unlike locking, a failed unlock write is only logged;
                                        // the in-memory flag and the checkbox stay unlocked.
                                        LockListAdapter.this.visibleItems.get(LockListAdapter.this.toDataPosition(position)).isLocked = false;
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        UpdateBuilder updateBuilder = LockListAdapter.this.databaseHelper.getLockApplicationListInfosDao().updateBuilder();
                                        updateBuilder.where().eq("package_name", LockListAdapter.this.visibleItems.get(LockListAdapter.this.toDataPosition(position)).packageName);
                                        updateBuilder.updateColumnValue("islocked", false);
                                        updateBuilder.update();
                                        Log.v("TAG", "UnLocked-->" + LockListAdapter.this.visibleItems.get(LockListAdapter.this.toDataPosition(position)).packageName);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Outside both try blocks, so it runs after every user toggle,
                                // whether or not the write succeeded.
                                SecureApplicationService.requestRestart(LockListAdapter.this.context);
                            }
                        }
                    });
                } else if (itemViewType == 1) {
                    ((CategoryViewHolder) viewHolder).nameView.setText(this.visibleItems.get(toDataPosition(position)).appName);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types get null.
        if (viewType == 0) {
            return new AppViewHolder(this.inflater.inflate(R.layout.application_list_item, parent, false));
        }
        if (viewType == 1) {
            return new CategoryViewHolder(this.inflater.inflate(R.layout.application_list_item_category, parent, false));
        }
        if (viewType != 2) {
            return null;
        }
        return new AdViewHolder(this.inflater.inflate(R.layout.applist_ad, parent, false));
    }

    public void sortAndRefresh() {
        try {
            // Uses ApplicationListInfo's natural ordering, so headers and entries are arranged by
            // its compareTo. If the sort throws IllegalArgumentException, it is logged and both
            // the redraw and setAllLocked are skipped.
            Collections.sort(this.visibleItems);
            notifyDataSetChanged();
            setAllLocked(false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
