package com.amazon.aca.avt.loader

import android.database.ContentObserver
import android.os.Handler
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.logging.Logger
import dagger.Lazy

/**
 * AlexaLocaleContentObserver is used to observe the changes to the alexa_locale_setting Uri
 * provided by vizzini. This observer records the change, then reloads the locale on every
 * notification, including self-notifications.
 */
class AlexaLocaleContentObserver(
    handler: Handler?,
    private val alexaLocaleLoader: AlexaLocaleLoader,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder,
    private val acaAuthUtility: Lazy<AcaAuthUtility>
) : ContentObserver(handler) {
    val LOGGER = Logger.getLogger(AlexaLocaleContentObserver::class.java)

    /**
     * @return true so that changes originating from this process are delivered to this observer
     * as well.
     */
    override fun deliverSelfNotifications() = true

    /**
     * If there's a change in the Uri being observed, reloads the language being supported to the
     * device
     * @param selfChange true if the change originates from the current process.
     */
    override fun onChange(selfChange: Boolean) {
        LOGGER.d("AlexaContentObserver : onChange($selfChange)")
        // The Lazy is resolved only when the first change arrives.
        val deviceType = acaAuthUtility.get().deviceType
        // A null device type is counted under UNKNOWN_DEVICE, so every change still lands in some
        // per-device counter.
        val deviceTypeMetric = deviceType ?: "UNKNOWN_DEVICE"
        monitorMetricsRecorder.addCounter(
            "ConfigSync.AlexaLocaleObserverChange_" + deviceTypeMetric, 1.0
        )
        super.onChange(selfChange)
        // The counter is recorded before the reload, so it counts every change even when loading
        // fails.
        alexaLocaleLoader.fetchAlexaLocale()
    }
}
