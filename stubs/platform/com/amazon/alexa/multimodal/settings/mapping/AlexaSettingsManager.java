/**
 * Stand-in for the device's Alexa multimodal settings library: reads a setting from the store its
 * mapping names. The Android settings stores (Settings.Global, Secure, System) are read through
 * android.provider.Settings; any other store is queried as a name/value table at its URI.
 * Not the real library.
 */
package com.amazon.alexa.multimodal.settings.mapping;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

public class AlexaSettingsManager {

    private static final String TAG = "AlexaSettingsManager";

    private final Context context;
    private final SettingsStoreMapping mapping;

    AlexaSettingsManager(Context context, SettingsStoreMapping mapping) {
        this.context = context;
        this.mapping = mapping;
    }

    /** The setting's value, or null when the name is not mapped or the store has no value. */
    public String getString(String key) {
        final Uri uri = mapping.getSettingsMapping().get(key);
        if (uri == null) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        if (Settings.Global.CONTENT_URI.equals(uri)) {
            return Settings.Global.getString(resolver, key);
        }
        if (Settings.Secure.CONTENT_URI.equals(uri)) {
            return Settings.Secure.getString(resolver, key);
        }
        if (Settings.System.CONTENT_URI.equals(uri)) {
            return Settings.System.getString(resolver, key);
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {Settings.NameValueTable.VALUE},
                    Settings.NameValueTable.NAME + "=?", new String[] {key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot read " + key + " from " + uri, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
