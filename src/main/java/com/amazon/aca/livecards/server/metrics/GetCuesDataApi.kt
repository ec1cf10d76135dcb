/*
 * Metric names for the GetCuesData call, all sharing one prefix.
 */
package com.amazon.aca.livecards.server.metrics

object GetCuesDataApi {
    private const val PREFIX = "GetCuesData"

    /**
     * The %s templates must go through String.format before they are valid names.
     */
    const val RESPONSE_STATUS = PREFIX + ".ResponseStatus.%s"
    const val RESPONSE_STATUS_CODE = PREFIX + ".ResponseStatusCode.%s"

    const val GET_CUES_DATA_LATENCY = "$PREFIX.Latency"
}
