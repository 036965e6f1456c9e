/*
 * A ContentProvider registered under the "media" authority, which MediaStore URIs use, so the
 * app's MediaStore calls in tests reach in-memory tables. Each table is a list of rows, and each
 * row is a map from column to value. A table is keyed by its URI path with any trailing id
 * removed, so a URI that ends in a row id reaches its table's list. Selections are limited to a
 * single column equality.
 */
package com.midaza.calculator.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's MediaStore for tests: rows kept per URI path; insert gives an _ID, query returns
 * the projection (optionally the rows whose column equals a "column=?" argument), delete removes
 * those rows.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * URI path to rows, kept in insertion order.
     */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /**
     * One counter for all tables, so ids stay unique across images and videos.
     */
    private long nextId = 1;

    public static void install() {
        // Creates an instance and registers it under the media authority, replacing the previous
        // test's instance.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private List<Map<String, Object>> table(Uri uri) {
        // Removes a trailing "/digits": "/external/images/media/5" and "/external/images/media"
        // share one list.
        return tables.computeIfAbsent(uri.getPath().replaceAll("/\\d+$", ""), k -> new ArrayList<>());
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        // "_data=?" becomes "_data"; the row's value is compared as text, so an _ID of 5 matches
        // "5", and a missing column reads as "null".
        String column = selection.replace("=?", "").trim();
        return String.valueOf(row.get(column)).equals(args[0]);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        // _ID goes in first, so with a LinkedHashMap it is the first key when query lists a row's
        // columns.
        long id = nextId++;
        row.put(BaseColumns._ID, id);
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        table(uri).add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Map<String, Object>> rows = table(uri);
        // Columns come from the projection if given, otherwise from the first row's keys, or just
        // _ID when the table is empty so the cursor still has a column.
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[]{BaseColumns._ID} : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            if (matches(row, selection, args)) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A column that the row lacks gives a null cell.
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> rows = table(uri);
        int before = rows.size();
        rows.removeIf(row -> matches(row, selection, args));
        // The number of rows removed.
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
