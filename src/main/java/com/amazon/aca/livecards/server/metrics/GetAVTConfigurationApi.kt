/*
 * Metric names for the GetAVTConfiguration call, all sharing one prefix.
 */
package com.amazon.aca.livecards.server.metrics

object GetAVTConfigurationApi {
    private const val PREFIX = "GetAVTConfiguration"

    const val RESPONSE_STATUS = PREFIX + ".ResponseStatus.%s"
    /**
     * Formatting this template with 404 gives GetAVTConfiguration.ResponseStatusCode.404.
     */
    const val RESPONSE_STATUS_CODE = PREFIX + ".ResponseStatusCode.%s"

    const val GET_AVT_CONFIGURATION_LATENCY = "$PREFIX.Latency"
}
