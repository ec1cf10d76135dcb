/*
 * Checks InstaHintsHelperUtils' expiry test and its daily-cap choice of DAEs to sync, with sync
 * times set relative to one `now` read when the test is constructed and intervals in hours.
 */
package com.amazon.aca.instahints.provider.utility

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstaHintsHelperUtilsTest {
    private val utils = InstaHintsHelperUtils()
    private val now = System.currentTimeMillis()
    private val hour = 3_600_000L

    @Test
    fun hintsExpireWhenNeverSyncedOrPastTheSyncInterval() {
        // Against a 6-hour interval: a DAE with no entry is expired, one synced 1 hour ago is not,
        // and one synced 7 hours ago is.
        val synced = mapOf("recent" to now - hour, "old" to now - 7 * hour)
        assertTrue(utils.isHintExpired("never", synced, 6 * hour))
        assertFalse(utils.isHintExpired("recent", synced, 6 * hour))
        assertTrue(utils.isHintExpired("old", synced, 6 * hour))
    }

    @Test
    fun dailyCapLeavesSlotsForTheOldestDAEsAfterThoseSyncedTodayAndExpiredNonEntertainmentOnes() {
        val synced = mapOf("today" to now - hour, "yesterday" to now - 30 * hour, "lastWeek" to now - 170 * hour,
            "home" to now - 40 * hour)
        val due = listOf("yesterday", "never", "lastWeek")
        // 5 a day: "today" and the expired non-entertainment "home" take two, the three due fit, never-synced first.
        assertEquals(listOf("never", "lastWeek", "yesterday"), utils.getDAEsToSyncCurrently(due, synced, 5, listOf("home"), 6 * hour))
        // A cap of 3 leaves one slot after the two taken, which goes to the never-synced DAE; a
        // cap of 2 leaves none. Otherwise the oldest comes first, so lastWeek (170 h) precedes
        // yesterday (30 h).
        assertEquals(listOf("never"), utils.getDAEsToSyncCurrently(due, synced, 3, listOf("home"), 6 * hour))
        assertEquals(emptyList<String>(), utils.getDAEsToSyncCurrently(due, synced, 2, listOf("home"), 6 * hour))
    }
}
