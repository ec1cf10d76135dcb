/*
 * Holds the result of one HTTP request: the request status, an optional response status, code,
 * message and latency, and a typed body. The secondary constructor copies these from a Retrofit
 * Response, and logLatencyMetric later sends the stored latency to a metrics recorder.
 */
package com.amazon.aca.livecards.server.contract

import com.amazon.aca.common.extensions.getLatency
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import retrofit2.Response

data class ResponseAndStatus<out T>(
    val httpRequestStatus: HTTPRequestStatus,
    val httpResponseStatus: HTTPResponseStatus? = null,
    val httpResponseCode: Int? = -1,
    val httpResponseMessage: String? = null,
    private val httpResponseLatency: Double? = null,
    val response: T? = null
) {
    constructor(httpRequestStatus: HTTPRequestStatus, httpResponse: Response<@UnsafeVariance T>, response: T? = null) :
            this(
                httpRequestStatus,
                HTTPResponseStatus.from(httpResponse.isSuccessful),
                httpResponse.code(),
                httpResponse.message(),
                httpResponse.getLatency(),
                response
            )

    fun logLatencyMetric(latencyMetricName: String, monitorMetricsRecorder: PlatformMonitorMetricsRecorder) {
        // Latency is recorded only for a Success status with a non-null latency, so failures and
        // instances left at the null default record nothing.
        if (httpResponseStatus == HTTPResponseStatus.Success) {
            httpResponseLatency?.let { latency ->
                monitorMetricsRecorder.recordTimeMetric(latencyMetricName, latency)
            }
        }
    }
}
