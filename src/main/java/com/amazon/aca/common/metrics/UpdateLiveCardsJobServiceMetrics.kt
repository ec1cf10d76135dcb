/*
 * Names the metrics for the live-card update job, each as one compile-time constant that adds a
 * dotted suffix to a shared prefix, so every name shares one namespace.
 */
package com.amazon.aca.common.metrics

/**
 * List of metrics emitted from UpdateLiveCardsJobService and helper classes to UpdateLiveCardsJobService.
 */
object UpdateLiveCardsJobServiceMetrics {
    /**
     * The suffix constants are built from this prefix at compile time, so changing it renames
     * every metric at once.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.UpdateLiveCardsDb"

    const val UPDATE_LIVE_CARDS_SUCCESS = "$PREFIX.Success"

    const val UPDATE_LIVE_CARDS_SERVICE_HEALTH = "$PREFIX.Health"

    const val MODE_SWITCH_SERVICE_AVAILABLE = "$PREFIX.ModeSwitchService.Available"

    const val MODE_SWITCH_SERVICE_UPDATE_MODE_INACCURATE = "$PREFIX.ModeSwitchService.Update.Mode.Inaccurate"

    const val TABLET_MODE_LIVE_CARDS_REFRESH_UNSUCCESSFUL = "$PREFIX.TabletMode.Unsuccessful"

    const val UPDATE_LIVE_CARDS_SERVICE_APPLICATION_UNINITIALIZED = "$PREFIX.Application.Uninitialized"

    const val INSERT_DB_ERROR = "$PREFIX.InsertDb.Error"

    const val DELETE_FTUE_CARD = "$PREFIX.DeleteFtueCard"

    const val JOB_LATENCY = "$PREFIX.Job.Latency"
}
