package com.amazon.aca.avt

import amazon.app.AmazonActivityManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.CountDownTimer
import android.os.PersistableBundle
import com.amazon.aca.AcaAVTJobIDs
import com.amazon.aca.avt.controller.AppLaunchEventListener
import com.amazon.aca.avt.controller.AppStoppedEventListener
import com.amazon.aca.avt.dagger.AppLaunchModule
import com.amazon.aca.avt.dagger.DaggerAppLaunchServiceComponent
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.extensions.amazonActivityManager
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.dagger.modules.context.ContextModule
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * This class listens to app launch or app stop event and manages Voice Tip event listeners
 * accordingly. The lifecycle of this service is decided by the job scheduler at the backend
 * platform.
 *
 * When a job is scheduled, this service is created by the system. When [onStartJob] is called, this
 * service is initialized and starts to listen to activity switch event. The package name of the
 * launched app is taken from the job extras and stored in local cache. Any activity resume event
 * afterwards is compared against the cached package name.
 *
 * This way, we are able to track an app launch event.
 * 1. When an app is launched, call event listener's processEvent.
 * 2. After a while, if the app is stopped, or if a different app is launched, destroy the service.
 *
 * If the service is stopped early by the platform, this service stops itself. It should NOT
 * request to be rescheduled.
 *
 * Upon [onStartJob] is called, a timer is started. It will finish the job after given amount of
 * time.
 *
 * For testing and debugging only, you can publish broadcast with a similar intent:
 *
 * adb shell am broadcast -a android.intent.action.PACKAGE_RECENCY_UPDATE --es
 * android.packagerecency.extra.STATE "resume" -ez android.packagerecency.extra.TRANSITION false
 * --es android.packagerecency.extra.PACKAGE_NAME "com.amazon.pantry"
 */
class AppLaunchJobService : JobService(), AmazonActivityManager.IActivitySwitchObserver {

    /** This the package name of the top app (i.e. app launch tip target) on the screen. */
    private lateinit var appLaunchPackageName: String

    /**
     * This is the job scheduling latency of the current job service, measured from the event
     * received time to the start of the job.
     */
    private var schedulingDelayMillis: Long = 0L

    /**
     * Single thread: processEvent calls run one at a time, in the order resume events arrive, and
     * off the observer callback thread.
     */
    private lateinit var executorService: ExecutorService

    /**
     * Check to see if job parameter is initialized. It is initialized when [onStartJob] is called.
     */
    private lateinit var jobParameters: JobParameters

    @Inject
    lateinit var appLaunchEventListener: AppLaunchEventListener

    @Inject
    lateinit var appStoppedEventListener: AppStoppedEventListener

    @Inject
    lateinit var stopSelfTimer: StopSelfTimer

    @Inject
    lateinit var monitorMetricsRecorder: AVTMonitorMetricsRecorder

    override fun onCreate() {
        super.onCreate()
        LOGGER.d("onCreate called")
        val appLaunchModule = AppLaunchModule(this)
        DaggerAppLaunchServiceComponent.builder()
            .appLaunchModule(appLaunchModule)
            .contextModule(ContextModule(this))
            .build()
            .inject(this)
        executorService = Executors.newSingleThreadExecutor()
    }

    /** This only happens when the platform forcefully stops the job. The job is not rescheduled. */
    override fun onStopJob(parameters: JobParameters): Boolean {
        LOGGER.w("App launch job service is forced to be stopped early. Do not reschedule the job.")
        // Elapsed time from the original event to the forced stop. This covers scheduling delay
        // plus the time the job actually ran.
        val jobServiceAliveTimeMillis =
            System.currentTimeMillis() -
                parameters.extras.getLong(KEY_EVENT_RECEIVED_TIME_MILLIS)
        monitorMetricsRecorder.recordTimeMetric(
            "AppLaunchVoiceTip.AppLaunchTip.JobScheduling.StopEarlyDuration",
            jobServiceAliveTimeMillis.toDouble()
        )
        // Returning false tells the scheduler not to reschedule. stopSelf ends the service without
        // going through finishJob.
        stopSelf()
        // 0.0 marks a forced stop; finishJob records 1.0 on the same counter, so the two exits can
        // be told apart.
        monitorMetricsRecorder.addCounter("AppLaunchVoiceTip.JobServiceFinished", 0.0)
        return false
    }

