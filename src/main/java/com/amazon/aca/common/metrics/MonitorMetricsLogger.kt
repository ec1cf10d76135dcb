package com.amazon.aca.common.metrics

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.VisibleForTesting
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.aca.common.utils.AcaVersionNumberExtractor
import com.amazon.client.metrics.AndroidMetricsFactoryImpl
import com.amazon.client.metrics.Channel
import com.amazon.client.metrics.MetricEvent
import com.amazon.client.metrics.MetricsFactory
import com.amazon.client.metrics.Priority

/** Monitor metrics logger recording events through the client metrics factory. */
@SuppressLint("WrongConstant")
class MonitorMetricsLogger @VisibleForTesting
/**
 * The constructor is open for tests. Other callers go through getInstance, so they all share one
 * instance.
 */
constructor(context: Context) {

    // Metric factory instance used to generate metrics; falls back to the library instance
    private val metricsFactory = context.getSystemService("com.amazon.client.metrics.api") as? MetricsFactory
            ?: AndroidMetricsFactoryImpl.getInstance(context)

    /** Version string of ACA attached to every metric event. */
    private val versionString = AcaVersionNumberExtractor.getAcaVersionString(context)

    /** An extra pivot value added to every metric event. */
    private var pivotValue: String? = null

    /** An extra pivot key used to differentiate what field [pivotValue] is associated with. */
    private var pivotKey: String? = null

    /** Sets a pivot added to every metric record. */
    fun setPivot(pivotKey: String, pivotValue: String) {
        // The pivot is read each time an event is recorded, so it applies to every later event
        // until it is replaced. Nothing here clears it.
        this.pivotKey = pivotKey
        this.pivotValue = pivotValue
    }

    // This is the shared path for every metric type: build an event, let eventFunction fill it,
    // add the pivot and record it. It returns false when there is no factory or any step throws,
    // and callers log success only on true.
    private fun metricCommon(programName: String, eventFunction: (MetricEvent?) -> Unit): Boolean {
        if (metricsFactory == null) {
            LOGGER.e("Metrics Service could not be accessed: com.amazon.client.metrics.api, cannot log metrics")
            return false
        }

        try {
            val metricEvent = metricsFactory.createMetricEvent(programName, versionString)

            eventFunction.invoke(metricEvent)

            // The pivot is added after the caller's data, and only when both parts are set.
            // setPivot sets them together, so they are both null or both set.
            if (pivotKey != null && pivotValue != null) {
                metricEvent.addString(pivotKey, pivotValue)
            }

            // Every event is recorded with high priority on the anonymous channel.
            metricsFactory.record(metricEvent, Priority.HIGH, Channel.ANONYMOUS)
        } catch (t: Throwable) {
            LOGGER.e("Unexpected error in recordTimeMetric", t)

            return false
        }

        return true
    }

    /**
     * Log counter monitor value to DCM
     * @param metricName The name of the metric
     * @param programName The program name the metric belongs to
     * @param counter : The value to log
     */
    fun addCounter(metricName: String, programName: String, counter: Double) {
        if (metricCommon(programName, {
                    metricEvent -> metricEvent?.addCounter(metricName, counter)
        })) {
            LOGGER.d("Logged counter monitor metric: $metricName $counter programName: $programName")
        }
    }

    /**
     * Log timer monitor to DCM
     * @param metricName The name of the metric
     * @param programName The program name the metric belongs to
     * @param time : The value to log
     */
    fun recordTimeMetric(metricName: String, programName: String, time: Double) {
        if (metricCommon(programName, { metricEvent -> metricEvent?.addTimer(metricName, time) })) {
            LOGGER.d("Logged time metric: $metricName $time programName: $programName")
        }
    }

    /**
     * Logs the duration between the current moment and start time [startTime]
     * @param startTime milliseconds as returned by [System.currentTimeMillis]
     */
    fun recordTimeUntilNow(metricName: String, programName: String, startTime: Long) {
        val currentTime = System.currentTimeMillis()
        // Only start times from 0 up to now, inclusive, are accepted. For example, start 1000 and
        // now 1250 records 250.0 ms. A negative or future start time is reported as an error and
        // nothing is recorded.
        if (startTime in 0..currentTime) {
            recordTimeMetric(metricName, programName, (currentTime - startTime).toDouble())
        } else {
            LOGGER.logBugsnagError(IllegalArgumentException("Incorrect start time: $startTime. Current time: $currentTime."))
        }
    }

    /**
     * Executes the block of code and reports the time it took to execute the code.
     * It is recommended to keep the recording code as short as possible. You should execute the
     * metrics outside the block, right before leaving the block. I.e. execute only the processing
     * in the block. This ensures the recorded time includes minimum possible extra operations
     * that are not being measured: stopwatch turn, etc.
     * MonitorMetricsLogger.getInstance(context).recordTimeMetric(myMetric, PROGRAM_NAME) {compute()}
     */
    @Suppress("UNUSED")
    inline fun <T> recordTimeMetric(metricName: String, programName: String, block: () -> T): T {
        // Because this function is inline, a return inside block leaves the caller and skips
        // recording. An exception from block also skips recording and propagates.
        val startTime = System.currentTimeMillis()
        val res = block.invoke()
        recordTimeUntilNow(metricName, programName, startTime)
        return res
    }

    companion object {

        /** Logger for this class */
        private val LOGGER = Logger.getLogger(MonitorMetricsLogger::class.java)

        private var monitorMetricsLogger: MonitorMetricsLogger? = null

        /**
         * Later calls return the first instance and ignore their context.
         */
        fun getInstance(context: Context): MonitorMetricsLogger {
            var localInstance: MonitorMetricsLogger? = monitorMetricsLogger
            if (localInstance == null) {
                localInstance = MonitorMetricsLogger(context)
                monitorMetricsLogger = localInstance
            }

            return localInstance
        }
    }
}
