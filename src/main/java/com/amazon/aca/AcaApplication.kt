/*
 * Starts up the application process: it builds the Dagger graph that fills the injected fields,
 * runs MAPInit, creates a notification channel on Android O and later, and then blocks onCreate
 * for up to BUGSNAG_INIT_TIMEOUT while a background coroutine prefetches customer attributes and
 * sets up Bugsnag. After that it starts the locale fetch and the configuration sync off the main
 * thread, and registers content observers and a broadcast receiver. The injected fields are only
 * usable after inject(this), so every step that reads them must stay below that call.
 */
package com.amazon.aca

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.provider.Settings
import android.content.IntentFilter

import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.avt.dagger.WeblabModule
import com.amazon.aca.avt.loader.AlexaLocaleContentObserver
import com.amazon.aca.avt.loader.AlexaLocaleLoader
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.utils.OobeContentObserver
import com.amazon.aca.avt.utils.OobeUtils
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.bugsnag.BugsnagInitializer
import com.amazon.aca.common.bugsnag.BugsnagLoggerFactory
import com.amazon.aca.common.logging.BuildType
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import com.amazon.aca.dagger.components.DaggerAcaAppComponent
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.engagement.ImpressionBroadcastReceiver
import com.amazon.aca.enums.isDebugBuild
import com.amazon.aca.enums.isReleaseBuild
import com.amazon.identity.auth.device.api.MAPInit

import dagger.Lazy

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

open class AcaApplication : Application() {
    @Inject
    lateinit var alexaLocaleLoader: AlexaLocaleLoader

    /**
     * Lazy defers building AcaAuthUtility until the first get(), which here happens inside the
     * background coroutine of bugsnagInitAsync or later in the locale observer.
     */
    @Inject
    lateinit var acaAuthUtility: Lazy<AcaAuthUtility>

    @Inject
    lateinit var monitorMetricsRecorder: AVTMonitorMetricsRecorder

    @Inject
    lateinit var oobeUtils: OobeUtils

    @Inject
    lateinit var acaMobileWeblabClient: Lazy<AcaMobileWeblabClient>

    @Inject
    lateinit var syncManager: ConfigurationSyncManager

    /**
     * Runs on GlobalScope rather than as a child of the caller, so a timeout in onCreate only
     * stops the waiting and this job keeps running. Both timed blocks share one deadline: if the
     * attribute prefetch takes 3000 ms, Bugsnag has only 500 ms left of the 3500 ms budget.
     */
    internal fun bugsnagInitAsync(): Deferred<Unit> = GlobalScope.async {
        monitorMetricsRecorder.recordTimeMetric("AcaApplication.MapAttrsPrefetch.Latency") {
            acaAuthUtility.get().prefetchCustomerAttributesFromMAP(false, true)
        }
        monitorMetricsRecorder.recordTimeMetric("AcaApplication.BugsnagInit.Latency") {
            // Init bugsnag
            BugsnagInitializer.init(this@AcaApplication)
            // Called after init so the before-notify hook is attached to an initialized Bugsnag;
            // the weblab client is fetched lazily on this background thread.
            BugsnagInitializer.setBeforeNotify(
                acaMobileWeblabClient.get(),
                isDebugBuild(),
                WeblabModule.Companion.AVTWeblab.AVT_CLIENT_BUGSNAG_LAUNCH_189317
            )
        }
    }

    override fun onCreate() {
        // Runs before super.onCreate and injection, so StrictMode already watches the main thread
        // during the disk and network work below.
        setStrictModePolicies()
        LOGGER.d("AcaApplication: onCreate()")

        super.onCreate()
        // Setup dependency injection
        val acaAppComponent = DaggerAcaAppComponent.builder()
            .contextModule(ContextModule(this))
            .build()
        // Fills every @Inject field; reading any of them before this line throws
        // UninitializedPropertyAccessException.
        acaAppComponent.inject(this)

        // Runs before bugsnagInitAsync is started, so the attribute prefetch there always follows
        // this initialization.
        monitorMetricsRecorder.recordTimeMetric("AcaApplication.MapInit.Latency") {
            MAPInit.getInstance(this@AcaApplication).initialize()
        }

        // Notification channels exist only from API 26; creating the same channel ID again on a
        // later start does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and up you must register your NotificationChannel with the Android OS
            // or it will not be shown.
            val name: CharSequence = "Alexa Voice Tips"
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // Create your Channel
            val channel = NotificationChannel("AVT_NOTIFICATION", name, importance)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Wait for Bugsnag init, but no longer than the timeout
        runBlocking {
            try {
                withTimeout(BUGSNAG_INIT_TIMEOUT) {
                    val initDeferred = bugsnagInitAsync()
                    initDeferred.await()
                }
            } catch (e: TimeoutCancellationException) {
                LOGGER.w("Bugsnag init timeout. Does not crash the application.", e)
            } finally {
                // Runs on success and on timeout alike, so the counter records every start where
                // Bugsnag was not ready within the 3500 ms.
                if (!BugsnagInitializer.isInitialized) {
                    monitorMetricsRecorder.addCounter("AcaApplication.BugsnagInit.NotInitialized")
                }
            }
        }

        // prefetch alexaLocale and sync configuration without blocking main UI threads
        GlobalScope.async {
            alexaLocaleLoader.fetchAlexaLocale()
            syncManager.scheduleSync()
        }
        // Register a content observer for the AlexaLocale
        val localeContentResolver = applicationContext.contentResolver
        // The no-argument Handler binds to the current looper, which is the main thread here, so
        // observer callbacks arrive on the main thread.
        localeContentResolver.registerContentObserver(
            alexaLocaleLoader.URI,
            true,
            AlexaLocaleContentObserver(
                Handler(),
                alexaLocaleLoader,
                monitorMetricsRecorder,
                acaAuthUtility
            )
        )

        // Register a oobecontent observer if OOBE has not been completed
        if ((oobeUtils.getOobeCompleteTimestamp()) == 0L) {
            val oobeContentResolver = applicationContext.contentResolver
            oobeContentResolver.registerContentObserver(
                Settings.Secure.getUriFor("user_setup_complete"),
                true,
                OobeContentObserver(
                    Handler(),
                    applicationContext,
                    oobeUtils
                )
            )

        }

        monitorMetricsRecorder.addCounter("AcaApplication.Init")

        // Register receiver for impression updates
        val impressionReceiver = ImpressionBroadcastReceiver()
        applicationContext.registerReceiver(
            impressionReceiver,
            IntentFilter(IMPRESSION_BROADCAST_RECEIVER_ACTION)
        )
    }

    /**
     * Open so subclasses can replace or drop these policies.
     */
    protected open fun setStrictModePolicies() {
        // StrictMode on non-release builds only
        if (!isReleaseBuild()) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .build()
            )
        }
    }


    companion object {
        /**
         * In milliseconds, as withTimeout expects, so the wait is 3.5 seconds.
         */
        private const val BUGSNAG_INIT_TIMEOUT: Long = 3500
        private val LOGGER = Logger.getLogger(AcaApplication::class.java)
        private const val IMPRESSION_BROADCAST_RECEIVER_ACTION =
            "com.amazon.intent.AVT_RECORD_IMPRESSION"
    }

    /**
     * Runs at construction, before onCreate, so the logger factory is in place before LOGGER is
     * first used there.
     */
    init {
        Logger.setLoggerFactory(BugsnagLoggerFactory())
        BuildType.isDebug = false
    }
}
