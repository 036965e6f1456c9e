/*
 * Browses the file system from a root folder. open lists a folder, optionally filtered, hands the
 * files and sort type to the FileAdapter, and records the folder as directory. Row taps come back
 * through ViewOptions.Listener to enter a folder or toggle a file's selection. Back and the parent
 * row climb toward root, and the menu cycles the sort order, searches the current folder or
 * returns the result.
 */
package ru.bartwell.exfilepicker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.R;
import com.midaza.calculator.utils.VaultFileUtils;

import filepicker.FilePicker;
import filepicker.adapter.FileAdapter;
import filepicker.options.ViewOptions;

import net.fendanex.imagepicker.ui.BaseActivity;

import ru.bartwell.exfilepicker.data.ExFilePickerResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The file picker that FilePicker starts: lists the start directory (startDirectory, else START_DIRECTORY,
 * else the external storage), enters a folder on a tap and goes up on Back, selects files on a
 * tap, sorts and searches by name, and Done returns the folder and the chosen names as an
 * ExFilePickerResult.
 */
public class ExFilePickerActivity extends BaseActivity implements ViewOptions.Listener {
    /**
     * This field is static, so once set it wins over the START_DIRECTORY extra for every later
     * launch until it is changed.
     */
    public static String startDirectory;
    private final FileAdapter adapter = new FileAdapter();
    /**
     * Back never goes above root. directory is the folder currently shown and the folder the
     * result reports.
     */
    private File root;
    private File directory;
    private FilePicker.SortType sortType = FilePicker.SortType.NAME_ASC;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_file_picker);
        VaultFileUtils.setupToolbar(this, getString(R.string.other_vault));
        Intent intent = getIntent();
        // Any other value, or a missing one, keeps NAME_ASC.
        if (intent.getSerializableExtra("SORTING_TYPE") instanceof FilePicker.SortType) {
            sortType = (FilePicker.SortType) intent.getSerializableExtra("SORTING_TYPE");
        }
        String start = startDirectory != null ? startDirectory : intent.getStringExtra("START_DIRECTORY");
        root = new File(start != null ? start : Environment.getExternalStorageDirectory().getPath());
        pathView = findViewById(R.id.filepicker_path);
        ViewOptions options = new ViewOptions();
        options.listener = this;
        adapter.setViewOptions(options);
        adapter.setSelectionEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.filepicker_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // This call comes last because open needs pathView and the configured adapter.
        open(root, null);
    }

    /** Shows the folder, or only its entries whose names hold the query. */
    private void open(File folder, String query) {
        directory = folder;
        pathView.setText(folder.getPath());
        List<File> files = new ArrayList<>();
        // listFiles gives null for an unreadable folder or a non-directory, which shows as an
        // empty list.
        File[] listed = folder.listFiles();
        if (listed != null) {
            for (File file : Arrays.asList(listed)) {
                // This is a case-insensitive substring match, and an empty query matches every
                // entry. The filter lasts only for this listing, since every other call passes
                // null.
                if (query == null || file.getName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    files.add(file);
                }
            }
        }
        adapter.setFiles(files, sortType);
    }

    @Override
    public void onItemClick(int position) {
        File file = adapter.getFile(position);
        if (file.isDirectory()) {
            open(file, null);
        } else {
            // Files toggle their selection; folders are opened instead and are never selected
            // here.
            adapter.setSelected(position, !adapter.isSelected(position));
        }
    }

    @Override
    public void onParentClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Climbs one level while below root. At root, or at a folder with no parent, the default
        // Back closes the picker without a result.
        if (!directory.equals(root) && directory.getParentFile() != null) {
            open(directory.getParentFile(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filepicker_menu, menu);
        // The IS_SORT_BUTTON_DISABLED extra hides the sort item.
        menu.findItem(filepicker.R.id.menu_sort).setVisible(!getIntent().getBooleanExtra("IS_SORT_BUTTON_DISABLED", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == filepicker.R.id.menu_done) {
            Intent data = new Intent().putExtra(ExFilePickerResult.EXTRA_RESULT,
                    new ExFilePickerResult(directory.getPath(), new ArrayList<>(adapter.getSelectedNames())));
            setResult(RESULT_OK, data);
            finish();
        } else if (id == filepicker.R.id.menu_sort) {
            FilePicker.SortType[] types = FilePicker.SortType.values();
            // Moves to the next SortType in declaration order, wrapping from the last back to the
            // first.
            sortType = types[(sortType.ordinal() + 1) % types.length];
            adapter.sortFiles(sortType);
        } else if (id == filepicker.R.id.menu_search) {
            EditText queryEdit = new EditText(this);
            // OK reloads the current folder, filtered by the typed text.
            new AlertDialog.Builder(this).setTitle(R.string.search).setView(queryEdit)
                    .setPositiveButton(R.string.ok, (dialog, which) -> open(directory, queryEdit.getText().toString()))
                    .show();
        } else if (id == android.R.id.home) {
            // The toolbar Up button closes the picker without setting a result.
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
