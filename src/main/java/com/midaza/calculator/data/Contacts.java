/*
 * Carries a contact's name and number between the contacts table and the screens. Because it is
 * Serializable, a row can be put into an Intent or Bundle extra.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite-mapped row for one contact kept in the vault. Rows are equal when their ids are.
 */
public class Contacts implements Serializable {
    /**
     * This stays 0 until the DAO inserts the row, so every unsaved Contacts equals every other
     * unsaved one.
     */
    @DatabaseField(generatedId = true)
    private int contactId;
    @DatabaseField
    private String contactName;
    @DatabaseField
    private String contactNumber;

    public Contacts() {
    }

    /**
     * Leaves contactId at 0; the DAO fills it in on create.
     */
    public Contacts(String contactName, String contactNumber) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    public int getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Name and number are ignored, so editing them never changes a row's identity.
        return o instanceof Contacts && ((Contacts) o).contactId == contactId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which matches equals.
        return contactId;
    }
}
