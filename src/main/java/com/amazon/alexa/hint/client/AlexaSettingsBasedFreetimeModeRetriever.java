/*
 * Reads the device operating mode from Alexa settings and maps it to a FreetimeMode. A null or
 * empty value yields FreetimeMode.DEFAULT, and a string that fromString recognises yields its
 * mode. When fromString gives null, a warning is logged and null is returned. Exceptions from the
 * settings lookup are not caught here and reach the caller. The package-private constructor lets a
 * different AlexaSettingsManagerFactory be supplied.
 */
package com.amazon.alexa.hint.client;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.multimodal.settings.mapping.AlexaSettingsManagerFactory;

class AlexaSettingsBasedFreetimeModeRetriever implements FreetimeModeRetriever {

    private static final String TAG = AlexaSettingsBasedFreetimeModeRetriever.class.getSimpleName();

    /**
     * Looked up on every call. The result is not cached by this class.
     */
    private static final String SETTING_KEY = "device_op_mode";

    private final AlexaSettingsManagerFactory mAlexaSettingsManagerFactory;

    public AlexaSettingsBasedFreetimeModeRetriever() {
        mAlexaSettingsManagerFactory = new AlexaSettingsManagerFactory();
    }

    /* package private */ AlexaSettingsBasedFreetimeModeRetriever(
            final AlexaSettingsManagerFactory alexaSettingsManagerFactory) {
        mAlexaSettingsManagerFactory = alexaSettingsManagerFactory;
    }

    @Override
    public FreetimeMode getFreetimeMode(final Context context) {
        Trace.beginSection("getFreetimeMode");

        FreetimeMode freetimeMode = null;
        try {
            final String freetimeModeRaw =
                    mAlexaSettingsManagerFactory.getAlexaSettingsManager(context).getString(SETTING_KEY);

            Log.d(TAG,
                    "loaded freetime mode from settings manager with value: " + freetimeModeRaw);

            // TextUtils.isEmpty covers both null and "", so an unset setting falls back to DEFAULT
            // instead of being parsed.
            if (TextUtils.isEmpty(freetimeModeRaw)) {
                freetimeMode = FreetimeMode.DEFAULT;
            } else {
                freetimeMode = FreetimeMode.fromString(freetimeModeRaw);

                // The null result is still returned, unlike the empty case, which gets DEFAULT.
                if (freetimeMode == null) {
                    Log.w(TAG, "Unrecognized freetime mode: " + freetimeModeRaw);
                }
            }
            return freetimeMode;
        } finally {
            Trace.endSection();
        }
    }
}
