/*
 * Groups failure metric names; PREFIX has no trailing dot, so each name adds its own.
 */
package com.amazon.aca.common.metrics

object NexusMetricsLoggerMetrics {
    private const val PREFIX = "${PROGRAM_NAME}.NexusMetricsLogger"
    const val METRIC_LOG_FAIL_CUSTOMER_ID_NULL = "$PREFIX.MetricLog.Fail.CustomerId.Null"
    const val METRIC_LOG_FAIL_UNKNOWN = "$PREFIX.MetricLog.Fail.Unknown"
}
