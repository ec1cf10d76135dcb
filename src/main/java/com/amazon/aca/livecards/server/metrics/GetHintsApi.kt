/*
 * Metric names for the GetHints call: status templates, a latency name and three response
 * counters.
 */
package com.amazon.aca.livecards.server.metrics

object GetHintsApi {
    private const val PREFIX = "GetHints"

    const val RESPONSE_STATUS = PREFIX + ".ResponseStatus.%s"
    const val RESPONSE_STATUS_CODE = PREFIX + ".ResponseStatusCode.%s"

    /**
     * Empty, valid and null responses each get their own counter name.
     */
    const val GET_HINTS_EMPTY_COUNT = "$PREFIX.EmptyResponseCount"
    const val GET_HINTS_VALID_COUNT = "$PREFIX.ValidResponseCount"
    const val GET_HINTS_NULL_COUNT = "$PREFIX.NullResponseCount"
    const val GET_HINTS_LATENCY = "$PREFIX.Latency"
}
