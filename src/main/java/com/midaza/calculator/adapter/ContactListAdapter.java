/*
 * Backs a RecyclerView of contacts, each row showing a letter icon, the name and the number, with
 * a fast-scroll bubble showing the name's first character. A tap opens the edit screen for that
 * contact unless selection mode is on; a long press turns selection mode on and toggles the row.
 * Selection is kept in the static selectedContacts list and the selecting and selectAll flags.
 * updateSelectionUi pushes it into the hosting ContactListActivity, so the constructor's context
 * must be one.
 */
package com.midaza.calculator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.github.akashandroid90.imageletter.MaterialLetterIcon;
import com.midaza.calculator.R;
import com.midaza.calculator.contact.AddEditContactDetailsActivity;
import com.midaza.calculator.contact.ContactListActivity;
import com.midaza.calculator.data.Contacts;
import com.midaza.calculator.data.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContactListAdapter extends RecyclerView.Adapter implements SectionTitleProvider {
    /**
     * Static, so one list is shared by every adapter instance; the constructor and setContacts
     * clear it, and getSelectedContacts hands out this same list.
     */
    public static ArrayList<Contacts> selectedContacts = new ArrayList<>();
    private final Random random = new Random();
    private final Context context;
    private final int[] colors;
    /**
     * Resource id of the theme's selectableItemBackground, resolved once in the constructor and
     * set on each new row.
     */
    private final int selectedBackground;
    private List<Contacts> contacts;
    private DatabaseHelper databaseHelper = null;
    private Dao<Contacts, Integer> contactsDao;
    /**
     * While true, every bind refills selectedContacts with the whole list and highlights the row.
     */
    public boolean selectAll = false;

    /**
     * True in selection mode, where a tap toggles a row instead of opening the editor;
     * updateSelectionUi sets it back to false once the selection is empty.
     */
    public boolean selecting = false;

    class ContactViewHolder extends RecyclerView.ViewHolder {
        public final MaterialLetterIcon icon;
        final TextView nameView;
        final TextView phoneView;

        public ContactViewHolder(View view) {
            super(view);
            this.icon = (MaterialLetterIcon) view.findViewById(R.id.icon);
            this.nameView = (TextView) view.findViewById(R.id.text_view_name);
            this.phoneView = (TextView) view.findViewById(R.id.text_view_phone);
        }
    }

    public ContactListAdapter(Context context, List<Contacts> list, Dao<Contacts, Integer> dao) {
        this.contacts = list;
        this.context = context;
        this.contactsDao = dao;
        // A new list starts with nothing selected.
        selectedContacts.clear();
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true the attribute is followed through to its drawable, so
        // typedValue.resourceId holds a usable id.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        this.colors = context.getResources().getIntArray(R.array.colors);
        this.selectedBackground = typedValue.resourceId;
    }

    /**
     * Flips one row in or out of the shared selection and recolors it; contains and remove match
     * by Contacts.equals. The UI update runs even when no list is set.
     */
    private void toggleSelection(ContactViewHolder contactViewHolder, int position) {
        if (this.contacts != null) {
            if (selectedContacts.contains(this.contacts.get(position))) {
                selectedContacts.remove(this.contacts.get(position));
                clearHighlight(contactViewHolder);
            } else {
                selectedContacts.add(this.contacts.get(position));
                highlight(contactViewHolder);
            }
        }
        updateSelectionUi();
    }

    private DatabaseHelper getDatabaseHelper() {
        if (this.databaseHelper == null) {
            this.databaseHelper = OpenHelperManager.getHelper(this.context, DatabaseHelper.class);
        }
        return this.databaseHelper;
    }

    private void clearHighlight(ContactViewHolder contactViewHolder) {
        // A plain transparent color, which takes the place of the background set in
        // onCreateViewHolder.
        contactViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void highlight(ContactViewHolder contactViewHolder) {
        contactViewHolder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.color_overlay));
    }

    @Override
    public String getSectionTitle(int position) {
        // First character of the name, e.g. "Anna" gives "A"; an empty name makes substring throw
        // StringIndexOutOfBoundsException.
        return String.valueOf(this.contacts.get(position).getContactName().substring(0, 1));
    }

    public ArrayList<Contacts> getSelectedContacts() {
        return selectedContacts;
    }

    public int getItemCount() {
        if (this.contacts != null) {
            return this.contacts.size();
        }
        return 0;
    }

    public int getSelectedCount() {
        return selectedContacts.size();
    }

    /**
     * Clearing the selection keeps it from holding contacts of the old list; the full redraw
     * rebinds every row.
     */
    public void setContacts(List<Contacts> list) {
        this.contacts = list;
        selectedContacts.clear();
        notifyDataSetChanged();
    }

    public void updateSelectionUi() {
        // With a list, the action button is hidden while anything is selected, and shown again
        // with selection mode ended once nothing is; with no list it stays hidden. Each cast
        // throws ClassCastException if the context is not a ContactListActivity.
        if ( this.contacts != null) {
            if ( this.selectedContacts.size() > 0) {
                ((ContactListActivity) context).actionButton.setVisibility(View.GONE);
            } else {
                ((ContactListActivity) context).actionButton.setVisibility(View.VISIBLE);
                this.selecting = false;
            }
        } else {
            ((ContactListActivity) this.context).actionButton.setVisibility(View.GONE);
        }
        ((ContactListActivity) this.context).invalidateOptionsMenu();
    }


    /**
     * With selectAll set, every bind selects all contacts; otherwise the row shows whether it is
     * selected, and the selection made by long press and taps stays.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Contacts contact = this.contacts.get(position);
        final ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
        // Since this runs on every bind, a row taken out of the selection is put back the next
        // time any row is bound while selectAll is still true.
        if (this.selectAll) {
            this.selecting = true;
            if (this.contacts != null) {
                this.selectedContacts.clear();
                this.selectedContacts.addAll(this.contacts);
            }
            highlight(contactViewHolder);
        } else if (this.selectedContacts.contains(contact)) {
            highlight(contactViewHolder);
        } else {
            clearHighlight(contactViewHolder);
        }
        updateSelectionUi();
        contactViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode a tap only toggles the row at the position captured when it
                // was bound.
                if (ContactListAdapter.this.selecting) {
                    ContactListAdapter.this.toggleSelection(contactViewHolder, position);
                    return;
                }
                int contactId = contact.getContactId();
                String contactName = contact.getContactName();
                String contactNumber = contact.getContactNumber();
                // FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from getting
                // onUserLeaveHint. The extras carry the contact's id, name and number, and request
                // code 1602 comes back in the host activity's onActivityResult.
                Intent intent = new Intent(view.getContext(), AddEditContactDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("action_edit_contact", "edit");
                intent.putExtra("action_get_contact_id", contactId);
                intent.putExtra("action_get_contact_name", contactName);
                intent.putExtra("action_get_contact_phone", contactNumber);
                ((Activity) ContactListAdapter.this.context).startActivityForResult(intent, 1602);
            }
        });
        contactViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click follows it.
                ContactListAdapter.this.selecting = true;
                ContactListAdapter.this.toggleSelection(contactViewHolder, position);
                return true;
            }
        });
        contactViewHolder.nameView.setText(contact.getContactName());
        contactViewHolder.phoneView.setText(contact.getContactNumber());
        contactViewHolder.icon.setInitials(true);
        contactViewHolder.icon.setInitialsNumber(2);
        contactViewHolder.icon.setLetterSize(18);
        // Same first character as getSectionTitle, with the same failure on an empty name.
        contactViewHolder.icon.setLetter(contact.getContactName().substring(0, 1));
        contactViewHolder.icon.setShapeType(1);
        // Chosen afresh on every bind, so a row's color can change when it scrolls out and back.
        contactViewHolder.icon.setShapeColor(this.colors[this.random.nextInt(this.colors.length)]);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.contact_item, parent, false);
        itemView.setBackgroundResource(this.selectedBackground);
        return new ContactViewHolder(itemView);
    }

}
