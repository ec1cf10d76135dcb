package com.amazon.aca.common.metrics

/**
 * List of all metrics emitted from LiveCardsSystemRefresher
 */
object LiveCardsSystemRefresher {

    /**
     * Both keys below end in a literal %s, so they must go through String.format with the
     * marketplace domain before being recorded.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsSystemRefresher"

    /**
     * Amount of apps added by the microService. %s represents the marketplace domain name
     */
    const val APPS_INGESTED = "$PREFIX.AppsIngested.%s"

    /**
     * Amount of apps removed by the microService. %s represents the marketplace domain name
     */
    const val APPS_REMOVED = "$PREFIX.AppsRemoved.%s"
}
