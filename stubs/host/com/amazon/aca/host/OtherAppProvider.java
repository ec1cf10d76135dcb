/*
 * Stand-in for the other apps' content providers the app reads on a device (the Alexa locale
 * setting, the launcher's comrades login status). Not those apps: it serves the rows a run or a
 * test puts in it, per URI.
 */
package com.amazon.aca.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

public class OtherAppProvider extends ContentProvider {
    private static final Map<String, MatrixCursor> TABLES = new HashMap<>();

    /** Registers a provider for the URI's authority and sets the rows it answers for that URI. */
    public static void serve(Uri uri, String[] columns, Object[]... rows) {
        MatrixCursor table = new MatrixCursor(columns);
        for (Object[] row : rows) {
            table.addRow(row);
        }
        synchronized (TABLES) {
            TABLES.put(uri.toString(), table);
        }
        Robolectric.setupContentProvider(OtherAppProvider.class, uri.getAuthority());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor table;
        synchronized (TABLES) {
            table = TABLES.get(uri.toString());
        }
        if (table == null) {
            return null;
        }
        MatrixCursor copy = new MatrixCursor(table.getColumnNames());
        for (table.moveToPosition(-1); table.moveToNext(); ) {
            Object[] row = new Object[table.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = table.getString(i);
            }
            copy.addRow(row);
        }
        return copy;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
