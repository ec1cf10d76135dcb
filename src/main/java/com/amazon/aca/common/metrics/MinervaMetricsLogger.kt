package com.amazon.aca.common.metrics

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.VisibleForTesting
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.minerva.client.api.AmazonMinerva
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder
import com.amazon.minerva.client.api.MetricEvent
import com.amazon.minerva.client.api.Predefined

/**
 * This helper class is for logging to the Amazon Minerva client app.
 * @param contextData the context that will be used to build the AmazonMinerva client.
 */
@SuppressLint("WrongConstant")
class MinervaMetricsLogger @VisibleForTesting constructor(private val contextData: Context) {

    companion object {
        private val LOGGER = Logger.getLogger(MinervaMetricsLogger::class.java)

        private const val DEFAULT_REGION = "us-east-1"
        private const val COUNT_NAME = "Count"
        private const val TIME_NAME = "Timer"
        private const val EVENT_NAME = "EventName"
        private const val PACKAGE_NAME = "PackageName"
        /**
         * This holds a single shared instance that is created lazily on the first getInstance
         * call.
         */
        private var minervaMetricsLogger: MinervaMetricsLogger? = null

        /**
         * The first call's context builds the instance, and later calls return that same instance
         * and ignore their context argument.
         */
        fun getInstance(context: Context): MinervaMetricsLogger {
            if (minervaMetricsLogger == null) {
                minervaMetricsLogger = MinervaMetricsLogger(context)
            }
            return minervaMetricsLogger!!
        }
    }

    /**
     * The client is built once per logger and always uses DEFAULT_REGION, so every event recorded
     * here goes to that one region.
     */
    private var minervaClient: AmazonMinerva = AmazonMinervaClientBuilder.standard(contextData)
            .withRegion(DEFAULT_REGION)
            .build()

    /**
     * This method will record an EventMetric to AmazonMinerva.
     *
     * @param metricGroupId [String] the name of the group for the metric
     * @param schemaId [String] schemaId for the metric
     * @param metricName [String] the name of the metric
     * @param count [Double?] the number of occurrences of the metric to record; nothing is recorded when null.
     * @param programName [String]the name of program to record
     */
    fun recordEvent(
        metricGroupId: String,
        schemaId: String,
        metricName: String,
        count: Double?,
        programName: String
    ) {
        LOGGER.i("recordEvent with metricGroupId: $metricGroupId, schemaId: $schemaId, " +
                "key: $metricName, count: $count, programname: $programName ")

        // A null count is logged as an error and dropped, so no event is recorded for it.
        if (count == null) {
            LOGGER.e("count is null! Cannot record the metric with key: $metricName.")
        } else {
            val event = createEvent(metricGroupId, schemaId, metricName, programName)
            // Counts are stored under the Count field, while timings use Timer, so the two kinds
            // of event differ only by field name.
            event.addDouble(COUNT_NAME, count)
            minervaClient.record(event)
        }
    }

    /**
     * This method will record a time-based metric TimeMetricEvent. This method is a more
     * expressive way to add metrics for certain event types over just addDouble.
     * @param metricGroupId [String] the name of the group for the metric.
     * @param schemaId [String] schemaId for the metric.
     * @param metricName [String] the EventName for the metric
     * @param programName [String] the PackageName for the metric
     * @param time [Double] the time associated to the metric.
     */
    fun recordTimeMetric(metricGroupId: String, schemaId: String,
                         metricName: String, programName: String, time: Double) {
        LOGGER.i("Logged time metric: $metricName $time programName: $programName")
        val event = createEvent(metricGroupId, schemaId, metricName, programName)
        // The value is recorded as given, with no check on its sign or unit.
        event.addDouble(TIME_NAME, time)
        minervaClient.record(event)
    }

    /**
     * This method will record a time-based metric TimeMetricEvent. The difference between the
     * current time and [startTime] will be recorded; an invalid [startTime] is reported as an error.
     * @param metricGroupId [String] the name of the group for the metric.
     * @param schemaId [String] schemaId for the metric.
     * @param metricName [String] the EventName for the metric
     * @param programName [String] the PackageName for the metric.
     * @param startTime [Long] the time in milliseconds associated to the metric.
     */
    fun recordTimeUntilNow(metricGroupId: String, schemaId: String, metricName: String,
                           programName: String, startTime: Long) {
        val currentTime = System.currentTimeMillis()
        // The start time must lie between 0 and now. For example, with a start of 1000 and a
        // current time of 1250, this records 250.0 ms. A negative or future start is reported to
        // Bugsnag and nothing is recorded.
        if (startTime >= 0 && startTime <= currentTime) {
            val metricTime = (currentTime - startTime).toDouble()
            recordTimeMetric(metricGroupId, schemaId, metricName, programName, metricTime)
        } else {
            LOGGER.logBugsnagError(
                    IllegalArgumentException("Incorrect start time: $startTime. Current time: $currentTime."))
        }
    }

    /**
     * This method will record a time-based metric TimeMetricEvent. It will execute [block]
     * and log its completion time. The return value is the result of the execution of [block].
     * @param metricGroupId [String] the name of the group for the metric.
     * @param schemaId [String] schemaId for the metric.
     * @param metricName [String] the EventName for the metric
     * @param programName [String] the PackageName for the metric.
     * @param block [() -> T] the execution block for which to log execution completion time
     * @return the result of calling [block]
     */
    fun <T> recordTimeMetric(metricGroupId: String, schemaId: String, metricName: String,
                             programName: String, block: () -> T): T {
        // The start time is taken before the block runs, so the elapsed time covers the whole
        // block.
        val start = System.currentTimeMillis()
        // If the block throws, the exception propagates and no time metric is recorded.
        val result = block()
        recordTimeUntilNow(metricGroupId, schemaId, metricName, programName, start)
        return result
    }

    /**
     * Create a MetricEvent with the EventName and PackageName fields and the predefined fields.
     * @param metricGroupId the name of the group for the metric
     * @param schemaId schemaId for the metric
     * @param metricName the EventName for the metric
     * @param programName the PackageName for the metric
     */
    fun createEvent(metricGroupId: String, schemaId: String, metricName: String, programName: String): MetricEvent {
        // EventName and PackageName are added first, then the predefined fields, so every event
        // built here carries all four.
        val event = MetricEvent(metricGroupId, schemaId)
        event.addString(EVENT_NAME, metricName)
        event.addString(PACKAGE_NAME, programName)
        addPredefinedFields(event)
        return event
    }

    /**
     * Add the predefined fields to the MetricEvent.
     * @param event
     */
    fun addPredefinedFields(event: MetricEvent) {
        // Add Minerva predefined fields to event
        event.addPredefined(Predefined.DEVICE_TYPE)
        // Device type and marketplace id are attached to every event created through createEvent.
        event.addPredefined(Predefined.MARKETPLACE_ID)
    }
}