    override fun onStartJob(parameters: JobParameters): Boolean {
        LOGGER.d("onStartJob called")
        val startJobSuccessful: Boolean
        // jobParameters is set at most once per instance, so any later onStartJob on the same
        // instance is refused and ends the service.
        if (this::jobParameters.isInitialized) {
            // Once this Job Service is initialized, it should not restart again.
            LOGGER.w("The job service is already initialized. End this job.")
            stopSelf()
            startJobSuccessful = false
        } else {
            // Stored before the extras are checked, so even a rejected start marks this instance
            // as used. finishJob needs this value for jobFinished.
            this.jobParameters = parameters
            if (!parameters.extras.containsKey(KEY_EVENT_RECEIVED_TIME_MILLIS)) {
                // Without the event received time the job cannot be measured or processed
                // correctly. Don't let this job service continue processing.
                LOGGER.w("Cannot find eventReceivedTime in intent extra. Stop the service.")
                stopSelf()
                startJobSuccessful = false
            } else {
                // For example, an event stamped at 10_000 ms and a job starting at 10_350 ms gives
                // 350 ms latency.
                val jobSchedulingLatency =
                    System.currentTimeMillis() -
                        parameters.extras.getLong(KEY_EVENT_RECEIVED_TIME_MILLIS)
                monitorMetricsRecorder.recordTimeMetric(
                    "AppLaunchVoiceTip.AppLaunchTip.JobScheduling.Latency",
                    jobSchedulingLatency.toDouble()
                )
                schedulingDelayMillis = jobSchedulingLatency
                val appLaunchPackageName = parameters.extras.getString(KEY_PACKAGE_NAME)
                if (appLaunchPackageName != null) {
                    this.appLaunchPackageName = appLaunchPackageName
                    LOGGER.i("$appLaunchPackageName is launched.")
                    // Registered only after appLaunchPackageName is set, so onActivityResume never
                    // reads the lateinit field uninitialized.
                    amazonActivityManager.registerActivitySwitchObserver(this)
                    LOGGER.d("Register activity switch observer.")

                    // After registering activity switch listener, start the stop self timer.
                    stopSelfTimer.start()
                    LOGGER.d("Start stop self timer.")
                    // Returning true keeps the job running after this method returns. It must
                    // later end through finishJob or be stopped by the platform.
                    startJobSuccessful = true
                } else {
                    // When we cannot get the package name from job service parameters, this job
                    // service cannot do anything.
                    LOGGER.d("Cannot find package name in intent extra. Stop the service.")
                    stopSelf()
                    startJobSuccessful = false
                }
            }
        }
        return startJobSuccessful
    }

    /**
     * This is triggered by Android when an activity is resumed. We only want to trigger given
     * voice tip related operation for concerned package.
     */
    override fun onActivityResume(componentName: ComponentName) {
        LOGGER.d("${componentName.packageName} is resumed.")
        // Any resume of another package, including a different app launching, ends tracking for
        // this package.
        if (appLaunchPackageName == componentName.packageName) {
            LOGGER.d(
                "ASO detected the app launching for $appLaunchPackageName. Process app launched " +
                    "event."
            )
            // Repeated resumes of the same package each submit another processEvent; the job keeps
            // running.
            executorService.submit {
                appLaunchEventListener.processEvent(
                    appLaunchPackageName,
                    schedulingDelayMillis
                )
            }
        } else {
            // We only get notification of an activity is resumed. The only time to receive the
            // update is the app launched into foreground, or app closed and activity switched to
            // next one. Either way, we should kill this service because there is no need to track
            // activity switch for our listened package anymore.
            LOGGER.d(
                "ASO detected the app closing for $appLaunchPackageName. Process app stop " +
                    "event and stop our service."
            )
            // Runs inline on the callback thread, so it completes before finishJob ends the job.
            appStoppedEventListener.processEvent(appLaunchPackageName)
            finishJob()
        }
    }

