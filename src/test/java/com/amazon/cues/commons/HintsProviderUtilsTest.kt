/*
 * Checks that HintsProviderUtils folds cursor rows sharing a HINT_ID into one hint with content
 * per locale, and that a request's JSON, request id and hint limit come back out of the selection
 * args built from its bundle.
 */
package com.amazon.cues.commons

import android.database.MatrixCursor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HintsProviderUtilsTest {
    private val utils = HintsProviderUtils()

    @Test
    fun rowsOfOneHintMergeIntoContentPerLocale() {
        // Hint b has rows in two locales, with a row of hint a between them, so merging has to go
        // by ID and not by adjacent rows.
        val cursor = MatrixCursor(arrayOf("HINT_ID", "LOCALE", "CAPTION", "DESCRIPTION", "AVT_TITLE")).apply {
            addRow(arrayOf("b", "en_us", "Try b", "Do b", "Tip"))
            addRow(arrayOf("a", "en_us", "Try a", "Do a", "Tip"))
            addRow(arrayOf("b", "es_us", "Prueba b", "Haz b", "Consejo"))
        }
        cursor.moveToFirst()
        val hints = utils.getResponseFromCursor(cursor)
        // Expecting b before a shows that hints keep the order in which their IDs first appear,
        // rather than being sorted by ID.
        assertEquals(listOf(setOf("en_us", "es_us"), setOf("en_us")), hints.map { it.localizedHintContent.keys })
        val spanish = hints[0].localizedHintContent["es_us"]!!
        assertEquals(listOf("Prueba b", "Haz b", "Consejo"), listOf(spanish.caption, spanish.description, spanish.avtTitle))
        assertEquals("Try a", hints[1].localizedHintContent["en_us"]!!.caption)
    }

    @Test
    fun selectionArgsFollowTheProjection() {
        val args = utils.getRequestArrayObjectFromBundle(utils.buildRequestBundle("""{"cuesRequestContextList":[{"mDomain":"AVT"}]}""", 9, 3))
        assertEquals("AVT", utils.getCuesRequestFromSelectionArgs(args).cuesRequestContext[0].domain)
        assertEquals(9 to 3, utils.getRequestIdFromSelectionArgs(args) to utils.getHintLimitFromSelectionArgs(args))
        // None of these entries is a number, so both lookups fall back to -1 instead of throwing.
        val bad = arrayOf("{}", "nine", "")
        assertEquals(-1 to -1, utils.getRequestIdFromSelectionArgs(bad) to utils.getHintLimitFromSelectionArgs(bad))
    }
}
