/*
 * Picks which DAEs to sync within a daily budget, decides whether a DAE's hints are stale, and
 * pulls a bound argument out of a SQL-style selection. getDAEsToSyncCurrently uses isHintExpired
 * to count expired non-entertainment DAEs against the budget, then fills the rest with the
 * oldest-synced candidates. The class holds no state besides its logger, and all times are epoch
 * milliseconds.
 */
package com.amazon.aca.instahints.provider.utility

import com.amazon.aca.common.logging.Logger

class InstaHintsHelperUtils {
    companion object {
        private val LOGGER: Logger = Logger.getLogger(
            InstaHintsHelperUtils::class.java
        )
    }

    /**
     * Returns true when no sync time is recorded, or when the last sync time plus the interval is
     * earlier than now. For example, with last sync 1000, interval 500 and now 1600, 1500 < 1600
     * means expired; exactly equal means not expired.
     */
    fun isHintExpired(
        DAE: String,
        mapDAEToLastAHSSyncTime: Map<String, Long>,
        syncIntervalAHSInstantHints: Long
    ): Boolean {
        if (mapDAEToLastAHSSyncTime[DAE] == null) {
            LOGGER.i("mapDAEToLastAHSSyncTime is null for DAE: $DAE")
            return true
        } else if (mapDAEToLastAHSSyncTime[DAE]?.let { it + syncIntervalAHSInstantHints }!! < System.currentTimeMillis()) {
            LOGGER.i("DAE expired: $DAE. mapDAEToLastAHSSyncTime[DAE]: ${mapDAEToLastAHSSyncTime[DAE]}")
            return true
        }
        LOGGER.i("Hints are neither null nor expired")
        return false
    }

    // Returns the argument bound to "key = ?" in the selection, if any.
    fun getQueryParam(key: String, selection: String?, selectionArgs: Array<out String?>?): String? {
        val regEx: Regex = Regex(" *$key *= *[?] *")
        // Clauses split on the whole word only; each argument belongs to the "?" it fills, counted
        // over the clauses before it.
        val clauses = selection?.split("\\b(and|AND)\\b".toRegex())
        // Only the first matching clause counts, and the result is null when the selection is
        // null, nothing matches, or the argument index is out of range. For example, "a = ? AND b
        // = ?" with args ["1","2"] and key "b" matches clause 1; one "?" comes before it, so the
        // result is "2".
        return clauses
            ?.mapIndexedNotNull { idx, clause -> if (clause.matches(regEx)) selectionArgs?.getOrNull(clauses.take(idx).sumOf { it.count { c -> c == '?' } }) else null }
            ?.getOrNull(0)
    }

    fun getDAEsToSyncCurrently(
        ahsSyncForDAEListAll: List<String>,
        mapDAEToLastAHSSyncTime: Map<String, Long>,
        ahsDailySyncDAECount: Int,
        nonEntertainmentDomainList: List<String>,
        syncIntervalAHSInstantHints: Long
    ): List<String> {
        var AHSSyncForDAEListFinal: MutableList<String> = ArrayList()
        LOGGER.i(
            "AHSSyncForDAEListAll size: " + ahsSyncForDAEListAll.size
                    + " mapDAEToLastAHSSyncTime size: " + mapDAEToLastAHSSyncTime.size
                    + " ahsDailySyncDAECount: " + ahsDailySyncDAECount
        )
        var countOfDAEsSyncedToday = 0
        for (entry in mapDAEToLastAHSSyncTime.entries) {
            // Counts every map entry synced within the last 86,400,000 ms (24 hours), including
            // DAEs that are not in the candidate list.
            if (System.currentTimeMillis() - entry.value <= 24 * 60 * 60 * 1000) {
                LOGGER.i("DAE already synced today: ${entry.key}")
                countOfDAEsSyncedToday++
            }
        }
        LOGGER.i("Number of DAE's already synced today: $countOfDAEsSyncedToday")
        // Expired non-entertainment DAEs outside the candidate list use up budget even though they
        // are not returned here.
        for (nonEntertainmentDAE in nonEntertainmentDomainList) {
            if (!ahsSyncForDAEListAll.contains(nonEntertainmentDAE)) {
                if (isHintExpired(
                        nonEntertainmentDAE,
                        mapDAEToLastAHSSyncTime,
                        syncIntervalAHSInstantHints
                    )
                ) {
                    LOGGER.i("Prioritising non-entertainment DAE = $nonEntertainmentDAE")
                    countOfDAEsSyncedToday++
                }
            }
        }
        if (countOfDAEsSyncedToday < ahsDailySyncDAECount) {
            // For example, a budget of 5 with 2 DAEs synced today and 1 expired non-entertainment
            // DAE leaves 2 slots.
            val ahsDailySyncDAECountFinal = ahsDailySyncDAECount - countOfDAEsSyncedToday
            val mapDAEToLastAHSSyncTimeForDAEsToSync: MutableMap<String, Long> =
                LinkedHashMap()
            for (DAE in ahsSyncForDAEListAll) {
                if (mapDAEToLastAHSSyncTime[DAE] != null) {
                    LOGGER.d(
                        "mapDAEToLastAHSSyncTime is not null for DAE: "
                                + DAE
                    )
                    // Duplicate DAEs in the input collapse into one key, so they are never
                    // returned twice.
                    mapDAEToLastAHSSyncTimeForDAEsToSync[DAE] = mapDAEToLastAHSSyncTime[DAE]!!
                } else {
                    // A DAE that was never synced gets time 0, so it sorts ahead of every synced
                    // DAE.
                    mapDAEToLastAHSSyncTimeForDAEsToSync[DAE] = 0L
                    LOGGER.i(
                        "mapDAEToLastAHSSyncTime is null for DAE: "
                                + DAE
                    )
                }
            }
            LOGGER.d(
                "mapDAEToLastAHSSyncTimeForDAEsToSync size: "
                        + mapDAEToLastAHSSyncTimeForDAEsToSync.size
            )
            if (mapDAEToLastAHSSyncTimeForDAEsToSync.isNotEmpty()) {
                // The sort is ascending by last sync time, so the oldest DAEs fill the remaining
                // slots first. toMap keeps that order.
                AHSSyncForDAEListFinal = mapDAEToLastAHSSyncTimeForDAEsToSync
                    .toList()
                    .sortedBy { it.second }
                    .toMap()
                    .keys
                    .take(ahsDailySyncDAECountFinal)
                    .toMutableList()
            }
            LOGGER.i("AHSSyncForDAEListFinal size: " + AHSSyncForDAEListFinal.size)
        } else {
            LOGGER.i(
                "ahsDailySyncDAECountFinal is 0. Returning empty list and " +
                        "countOfDAEsSyncedToday is $countOfDAEsSyncedToday"
            )
        }
        // The result is empty when the budget is already used up or there are no candidates.
        return AHSSyncForDAEListFinal
    }
}
