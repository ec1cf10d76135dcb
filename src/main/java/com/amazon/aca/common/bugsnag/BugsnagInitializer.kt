package com.amazon.aca.common.bugsnag

import android.content.Context
import android.content.pm.PackageManager
import com.amazon.aca.BuildConfig
import com.amazon.aca.common.enums.Weblab
import com.amazon.aca.common.enums.WeblabTreatment
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import com.bugsnag.android.BeforeNotify
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration

/**
 *
 * Starts the Bugsnag SDK. Start as early in the application lifecycle as possible for bugsnag to
 * catch unknown unhandled exceptions.
 *
 */
object BugsnagInitializer  {
    private val LOGGER = Logger.getLogger(BugsnagInitializer::class.java)
    private const val META_DATA_BUGSNAG_APIKEY_KEY_NAME: String = "com.amazon.aca.bugsnag.android.API_KEY"
    private const val META_DATA_BUGSNAG_END_POINT_KEY_NAME: String = "com.amazon.aca.bugsnag.android.ENDPOINT"
    private const val META_DATA_BUGSNAG_SESSION_END_POINT_KEY_NAME: String = "com.amazon.aca.bugsnag.android.SESSIONS_ENDPOINT"
    private lateinit var apiKey: String
    private lateinit var endPoint: String
    private lateinit var sessionEndpoint: String
    var isInitialized: Boolean = false
        private set

    /**
     * @param context context used to get the application metadata
     * Initializes Bugsnag so it catches unknown unhandled exceptions.
     * Does nothing if Bugsnag has already been initialized.
     *
     */
    @Synchronized
    fun init(context: Context) {
        // A call that threw earlier leaves this false, so the next call retries the whole setup.
        if (isInitialized) {
            return;
        }

        // Throws IllegalArgumentException if any of the three metadata entries is missing; Bugsnag
        // is then not started.
        loadConfigFromManifest(context)


        val config = Configuration(apiKey)
        config.endpoint = endPoint
        config.sessionEndpoint = sessionEndpoint

        Bugsnag.init(context, config)
        // Set right after Bugsnag.init, so the calls below and any concurrent logger calls see a
        // started client.
        isInitialized = true

        // Keeps the 40 most recent breadcrumbs per event.
        Bugsnag.setMaxBreadcrumbs(40)
        //Set user if it exists
        BuildConfig.userId?.also {
            Bugsnag.setUser(it, null, null)
        };
        // Every build type reports under the "release" stage.
        Bugsnag.setReleaseStage("release")
    }

    fun setBeforeNotify(
        acaMobileWeblabClient: AcaMobileWeblabClient,
        shouldBypassWeblabCheck: Boolean,
        weblab: Weblab,
    ) {
        // This check is not synchronized with init; call this only after init has returned, or
        // nothing is registered.
        if (!isInitialized) {
            // Can't set before notify if Bugsnag is not yet initialized
            LOGGER.w("Bugsnag has not been initialized. Can't set beforeNotify");
        } else {
            // The callback runs for each event, so the weblab treatment is read when the error is
            // sent, not when it is registered. Returning false drops the event.
            Bugsnag.beforeNotify(BeforeNotify { error ->
                // Report the error only when bypassing the weblab check
                // or when the weblab is in treatment T1
                shouldBypassWeblabCheck || acaMobileWeblabClient.isEqualToWeblabTreatment(weblab, WeblabTreatment.T1, true)
            })
        }
    }

    private fun loadConfigFromManifest(context: Context) {
        val packageName = context.packageName
        val applicationInfo =
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)

        val metaData = applicationInfo.metaData;

        apiKey = metaData.getString(META_DATA_BUGSNAG_APIKEY_KEY_NAME) ?:
                throw IllegalArgumentException("no apiKey for bugsnag found in app metadata")

        endPoint = metaData.getString(META_DATA_BUGSNAG_END_POINT_KEY_NAME) ?:
                throw IllegalArgumentException("no endpoint for bugsnag found in app metadata")

        sessionEndpoint = metaData.getString(META_DATA_BUGSNAG_SESSION_END_POINT_KEY_NAME) ?:
                throw IllegalArgumentException("no session endpoint for bugsnag found in app metadata")
    }
}
