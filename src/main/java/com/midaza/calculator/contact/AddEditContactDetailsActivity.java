package com.midaza.calculator.contact;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.Contacts;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.VaultFileUtils;

import java.sql.SQLException;

/**
 * Adds a contact, or, with action_edit_contact "edit", changes the one whose id, name and number
 * it was handed. Saving needs a name and a number and returns RESULT_OK.
 */
public class AddEditContactDetailsActivity extends BaseActivity {
    private EditText nameEdit, numberEdit;
    private int contactId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_contact);
        VaultFileUtils.setupToolbar(this, getString(R.string.contacts));
        nameEdit = findViewById(R.id.edit_contact_name);
        numberEdit = findViewById(R.id.edit_contact_number);
        if ("edit".equals(getIntent().getStringExtra("action_edit_contact"))) {
            contactId = getIntent().getIntExtra("action_get_contact_id", -1);
            nameEdit.setText(getIntent().getStringExtra("action_get_contact_name"));
            numberEdit.setText(getIntent().getStringExtra("action_get_contact_phone"));
        }
        findViewById(R.id.contact_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        if (name.isEmpty() || number.isEmpty()) {
            return;
        }
        Dao<Contacts, Integer> dao = OpenHelperManager.getHelper(this, DatabaseHelper.class).getContactsDao();
        try {
            Contacts contact = contactId >= 0 ? dao.queryForId(contactId) : null;
            if (contact == null) {
                dao.create(new Contacts(name, number));
            } else {
                contact.setContactName(name);
                contact.setContactNumber(number);
                dao.update(contact);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        BackupFilesIntentService.startBackup(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
