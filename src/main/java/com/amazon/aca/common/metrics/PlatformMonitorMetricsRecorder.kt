/*
 * Fans each metric call out to two loggers under the program name AcaPlatform:
 * MonitorMetricsLogger first, then MinervaMetricsLogger, for counters and timers. Both loggers are
 * shared process-wide instances fetched once at construction, so every injected recorder writes
 * through the same objects.
 */
package com.amazon.aca.common.metrics

import android.content.Context
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

class PlatformMonitorMetricsRecorder @Inject constructor(context: Context) : IMonitorMetricsRecorder {

    private val minervaMetricsLogger: MinervaMetricsLogger = MinervaMetricsLogger.getInstance(context)
    private val monitorMetricsLogger: MonitorMetricsLogger = MonitorMetricsLogger.getInstance(context)
    val LOGGER = Logger.getLogger(PlatformMonitorMetricsRecorder::class.java)

    /**
     * Left to the interface's own default implementation.
     */
    override fun record(metricName: String, isConditionMet: Boolean) = super.record(metricName, isConditionMet)
    override fun addCounter(metricName: String, counter: Double) {
        LOGGER.v("Calling DCM API for counters in PlatformMonitorMetrics")
        monitorMetricsLogger.addCounter(metricName, "AcaPlatform", counter)
        LOGGER.v("Calling new Minerva API for counters in PlatformMonitorMetrics")
        // MonitorMetricsLogger catches and logs its own failures, so this Minerva call still runs
        // when the first one fails.
        minervaMetricsLogger.recordEvent("mbfp5dyk", "xu1x/2/02330410", metricName, counter, "AcaPlatform")
    }
    override fun recordTimeMetric(metricName: String, time: Double) {
        LOGGER.v("Calling DCM API for timers in PlatformMonitorMetrics")
        monitorMetricsLogger.recordTimeMetric(metricName, "AcaPlatform", time)
        LOGGER.v("Calling new Minerva API for timers in PlatformMonitorMetrics")
        minervaMetricsLogger.recordTimeMetric("mbfp5dyk", "xu1x/2/02330410", metricName, "AcaPlatform", time)
    }
    override fun recordTimeUntilNow(metricName: String, startTime: Long) {
        LOGGER.v("Calling DCM API for TimeUntilNow in PlatformMonitorMetrics")
        // MonitorMetricsLogger skips a start time outside 0..now and reports an error instead. The
        // Minerva call still receives the same start time.
        monitorMetricsLogger.recordTimeUntilNow(metricName, "AcaPlatform", startTime)
        LOGGER.v("Calling new Minerva API for TimeUntilNow in PlatformMonitorMetrics")
        minervaMetricsLogger.recordTimeUntilNow("mbfp5dyk", "xu1x/2/02330410", metricName, "AcaPlatform", startTime)
    }
    /**
     * Times the block here and reports only to Minerva. If the block throws, nothing is recorded
     * and the exception propagates to the caller.
     */
    override fun <T> recordTimeMetric(metricName : String, block : () -> T) : T {
        val startTime = System.currentTimeMillis()
        val res = block.invoke()
        minervaMetricsLogger.recordTimeUntilNow("mbfp5dyk", "xu1x/2/02330410", metricName, "AcaPlatform", startTime)
        return res
    }
}
