package com.amazon.aca.common.metrics

/**
 * Monitor metrics interface.
 * Allows for recording metrics with additional or different information
 */
interface IMonitorMetricsRecorder {
    /**
     * Add count to a metric, if not present the metric will be added.
     */
    fun addCounter(metricName: String, counter: Double = 1.0)

    /**
     * Adds 1 to a metric if [isConditionMet], otherwise 0.
     */
    fun record(metricName: String, isConditionMet: Boolean) {
        // A false condition records 0.0 instead of skipping, so every call still counts as a
        // sample: 3 true out of 4 calls sum to 3.0 over 4 samples.
        addCounter(metricName, if (isConditionMet) 1.0 else 0.0)
    }

    /**
     * Records how long it took to perform [block] and returns its result.
     */
    fun <T> recordTimeMetric(metricName: String, block: () -> T): T

    /**
     * Takes in a double to represent some measurement as a double metric
     */
    fun recordTimeMetric(metricName: String, time: Double)

    /**
     * Takes in a long value as timestamp to represent some measurement
     * and will be recorded as a double metric
     */
    fun recordTimeUntilNow(metricName: String, startTime: Long)
}
