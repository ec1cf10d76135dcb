/*
 * Reads the requested primary locale from a finished cursor load, saves it through the shared-pref
 * helper, and schedules a locale-change sync when it differs from the locale of the stored cues
 * data. Each outcome (listener fired, success, locale change, empty cursor, exception) adds its
 * own counter to the metrics recorder. The cursor is closed in the outer finally block on every
 * path, including after a caught exception.
 */
package com.amazon.aca.avt.loader

import android.content.Loader
import android.database.Cursor

import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.logging.Logger

import java.util.Locale

/**
 * Processes Locale data from the AVT cursor
 */
class LoadListener(
        private val uri: String,
        private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper,
        private val configSyncManager: ConfigurationSyncManager,
        private val monitorMetricsRecorder: AVTMonitorMetricsRecorder) : Loader.OnLoadCompleteListener<Cursor> {

    val LOGGER = Logger.getLogger(LoadListener::class.java)
    private val REQUESTED_PRIMARY_LOCALE = "requested_primary_locale"

    override fun onLoadComplete(loader: Loader<Cursor>?, cursor: Cursor?) {
        try {
            LOGGER.d("onLoadComplete for uri $uri")
            monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaleListener", 1.0)
            try {
                // moveToNext steps from the initial position onto the first row, so only that row
                // is read; a missing column gives -1 and falls to the empty-cursor branch rather
                // than throwing.
                if (cursor != null && cursor.moveToNext() && cursor.getColumnIndex(REQUESTED_PRIMARY_LOCALE) >= 0) {
                    val alexaLocale: String = cursor.getString(cursor.getColumnIndex(REQUESTED_PRIMARY_LOCALE))
                    // Round-trips the tag through Locale so the stored form uses underscores, e.g.
                    // "en-US" becomes "en_US".
                    val alexaLocaleFormatted: String = Locale.forLanguageTag(alexaLocale).toString()
                    LOGGER.i("Obtain Alexa Locale $alexaLocaleFormatted")
                    // The Alexa locale is stored before the comparison, so it is refreshed even
                    // when no sync follows.
                    cuesConfigSharedPrefHelper.updateAlexaLocale(alexaLocaleFormatted)
                    // The comparison ignores case, so "en_us" against a stored "en_US" schedules
                    // no sync.
                    if (!alexaLocaleFormatted.equals(cuesConfigSharedPrefHelper.getCuesDataLocale(), true)) {
                        LOGGER.i("Alexa Locale changed updating config with new locale $alexaLocaleFormatted")
                        monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaleChange", 1.0)
                        configSyncManager.scheduleLocaleChangeSync(alexaLocaleFormatted)
                    }
                    monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaleSuccess", 1.0)
                } else {
                    LOGGER.i("Null or empty cursor obtained from AVT for uri $uri")
                    monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaleListenerCursorNUll", 1.0)
                }
            } catch (ex: Exception) {
                LOGGER.e("onLoadComplete for uri $uri failed with message ${ex.message}", ex)
                monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaleListenerException", 1.0)
            }
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

}
