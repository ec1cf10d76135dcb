/*
 * Collects InstaHints metric names, each the "InstaHints." prefix plus a suffix, for entertainment
 * and non-entertainment hint requests and for forced and periodic sync counters.
 */
package com.amazon.aca.avt.metrics

object InstaHintsMetrics {
    private const val PREFIX = "InstaHints"

    // GetEntertainmentHint domain metrics
    const val GET_ENTERTAINMENT_DAE = "${PREFIX}.GetEntertainmentDomainDAE"
    const val GET_NON_ENTERTAINMENT_DAE = "${PREFIX}.GetNonEntertainmentDomainDAE"

    // AHS sync metrics
    const val AHS_SYNC_FORCED_DAE_COUNT = "${PREFIX}.AHSSyncForcedDAECount"
    const val AHS_SYNC_FORCED_LIMIT_REACHED = "${PREFIX}.AHSSyncForcedLimitReached"

    const val AHS_SYNC_PERIODIC_DAE_COUNT = "${PREFIX}.AHSSyncPeriodicDAECount"
    const val AHS_SYNC_PERIODIC_DAYS_GAP = "${PREFIX}.AHSSyncPeriodicDaysGap"
    const val AHS_SYNC_PERIODIC_LIMIT_REACHED = "${PREFIX}.AHSSyncPeriodicLimitReached"

    const val AHS_SYNC_PERIODIC_UNNECESSARY = "${PREFIX}.AHSSyncPeriodicTotalUnnecessary"
    const val AHS_SYNC_PERIODIC_WITH_LIMIT_UNNECESSARY = "${PREFIX}.AHSSyncPeriodicWithLimitUnnecessary"

    /**
     * The trailing %s is a format placeholder, so callers must fill it with String.format before
     * emitting; if the name is used raw, the literal %s stays in it.
     */
    const val GET_LAUNCHER_VERSION_CODE_EXCEPTION = "${PREFIX}.VizziniSync.LauncherAPKVersionCodeRetrievalException.%s"
}
