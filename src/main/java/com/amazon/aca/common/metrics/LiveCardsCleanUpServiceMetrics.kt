package com.amazon.aca.common.metrics

/**
 * Class that defines keys used to identify metrics used in LiveCardsCleanUpService.
 */
object LiveCardsCleanUpServiceMetrics {
    private const val PREFIX = "AppstoreAlexaAndroidClient.LiveCardsCleanUpService"
    const val CLEANUP_SUCCESS = "$PREFIX.Cleanup.Success"
    /**
     * Resolves to "AppstoreAlexaAndroidClient.LiveCardsCleanUpService.Health", one segment shorter
     * than the Cleanup.Success key.
     */
    const val CLEANUP_SERVICE_HEALTH = "$PREFIX.Health"
    const val INITIALIZATION_SCHEDULED = "$PREFIX.Initialization.Scheduled"
}
