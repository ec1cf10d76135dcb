/*
 * Queries the cues hints content provider through the same HintsProviderUtils calls an outside
 * caller would make, with the local server behind it. The tests check returned rows and the
 * requests sent, weblab-driven routing between provider URIs and the config server, and reuse of
 * the stored hint list until the sync interval passes. Caption filtering by weblab markers is
 * checked too. Setup attaches the device and runs a configuration sync before every test. Weblabs
 * are switched through system properties named "weblab.<name>". Comparing hintServiceCalls()
 * before and after a query tells an answer served from stored hints apart from a fresh fetch.
 */
package com.amazon.aca.cues.provider

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.amazon.aca.app
import com.amazon.aca.offMain
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.counterRecorded
import com.amazon.aca.host.Device
import com.amazon.aca.host.LocalServer
import com.amazon.aca.syncConfiguration
import com.amazon.cues.commons.CuesRequest
import com.amazon.cues.commons.CuesRequestContext
import com.amazon.cues.commons.HintsProviderUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HintsProviderTest {
    private val utils = HintsProviderUtils()
    private val server get() = LocalServer.get()
    /**
     * The cues DAE used by the config-server, caching and marker tests.
     */
    private val cues = "AVL_CUES/com.example.video/Browse"

    @Before
    fun device() {
        Device.attach(app)
        syncConfiguration()
    }

    private fun weblab(name: String, treatment: String) = System.setProperty("weblab.$name", treatment)

    /** Queries as another app does: on a binder thread, while the app's main thread keeps running. */
    private fun query(uri: String = utils.uriForGetHintsAPI, dae: String = "AVT/com.example.video/AppLaunch", uiElements: String? = null): Cursor? {
        // The DAE must split into at least three parts; with fewer, destructuring throws
        // IndexOutOfBoundsException before any query is made.
        val (domain, application, event) = dae.split("/")
        val request = CuesRequest().apply {
            addCuesRequestContext(CuesRequestContext(domain, application, listOf(event)))
            setUiElements(uiElements)
        }
        // The 5 passed here shows up as limit=5 in the hint-service request checked in the first
        // test.
        val args = utils.getRequestArrayObjectFromBundle(utils.buildRequestBundle(Gson().toJson(request), 42, 5))
        return offMain { app.contentResolver.query(Uri.parse(uri), utils.projection, null, args, null) }
    }

    /**
     * Closes the cursor through use and fails on a null one. Keys are column 0 (HINT_ID) and
     * values column 2 (CAPTION); a repeated hint id keeps its last caption.
     */
    private fun rows(cursor: Cursor?): Map<String, String> = cursor!!.use {
        generateSequence { if (it.moveToNext()) it.getString(0) to it.getString(2) else null }.toMap()
    }

    /**
     * Counts only hint-service GETs, not getCuesData or other requests, so it measures fetches of
     * hints alone.
     */
    private fun hintServiceCalls() = server.requests().count { it.startsWith("GET /hints?") }

    @Test
    fun callerGetsHintsThroughHintsProviderUtils() {
        val cursor = query()!!
        // Column order is part of what callers rely on, since rows are read by index elsewhere.
        assertEquals(listOf("HINT_ID", "LOCALE", "CAPTION", "DESCRIPTION", "AVT_TITLE"), cursor.columnNames.toList())
        assertTrue(cursor.moveToFirst())
        val hints = utils.getResponseFromCursor(cursor).map { it.localizedHintContent["en_us"]!! }
        cursor.close()
        assertEquals(listOf("Try \"Alexa, play Example Movie One\"", "Try \"Alexa, search for comedies\""), hints.map { it.caption })
        assertEquals("Start a movie with your voice", hints[0].description)
        assertEquals("Voice tip", hints[0].avtTitle)
        val call = server.requests().last()
        // The request line is passed as the assertion message, so a failure prints the actual URL.
        assertTrue(call, call.startsWith("GET /hints?domain=AVT&eventType=AppLaunch&limit=5&application=com.example.video"))
        assertTrue(call, call.contains("locale=en-US"))
    }

    @Test
    fun alexaLocaleIsUsedWhereTheDeviceSupportsIt() {
        // Installs the settings package with dlsSupported set, stores an es_US Alexa locale and
        // syncs again; the provider then answers a single Spanish row with locale es_us and asks
        // the service for locale=es-US.
        Device.install(app, "com.amazon.tv.settings.v2", 1, Bundle().apply { putBoolean("com.amazon.tv.settings.dlsSupported", true) })
        CuesConfigSharedPrefHelper(app).updateAlexaLocale("es_US")
        syncConfiguration()
        val cursor = query()!!
        assertTrue(cursor.moveToFirst())
        assertEquals(listOf("hint-video-launch-01", "es_us", "Prueba \"Alexa, pon Pelicula de Ejemplo\""), (0..2).map { cursor.getString(it) })
        assertEquals(1, cursor.count)
        cursor.close()
        assertTrue(server.requests().last().contains("locale=es-US"))
    }

    @Test
    fun weblabsPickTheRoute() {
        // Without the caching weblab the cues-service URI answers an empty cursor; with T1 it
        // returns both video-launch hints.
        assertEquals(0, query(utils.uriForGetCuesServiceHintsAPI)!!.use { it.count })
        weblab(HintsProvider.DISABLE_HINT_CACHING_WEBLAB, "T1")
        assertEquals(setOf("hint-video-launch-01", "hint-video-launch-02"), rows(query(utils.uriForGetCuesServiceHintsAPI)).keys)
        // ambient requests stay with the first URI while they are migrated (treatment C)
        val calls = hintServiceCalls()
        // The ambient DAE gets an empty cursor and causes no extra hint-service call.
        assertEquals(0, query(utils.uriForGetCuesServiceHintsAPI, dae = "AVT/AMBIENT/Ambient")!!.use { it.count })
        assertEquals(calls, hintServiceCalls())
        // With the weblab in T1, the original getHints URI answers null, as does an unmatched
        // path.
        assertNull(query())
        assertNull(query("content://com.amazon.cues.hints.provider/getOtherHints"))
    }

    @Test
    fun configServerGetHintsGivesRowsOrTheAspNudge() {
        // The gating weblab at T1 sends getHints to the config server, which is why no
        // hint-service call is counted below.
        weblab(HintsProvider.CUES_GET_HINTS_GATING_WEBLAB, "T1")
        val calls = hintServiceCalls()
        // Each row has a named entity and two elements, one with an empty name; the signals below
        // list only "Show A", so empty names are dropped, and "Popular TV" maps to the popularTv
        // key.
        val row = { value: String -> """{"entity":{"name":{"value":"$value"}},"elements":[{"entity":{"name":{"value":"Show A"}}},{"entity":{"name":{"value":""}}}]}""" }
        val captions = rows(query(dae = cues, uiElements = """{"elements":[{"elements":[${row("Popular TV")}]}]}"""))
        assertEquals(setOf("hint-cues-video-01", "hint-cues-video-02", "hint-cues-video-03"), captions.keys)
        // On this route the third caption keeps its weblab gate marker unfiltered.
        assertTrue(captions["hint-cues-video-03"]!!.startsWith("{{Weblab:gate:"))
        val signals = JsonParser.parseString(server.requests().last().substringAfter("HintsSignalsString=")).asJsonObject
        assertEquals(listOf("Show A"), signals["popularTv"].asJsonArray.map { it.asString })
        assertEquals(0, signals["nextUpForYou"].asJsonArray.size())
        assertEquals(calls, hintServiceCalls())

        // Once the server reports the ASP surface, the provider answers no rows and instead
        // broadcasts a display nudge to the other package, carrying the first hint's caption as
        // hintText.
        server.data().addProperty("hintsSurface", "ASP")
        assertEquals(0, query(dae = cues)!!.use { it.count })
        val nudge = shadowOf(app).broadcastIntents.last()
        assertEquals("com.amazon.intent.AVT_DISPLAY_NUDGE", nudge.action)
        assertEquals("com.amazon.vizzini", nudge.`package`)
        assertEquals(captions["hint-cues-video-01"], nudge.getStringExtra("hintText"))

        // With the config server down the request goes on to the hint service (down as well).
        server.setFailing(true)
        // The config-server failure shows as an empty cursor and a NullResponseCount counter, plus
        // exactly one extra hint-service call.
        assertEquals(0, query(dae = cues)!!.use { it.count })
        assertTrue(counterRecorded("GetHints.NullResponseCount"))
        assertEquals(calls + 1, hintServiceCalls())
    }

    @Test
    fun hintsComeFromTheHintListUntilTheSyncIntervalPasses() {
        // The first query stores the cues hints; removing them from the server then changes
        // neither the second answer nor the call count, so that answer came from the stored list.
        val first = rows(query(dae = cues))
        assertTrue(first.isNotEmpty())
        val calls = hintServiceCalls()
        server.data().getAsJsonArray("hints").removeAll { it.asJsonObject["domain"].asString == "AVL_CUES" }
        assertEquals(first, rows(query(dae = cues)))
        assertEquals(calls, hintServiceCalls())

        val prefs = CuesConfigSharedPrefHelper(app)
        // Back-dating the last sync by the interval plus 60 000 ms makes the DAE due, so the next
        // query refetches once and, with the hints removed, gets none.
        prefs.updateLastAHSSyncTime(cues, System.currentTimeMillis() - prefs.syncIntervalAHSCues - 60_000)
        assertEquals(emptyMap<String, String>(), rows(query(dae = cues)))
        assertEquals(calls + 1, hintServiceCalls())
    }

    @Test
    fun weblabMarkersInCaptionsFilterHints() {
        weblab(HintsProvider.DISABLE_GETCUESDATA_API_CALL_WEBLAB, "T1") // rows as filtered, not contextualized
        // The copy, hint-cues-video-04, carries only the EXAMPLE_CUES_GATE_301 marker in its en_US
        // caption; none of the answers below include it.
        val hints = server.data().getAsJsonArray("hints")
        val gateOnly = hints.first { it.asJsonObject["id"].asString == "hint-cues-video-03" }.deepCopy().asJsonObject
        gateOnly.addProperty("id", "hint-cues-video-04")
        gateOnly.getAsJsonObject("localizedContent").getAsJsonObject("en_US")
            .addProperty("captionText", "{{Weblab:gate:EXAMPLE_CUES_GATE_301}}Try \"Alexa, open settings\"")
        hints.add(gateOnly)
        val plain = setOf("hint-cues-video-01", "hint-cues-video-02")

        // Traced by the assertions: with the gate at C, hint 03 stays hidden; with the gate at T1
        // but the experiment at T2, it is still hidden; only with both at T1 does it appear.
        weblab("EXAMPLE_CUES_EXP_302", "T1") // the gate stays C
        assertEquals(plain, rows(query(dae = cues)).keys)
        weblab("EXAMPLE_CUES_GATE_301", "T1")
        weblab("EXAMPLE_CUES_EXP_302", "T2") // the caption asks for T1
        assertEquals(plain, rows(query(dae = cues)).keys)
        weblab("EXAMPLE_CUES_EXP_302", "T1")
        val shown = rows(query(dae = cues))
        assertEquals(plain + "hint-cues-video-03", shown.keys)
        // Weblab markers are stripped from a caption that is shown.
        assertEquals("Try \"Alexa, show new releases\"", shown["hint-cues-video-03"])
        // Markers that are not weblab markers, such as Metadata, stay in the caption.
        assertEquals("{{Metadata:SearchIntent}}Try \"Alexa, find action movies\"", shown["hint-cues-video-02"])
    }
}
