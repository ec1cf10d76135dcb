/*
 * Queries the insta hints content provider the way the launcher would, off the main thread, and
 * copies each cursor into a Rows of column names and string cells. After a configuration sync the
 * tests read the config, entertainment and non-entertainment hints, favourites and package DAEs.
 * They also check that unmatched URIs or locale-less selections give an empty cursor and that the
 * launcher experience depends on the launcher's version code. Caption markers decide order, cut
 * text and far-field hints by device type.
 */
package com.amazon.aca.instahints.provider

import android.net.Uri
import com.amazon.aca.app
import com.amazon.aca.offMain
import com.amazon.aca.await
import com.amazon.aca.host.Device
import com.amazon.aca.host.LocalServer
import com.amazon.aca.prefs
import com.amazon.aca.syncConfiguration
import com.amazon.client.metrics.AndroidMetricsFactoryImpl
import com.amazon.identity.auth.device.api.DeviceDataStore
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstaHintsProviderTest {
    /**
     * column(name) looks up the column's index by name; an unknown name gives index -1, and the
     * lookup then throws.
     */
    private class Rows(val columns: List<String>, val rows: List<List<String?>>) {
        fun column(name: String) = rows.map { it[columns.indexOf(name)] }
    }

    /** As the launcher asks from its own process: the provider answers on a binder thread, not the main one. */
    private fun query(path: String, selection: String? = "locale = ?", vararg args: String = arrayOf("en_US")): Rows {
        return offMain {
            app.contentResolver.query(Uri.parse("content://com.amazon.instahints.provider/$path"), null, selection, args, null)!!.use { c ->
                Rows(c.columnNames.toList(), generateSequence { if (c.moveToNext()) List(c.columnCount) { c.getString(it) } else null }.toList())
            }
        }
    }

    @Before
    fun device() {
        Device.attach(app)
    }

    @Test
    fun launcherReadsTheSyncedConfigurationHintsAndFavourites() {
        syncConfiguration()
        val config = query("getConfig")
        assertEquals(listOf("true", "Jarvis", "T1", "false", "true"), config.rows.single().take(5))
        // The \b keeps "nonentertainment=2000" from satisfying the entertainment check, since no
        // word boundary falls before its "entertainment".
        assertTrue(config.column("hints_delay_config")[0]!!.let { "nonentertainment=5000" in it && Regex("\\bentertainment=2000").containsMatchIn(it) })

        // The config sync fetched the video DAE; the music DAE has no hints yet, so it is fetched in the background.
        assertEquals(listOf("hint-insta-video-01", "hint-insta-video-02"), query(ENTERTAINMENT).column("hint_id"))
        // Waits until the background fetch has stored a sync time for the music DAE before reading
        // the hints again.
        await { "insta_hints/com.example.music/browse" in app.prefs("CuesConfig").getString("mapDAEToLastAHSSyncTime", "")!! }
        val hints = query(ENTERTAINMENT)
        assertEquals(listOf("dae", "entertainment_hint_count", "hint_id", "text"), hints.columns)
        // The music row comes third, after both video rows; entertainment_hint_count repeats its
        // own DAE's count on each row: "1" for music, "2" for video.
        assertEquals(listOf("insta_hints/com.example.music/browse", "1", "hint-insta-music-01", "Try \"Alexa, play top hits\""), hints.rows[2])
        assertEquals("2", hints.rows[0][1])
        assertEquals(listOf(listOf("hint-insta-home-01", "Try \"Alexa, what is the weather\"")), query("getNonEntertainmentDomainHints").rows)

        assertEquals(listOf(listOf("{{PlayVideoIntent.VideoTitle}}", "Example Movie One|Example Movie Two"),
            listOf("{{PlayMusicIntent.Artist}}", "The Example Band")), query("getFavouriteEntities").rows)
        // Favourites exist only for en_US, so es_US gives no rows.
        assertEquals(0, query("getFavouriteEntities", "locale = ?", "es_US").rows.size)
        assertEquals(listOf(listOf("com.example.video", "INSTA_HINTS/com.example.video/Browse"),
            listOf("com.example.music", "INSTA_HINTS/com.example.music/Browse")), query("getPackageSpecificDAEs", null).rows)
    }

    @Test
    fun unmatchedUrisAndSelectionsWithoutALocaleAnswerAnEmptyCursor() {
        for (answer in listOf(query("getHints"), query("getConfig/more"), query(ENTERTAINMENT, null),
                query("getNonEntertainmentDomainHints", "dae = ?", "en_US"))) {
            // Every answer has zero columns as well as zero rows, including a null selection and a
            // "dae = ?" selection that names no locale.
            assertEquals(0 to 0, answer.columns.size to answer.rows.size)
        }
        // The same URI with a locale selection does answer its four columns.
        assertEquals(4, query(ENTERTAINMENT).columns.size)
    }

    @Test
    fun launcherExperienceIsJarvisFromLauncherVersion630000000() {
        fun experience() = query("getConfig").column("launcher_experience").single()
        // Version 630000000 gives Jarvis, 629999999 gives Caltrain, and with the launcher removed
        // the failed version lookup also gives Caltrain and records a retrieval-exception counter.
        Device.install(app, Device.LAUNCHER, 630000000, null)
        assertEquals("Jarvis", experience())
        Device.install(app, Device.LAUNCHER, 629999999, null)
        assertEquals("Caltrain", experience())
        shadowOf(app.packageManager).removePackage(Device.LAUNCHER)
        assertEquals("Caltrain", experience())
        assertTrue(AndroidMetricsFactoryImpl.getRecordedEvents().any { event ->
            event.counters.keys.any { it.startsWith("InstaHints.VizziniSync.LauncherAPKVersionCodeRetrievalException.") }
        })
    }

    @Test
    fun captionsAreOrderedCutToTheHintAndFarFieldOnesKeptForTheirDeviceTypes() {
        val data = LocalServer.get().data()
        // Marks the video Browse DAE as entertainment so the added hints show up under
        // getEntertainmentDomainHints.
        data.getAsJsonObject("configuration").getAsJsonObject("CuesConfigs")
            .add("entertainmentDomainDAEs", JsonParser.parseString("[\"INSTA_HINTS/com.example.video/Browse\"]"))
        // Three hints: "ff" is ordered, delimited and carries {{FF}}; "unordered" has a
        // non-numeric order but is delimited; "undelimited" lacks HintBegin and HintEnd.
        for ((id, caption) in listOf("ff" to "{{Order:0}}{{FF}}{{HintBegin}}Alexa, go home{{HintEnd}}",
                "unordered" to "{{Order:x}}{{HintBegin}}Alexa, go back{{HintEnd}} now", "undelimited" to "{{Order:0}}Alexa, go")) {
            data.getAsJsonArray("hints").add(JsonParser.parseString("""{"id": "$id", "domain": "INSTA_HINTS", "application": "com.example.video",
                "eventType": "Browse", "localizedContent": {"en_US": {"captionText": "$caption", "descriptionText": "-"}}}"""))
        }
        syncConfiguration()
        val hints = query(ENTERTAINMENT)
        // "undelimited" is dropped, "ff" is left out for the default device type, and "unordered"
        // follows the ordered hints, with its text cut to what lies between HintBegin and HintEnd,
        // so " now" is gone.
        assertEquals(listOf("hint-insta-video-01", "hint-insta-video-02", "unordered"), hints.column("hint_id"))
        assertEquals("Alexa, go back", hints.column("text")[2])

        // With this device type, the {{FF}} hint is kept and comes first, as its order is 0.
        DeviceDataStore.setDeviceType("A3HF4YRA2L7XGC")
        assertEquals(listOf("ff", "hint-insta-video-01", "hint-insta-video-02", "unordered"), query(ENTERTAINMENT).column("hint_id"))
    }

    private companion object {
        const val ENTERTAINMENT = "getEntertainmentDomainHints"
    }
}
