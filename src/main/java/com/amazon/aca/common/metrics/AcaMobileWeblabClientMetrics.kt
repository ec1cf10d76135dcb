package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in AcaMobileWeblabClient.
 */
object AcaMobileWeblabClientMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.AcaMobileWeblabClient"

    const val CUSTOMER_INFO_INVALID = "$PREFIX.CustomerInfo.Invalid"
    /**
     * Resolves to "AppstoreAlexaAndroidClient.AcaMobileWeblabClient.Init.Timeout"; editing a
     * suffix renames the emitted metric.
     */
    const val INIT_TIMEOUT = "$PREFIX.Init.Timeout"
    const val INIT_LATENCY = "$PREFIX.Init.Latency"
    const val INIT_ERROR = "$PREFIX.Init.Error"
    const val GET_TREATMENT_ERROR = "$PREFIX.GetTreatment.Error"
}
