package com.amazon.aca.avt.controller

import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.runnable.CancelAppLaunchTip
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

/**
 * Controller responsible for listening to the event when an app is stopped.
 *
 * @property avtCoreManager a manager of the executor service dedicated for AVT
 * @property cancelAppLaunchTip a wrapper for canceling the last scheduled voice tip
 * @property monitorMetricsRecorder a monitor metrics recorder for logging app stopped events
 */
class AppStoppedEventListener @Inject constructor(
    private val avtCoreManager: AVTCoreManager,
    private val cancelAppLaunchTip: CancelAppLaunchTip,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder
) : AVTEventListener {
    companion object {
        val LOGGER = Logger.getLogger(AppStoppedEventListener::class.java)
    }
    /**
     * Cancels any running or pending voice tip job, runs the cancel runnable and shuts down the
     * AVT executor.
     *
     * @param packageName The name of the app that was stopped
     */
    override fun processEvent(packageName: String) {
        LOGGER.i("App stopped event started for $packageName.")

        // The executor is shared through the singleton manager, so after this every later submit
        // of an app launch tip returns false.
        avtCoreManager.cancelAndShutdown(cancelAppLaunchTip.createCancelAppLaunchTipRunnable())

        // Counted on every stop event, including stops that arrive after the executor is already
        // shut down.
        monitorMetricsRecorder.addCounter(
            metricName = "AppStopped.Count"
        )
    } // processEvent(String)
}
