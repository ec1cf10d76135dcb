/*
 * Runs one configuration sync for each scheduled or forced job. onCreate injects every dependency
 * through Dagger, and the framework calls it before any job starts. onStartJob reads the trigger
 * action from the "fromIntent" bundle inside the job extras. It skips periodic runs when the last
 * successful sync is recent; otherwise it posts the work to the injected handler thread and
 * returns true, so the job stays active until jobFinished. A successful sync refreshes the weblab
 * cache and stores the sync time, and onDestroy quits the handler thread.
 */
package com.amazon.aca.avt.sync

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import android.os.HandlerThread
import android.os.PersistableBundle

import com.amazon.aca.avt.configuration.ConfigurationProvider
import com.amazon.aca.avt.configuration.ConfigurationSyncManager
import com.amazon.aca.avt.dagger.DaggerConfigSyncJobServiceComponent
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.enums.Weblab
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.aca.common.weblab.AcaMobileWeblabClient
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.weblab.mobile.model.MobileWeblabException

import dagger.Lazy

import javax.inject.Inject
import javax.inject.Named

class ConfigSyncJobService : JobService() {
    @Inject
    public lateinit var configProvider: ConfigurationProvider

    @Inject
    public lateinit var acaAuthUtility: AcaAuthUtility

    @Inject
    lateinit var configSyncManager: ConfigurationSyncManager

    @Inject
    @Named("AVTInitHandlerThread")
    lateinit var handlerThread: HandlerThread

    @Inject
    public lateinit var monitorMetricsRecorder: AVTMonitorMetricsRecorder

    @Inject
    public lateinit var mobileWeblabClient: Lazy<AcaMobileWeblabClient>

    public override fun onCreate() {
        super.onCreate()
        DaggerConfigSyncJobServiceComponent.builder()
            .contextModule(ContextModule(this))
            .build()
            .inject(this)
    }

    /**
     * A stopped job is counted as a failed sync. Returning true asks the scheduler to run the job
     * again later.
     */
    public override fun onStopJob(params: JobParameters?): Boolean {
        monitorMetricsRecorder.addCounter("ConfigSync.Sync.Success", 0.0)
        LOGGER.i("Config sync job is stopped. Retry.", true)
        return true
    }

    public override fun onStartJob(params: JobParameters?): Boolean {
        // Extras are required, so a job without them fails immediately instead of syncing.
        if (params == null || params.extras == null) {
            throw IllegalArgumentException("jobParameter is null.")
        }
        val extras: PersistableBundle? = params.extras
        val fromIntent: PersistableBundle? = extras!!.getPersistableBundle("fromIntent")
        val action: String? = fromIntent?.getString("intentAction")
        LOGGER.i("starting job for config sync. action: $action", true)
        // When the bundle or the action is missing, the action is null and the counter name ends
        // in "null".
        monitorMetricsRecorder.addCounter("ConfigSync.Sync.Trigger.$action", 1.0)
        // Periodic triggers are skipped when the last sync is too recent.
        if ("com.amazon.aca.sync.periodic" == action) {
            val now: Long = System.currentTimeMillis()
            // Example: with the last sync 10 hours ago, 36,000,000 ms is below 43,200,000, so the
            // run is skipped and not rescheduled. Non-periodic actions always bypass this check.
            if (now - configProvider.getLastSyncTimeMillis() < MIN_SYNC_INTERVAL_IN_MILLIS) {
                LOGGER.i("Sync called too fast, last sync time:" + configProvider.getLastSyncTimeMillis() + " ", false)
                monitorMetricsRecorder.addCounter("ConfigSync.Sync.Skipped", 1.0)
                jobFinished(params, false)
                return true
            }
        }
        // The sync runs on the handler thread instead of the main thread. The outer return of true
        // keeps the job alive until the posted block calls jobFinished.
        Handler(handlerThread.looper).post {
            acaAuthUtility.prefetchCustomerAttributesFromMAP(false, true)
            mobileWeblabClient.get().setMarketplaceId(acaAuthUtility.marketPlace.identityPFM)
            if (configSyncManager.sync()) {
                // A failure while refreshing the weblab cache is only logged, so the sync still
                // counts as successful. The last sync time is set only in this branch, which means
                // a failed sync does not delay the next periodic attempt.
                try {
                    val mobileWeblabNames: List<Weblab> = configProvider.getAllWeblabNames()
                    mobileWeblabClient.get().addWeblabs(mobileWeblabNames)
                    val success: Boolean = mobileWeblabClient.get().update()
                    LOGGER.d("Update weblab cache succeed? $success.", false)
                } catch (e: IllegalStateException) {
                    LOGGER.logBugsnagError(e)
                } catch (e: MobileWeblabException) {
                    LOGGER.logBugsnagError(e)
                }
                configProvider.setLastSyncTimeMillis(System.currentTimeMillis())
                monitorMetricsRecorder.addCounter("ConfigSync.Sync.Success", 1.0)
                LOGGER.i("Config sync finishes successfully.", true)
            } else {
                monitorMetricsRecorder.addCounter("ConfigSync.Sync.Success", 0.0)
                LOGGER.i("Config sync failed.", true)
            }
            // jobFinished requests no reschedule in either branch. A failed sync is retried only
            // by the next trigger.
            jobFinished(params, false)
        }
        return true
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Quitting the looper discards any posted work that has not started yet.
        handlerThread.quit()
        LOGGER.d("Quit handler thread.", false)
    }

    companion object {
        private val LOGGER: Logger = Logger.getLogger(ConfigSyncJobService::class.java)
        /**
         * 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms.
         */
        private const val MIN_SYNC_INTERVAL_IN_MILLIS: Long = 12 * 60 * 60 * 1000L
    }
}
