/*
 * Names for the health and latency metrics of the job that removes expired live cards.
 */
package com.amazon.aca.common.metrics

object RemoveExpiredLiveCardsMetrics {
    private const val PREFIX = "${PROGRAM_NAME}.RemoveExpiredLiveCards"
    const val REMOVE_EXPIRED_CARDS_SERVICE_HEALTH = "$PREFIX.Health"
    const val JOB_LATENCY = "$PREFIX.Latency"
}
