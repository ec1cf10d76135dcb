/*
 * Finds the active wakeword by querying a content provider for model rows and taking the name of
 * the first row whose status is 1. When the provider query yields no cursor, it falls back to a
 * system setting string instead. Either path returns the name with its first letter upper-cased,
 * so a stored "alexa" comes back as "Alexa".
 */
package com.amazon.alexa.hint.client;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Trace;
import android.provider.Settings;
import android.util.Log;

import org.apache.commons.lang.StringUtils;

/**
 * The default implementation of the {@link WakewordRetriever}.
 */
public class DefaultWakewordRetriever implements WakewordRetriever {

    private static final String TAG = DefaultWakewordRetriever.class.getSimpleName();

    private static final Uri WAKEWORD_CONTENT_URI = Uri.parse("content://amazon.speech.wakewordservice.provider/wakeword_model");

    private static final String COLUMN_MODEL_NAME = "model_name";

    private static final String COLUMN_MODEL_STATUS = "model_status";

    private static final String FIRETV_WAKEWORD_SETTING = "com.amazon.alexa.asr.wakeword";

    /**
     * Only the name and status columns are requested, and the loop below looks both up by name, so
     * both must stay in this projection.
     */
    private static final String[] PROJECTION = new String[]{COLUMN_MODEL_NAME, COLUMN_MODEL_STATUS};

    /**
     * The provider query and the settings fallback both go through the context's ContentResolver.
     * The Trace section opened below is always closed in the finally block, including on the early
     * returns.
     */
    @Override
    public String getWakeword(Context context) {
        String wakeword = null;
        try {
            Trace.beginSection("getCurrentWakeWord");
            try (Cursor cursor = context.getContentResolver().query(WAKEWORD_CONTENT_URI, PROJECTION, null, null, null)) {
                // A null cursor means the provider could not be queried, so the system setting
                // becomes the only source. A null or empty setting is returned unchanged rather
                // than capitalized.
                if (cursor == null) {
                    wakeword = Settings.System.getString(context.getContentResolver(), FIRETV_WAKEWORD_SETTING);
                    if (StringUtils.isEmpty(wakeword)) {
                        Log.e(TAG, "failed to query wakeword models!");
                        return wakeword;
                    }
                    Log.d(TAG, "Current wakeword: " + wakeword);
                    return StringUtils.capitalize(wakeword);
                }
                while (cursor.moveToNext()) {
                    String model = cursor.getString(cursor.getColumnIndex(COLUMN_MODEL_NAME));
                    Log.d(TAG, "in while, wakeword: " + model);
                    int status = cursor.getInt(cursor.getColumnIndex(COLUMN_MODEL_STATUS));
                    // Rows are scanned in cursor order and the first one with status 1 wins; later
                    // active rows are ignored.
                    if (status == 1) {
                        wakeword = model;
                        break;
                    }
                }
                Log.d(TAG, "Current wakeword: " + wakeword);
                // If no row had status 1, wakeword is still null and capitalize passes null
                // through, so callers must handle a null result.
                return StringUtils.capitalize(wakeword);
            }
        } finally {
            Trace.endSection();
        }
    }
}
