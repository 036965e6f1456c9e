package com.midaza.calculator.applock;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.adapter.AppListAdapter;
import com.midaza.calculator.adapter.LockListAdapter;
import com.midaza.calculator.callbacks.PinListener;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.receiver.SecureApplicationService;
import com.midaza.calculator.utils.VaultFileUtils;

import java.sql.SQLException;

/**
 * The app-lock home: the apps on LockListAdapter, each toggle locking or unlocking one, with a
 * search. With no lock set yet it first opens the lock setup. While the list holds no app yet,
 * AppListAdapter fills it from the installed apps and its preset lists first.
 */
public class DefaultApplicationLockActivity extends BaseActivity implements PinListener {
    private DatabaseHelper databaseHelper;
    private RecyclerView recyclerView;
    private LockListAdapter lockListAdapter;
    private boolean filling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (prefUtils.isLockEmpty()) {
            Intent intent = new Intent(this, SecureApplicationActivity.class);
            intent.putExtra("ACTION", VaultFileUtils.actionAppFirst);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_default_lock);
        VaultFileUtils.setupToolbar(this, getString(R.string.app_lock));
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        recyclerView = findViewById(R.id.app_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        long apps = 0;
        try {
            apps = databaseHelper.getLockApplicationListInfosDao().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (apps == 0) {
            filling = true;
            recyclerView.setAdapter(new AppListAdapter(this, this, databaseHelper));
        } else {
            showLockList();
        }
        ((EditText) findViewById(R.id.search_apps)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lockListAdapter != null) {
                    lockListAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        startService(new Intent(this, SecureApplicationService.class));
        // The monitor needs both grants: without them its overlay adds nothing and it never sees the app in front.
        if (!MainActivity.isOverlayPermissionGranted(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }

    private void showLockList() {
        lockListAdapter = new LockListAdapter(this, this, databaseHelper);
        recyclerView.setAdapter(lockListAdapter);
    }

    @Override
    public void onLock() {
    }

    @Override
    public void onUnlock() {
        if (filling) {
            filling = false;
            showLockList();
        }
    }

    @Override
    public void onSecurityChanged(boolean locked) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_lock_menu, menu);
        menu.findItem(R.id.menu_notify_new_install).setChecked(prefUtils.getBoolean(R.string.pref_key_notify_new_install, false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_themes) {
            MainActivity.showThemes(this);
        } else if (id == R.id.menu_fake_cover) {
            startActivity(new Intent(this, LockFakeCoverPagerActivity.class));
        } else if (id == R.id.menu_change_lock) {
            startActivity(new Intent(this, SecureApplicationActivity.class).putExtra("ACTION", VaultFileUtils.actionUpdatePassword));
        } else if (id == R.id.menu_notify_new_install) {
            item.setChecked(!item.isChecked());
            prefUtils.putValue(R.string.pref_key_notify_new_install, item.isChecked());
            prefUtils.save();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
        }
    }
}
