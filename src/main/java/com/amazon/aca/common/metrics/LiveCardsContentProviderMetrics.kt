package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in LiveCardsContentProvider.
 */
object LiveCardsContentProviderMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsContentProvider"

    /**
     * The key string differs from the constant name:
     * "AppstoreAlexaAndroidClient.LiveCardsContentProvider.ExperimentWeblab.Allocation".
     */
    const val PERCENTAGE_AVERAGE_OF_CUSTOMERS_RECEIVING_CARDS = "$PREFIX.ExperimentWeblab.Allocation"
    const val QUERY_LATENCY = "$PREFIX.Query.Latency"
    const val QUERY_SET_EXTRAS_ERROR = "$PREFIX.Query.SetExtras.Error"
    const val QUERY_SUCCESS = "$PREFIX.Query.Success"
    const val CURSOR_COUNT = "$PREFIX.CursorCount"
}
