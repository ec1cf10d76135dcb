package com.amazon.aca.avt.loader

import android.content.Context
import android.content.CursorLoader
import android.net.Uri
import android.os.Looper
import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

/**
 * AlexaLocaleLoader initiates a loader to Vizzini Content provider and tries to fetch the current language
 */
class AlexaLocaleLoader @Inject constructor(
    private val context: Context,
    private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper,
    private val configurationSyncManager: ConfigurationSyncManager,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val alexaLocaleUtils: AlexaLocaleUtils,
) {
    val URI = Uri.parse("content://com.amazon.vizzini/alexa_locale_setting")
    val LOGGER = Logger.getLogger(AlexaLocaleLoader::class.java)
    /**
     * This is the loader id passed to registerListener for this query.
     */
    val CONFIG_LOADER = 1

    /**
     * Fetches the current language supported and spoken by Alexa from the Vizzini content provider
     */
    fun fetchAlexaLocale() {
        LOGGER.d("triggered AlexaLocaleLoader")
        monitorMetricsRecorder.addCounter("ConfigSync.AlexaLocaleLoader", 1.0)

        // Without DLS support, the stored locale is cleared to null instead of being queried.
        if (!alexaLocaleUtils.isDLSSupportedInFireTv) {
            monitorMetricsRecorder.addCounter("ConfigSync.DLSNotSupported", 1.0)
            cuesConfigSharedPrefHelper.updateAlexaLocale(null)
        } else {
            // Loaders make use of a Handler.
            // The Next line prepares a looper if one is not already associated with the thread.
            // A looper is needed to send Handler messages
                if (Looper.myLooper() == null) {
                    // prepare() throws if the thread already has a Looper, hence the check.
                    // Callers off a Looper thread, such as an observer built with a null Handler,
                    // get one here.
                    Looper.prepare()
                }
                // The null projection, selection, arguments and sort order request every column
                // and row in the provider's default order.
                val cursorLoader = CursorLoader(
                    context,
                    URI,
                    null,
                    null,
                    null,
                    null
                )
                // The result is handed to LoadListener, which holds the helpers it needs to store
                // the locale.
                cursorLoader.registerListener(
                    CONFIG_LOADER,
                    LoadListener(
                        URI.toString(),
                        cuesConfigSharedPrefHelper,
                        configurationSyncManager,
                        monitorMetricsRecorder
                    )
                )
                // Loading runs asynchronously, and this call returns before any result arrives.
                cursorLoader.startLoading()
        }
    }
}