    /**
     * Finish this job service. This method should always be the exit path of this class other than
     * platform forcefully shutting down.
     */
    private fun finishJob() {
        // The second parameter of jobFinished is whether to reschedule the job. Always false for
        // this service.
        jobFinished(jobParameters, false)
        // 1.0 marks a normal finish; onStopJob records 0.0.
        monitorMetricsRecorder.addCounter("AppLaunchVoiceTip.JobServiceFinished", 1.0)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every exit path (finishJob, forced stop or rejected start), so the observer
        // never outlives the service.
        amazonActivityManager.unregisterActivitySwitchObserver(this)
        LOGGER.d("unregister activitySwitchObserver.")
        // Cancelling prevents onFinish from calling finishJob again after the service is gone.
        stopSelfTimer.cancel()
        LOGGER.d("Cancel stop self timer.")
        // A submitted processEvent still runs to its end; the worker thread then exits.
        executorService.shutdown()
        LOGGER.i("Service is destroyed; app launch session is completed.")
    }

    /**
     * This is a timer to stop the voice tip event listeners after a given amount of time. It is
     * more resilient if in some cases launching TIP app -> stopping TIP app event records are
     * dropped. For example, assume we have a flow launch TIP app -> stopping TIP app/launching
     * FireOS app event (-> just stays in FireOS). We cannot receive the last event of launching
     * FireOS app. This timer will stop this service with no event callback.
     */
    inner class StopSelfTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(
            millisInFuture,
            countDownInterval
        ) {
        init {
            LOGGER.d("Create a $millisInFuture ms stop self timer ticks every $countDownInterval " +
                "ms.")
        }

        /**
         * Only onFinish matters; the tick interval has no effect on when the job ends.
         */
        override fun onTick(millisUntilFinished: Long) {
            // No-op.
        }

        override fun onFinish() {
            // The fallback exit when no resume of another package arrives before the timer runs
            // out.
            finishJob()
            LOGGER.i("Stop service because time is up.")
        }
    }

    companion object {
        private val LOGGER = Logger.getLogger(AppLaunchJobService::class.java)

        /**
         * These keys must match between scheduleJob, which writes the extras, and onStartJob,
         * which reads them.
         */
        private const val KEY_PACKAGE_NAME = "appLaunchPackageName"
        private const val KEY_EVENT_RECEIVED_TIME_MILLIS = "eventReceivedTimeMillis"

        /**
         * Schedule a job for app launch tip event processing.
         *
         * @param context
         * @param packageName The name of the foreground app as defined by package recency.
         */
        fun scheduleJob(context: Context, packageName: String) {
            val eventExtras = PersistableBundle()
            eventExtras.putString(KEY_PACKAGE_NAME, packageName)
            // Stamped at scheduling time, so the latency measured in onStartJob includes the
            // scheduler's delay.
            eventExtras.putLong(KEY_EVENT_RECEIVED_TIME_MILLIS, System.currentTimeMillis())

            // A fixed job ID means a new schedule replaces any pending or running job with the
            // same ID. As a result, the newest launch supersedes the previous one.
            val jobInfo = JobInfo.Builder(
                AcaAVTJobIDs.APP_LAUNCH_JOB_ID.getJobID(),
                ComponentName(context, AppLaunchJobService::class.java)
            )
                // Run the job without delay.
                .setOverrideDeadline(0)
                .setExtras(eventExtras)
                .build()

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(jobInfo)
        }
    }
}
