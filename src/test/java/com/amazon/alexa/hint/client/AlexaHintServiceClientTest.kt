/*
 * Calls AlexaHintServiceClient against the local server: getHints and recordImpressionsAsync
 * through helpers that block until a callback answers, the Deserializer on hand-written JSON, and
 * async tasks built with no client. The checks cover the returned hints and their localized
 * content, the request URL and impression body, and the error codes and retry flags when the
 * server fails or the device is signed out. The device is attached before each test.
 */
package com.amazon.alexa.hint.client

import amazon.knight.utils.MarketplaceUtils
import android.os.AsyncTask
import com.amazon.aca.app
import com.amazon.aca.await
import com.amazon.aca.host.Device
import com.amazon.aca.host.LocalServer
import com.amazon.alexa.hint.client.auth.AuthenticationManager
import com.amazon.alexa.hint.client.impressions.RecordImpressionsAsyncTask
import com.amazon.alexa.hint.client.impressions.RecordImpressionsCallback
import com.amazon.alexa.hint.client.impressions.RecordImpressionsRequest
import com.amazon.alexa.hint.client.impressions.RecordImpressionsResponse
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AlexaHintServiceClientTest {
    private val server get() = LocalServer.get()
    private val client get() = AlexaHintServiceClient.getInstance(app)

    @Before
    fun device() {
        Device.attach(app)
    }

    /** Runs getHints and waits for the callback on the main thread; answers HintResponse or HintError. */
    private fun getHints(request: HintRequest): Any {
        // The callback stores its answer and await polls until it is set; whichever of the two
        // callbacks runs decides the returned type.
        var answer: Any? = null
        client.getHints(request, object : AlexaHintServiceClient.Callback {
            override fun onHintResponse(requestId: String, hintResponse: HintResponse) { answer = hintResponse }
            override fun onHintError(requestId: String, hintError: HintError) { answer = hintError }
        })
        await { answer != null }
        return answer!!
    }

    /** Runs recordImpressionsAsync; answers "ok"/"error" with the response. */
    private fun record(request: RecordImpressionsRequest): Pair<String, RecordImpressionsResponse> {
        var answer: Pair<String, RecordImpressionsResponse>? = null
        client.recordImpressionsAsync(request, object : RecordImpressionsCallback {
            override fun onRecordImpressionResponse(requestId: String, response: RecordImpressionsResponse) { answer = "ok" to response }
            override fun onRecordImpressionError(requestId: String, response: RecordImpressionsResponse) { answer = "error" to response }
        })
        await { answer != null }
        return answer!!
    }

    /**
     * A base builder for the video AppLaunch request; each test adds a limit or builds it as is.
     */
    private fun videoLaunch() = HintRequest.Builder("AVT", "AppLaunch").setApplication("com.example.video").setLocale(Locale.US)

    @Test
    fun getHintsAnswersTheHintServicesHints() {
        val response = getHints(videoLaunch().setLimit(1).build()) as HintResponse
        assertEquals(listOf("hint-video-launch-01"), response.hints.map { it.id })
        val content = response.hints[0].getHintContent(Locale.US)
        assertEquals("Try \"Alexa, play Example Movie One\"", content.caption)
        assertEquals("Voice tip", content.avtTitle)
        assertEquals("Alexa, play Example Movie One", content.hintText)
        val call = server.requests().last()
        // The URL carries wakeword=Alexa and locale=en-US, taken from Locale.US, after the limit
        // and application.
        assertTrue(call, call.startsWith("GET /hints?domain=AVT&eventType=AppLaunch&limit=1&application=com.example.video&wakeword=Alexa&locale=en-US"))
    }

    @Test
    fun getHintsErrors() {
        server.setFailing(true)
        val failed = getHints(videoLaunch().build()) as HintError
        // A server failure shows as a 500 HintError, and shouldRetry treats it as retryable.
        assertEquals(500, failed.hintServiceResponseCode)
        assertTrue(AlexaHintServiceClient.shouldRetry(failed))
        server.setFailing(false)
        Device.signOut()
        val calls = server.requests().size
        val signedOut = getHints(videoLaunch().build()) as HintError
        // Signed out, the error code is -1 and the request count does not change, so no request
        // reached the server.
        assertEquals(-1, signedOut.hintServiceResponseCode)
        assertEquals(calls, server.requests().size)
    }

    @Test
    fun recordImpressionsPostsTheRequest() {
        val (outcome, response) = record(RecordImpressionsRequest("AVT", "com.example.video", "AppLaunch"))
        assertEquals("ok", outcome)
        assertEquals(200, response.httpStatusCode)
        assertEquals("POST /hints/impressions", server.requests().last())
        val body = JsonParser.parseString(server.impressions().single()).asJsonObject
        assertEquals("AVT", body["domain"].asString)
        assertEquals("com.example.video", body["application"].asString)
        assertEquals("AppLaunch", body["eventType"].asString)
        assertEquals("Alexa", body["wakeword"].asString)
        assertEquals(Device.PFM, body["obfuscatedMarketplaceId"].asString)
        assertEquals(app.packageName, body["clientPackageName"].asString)
        assertFalse(body.has("wakewordRetriever"))
    }

    @Test
    fun recordImpressionsErrors() {
        server.setFailing(true)
        // A null application is accepted for an impression.
        val (outcome, response) = record(RecordImpressionsRequest("AVT", null, "AppLaunch"))
        assertEquals("error" to 500, outcome to response.httpStatusCode)
        assertTrue(response.isRetryable)
        server.setFailing(false)
        Device.signOut()
        val (signedOut, local) = record(RecordImpressionsRequest("AVT", null, "AppLaunch"))
        // After sign-out the error callback gets CLIENT_ERROR_CODE instead of an HTTP status.
        assertEquals("error" to RecordImpressionsResponse.CLIENT_ERROR_CODE, signedOut to local.httpStatusCode)
    }

    /**
     * Parses with the request id "rid" and returns only the hints list.
     */
    private fun parse(json: String) = Deserializer.getInstance().deserializeHintResponse("rid", json.byteInputStream()).hints

    @Test
    fun parserKeepsOnlyCompleteHints() {
        // Traced: the first element lacks an id and is dropped, and the numeric capabilityId 7
        // reads back as null. de_DE has no descriptionText, so no German content is returned. The
        // same hint is found in a bare array and under _embedded.hints with extra keys, an object
        // without hints gives none, and "[{", "null" and "" throw IOException.
        val hint = """{"id":"h1","capabilityId":7,"localizedContent":{"en_US":{"captionText":"c","descriptionText":"d"},"de_DE":{"captionText":"x"}}}"""
        val parsed = parse("""[{"localizedContent":{}},$hint]""").single()
        assertEquals("h1", parsed.id)
        assertNull(parsed.capabilityId)
        assertEquals("c", parsed.getHintContent(Locale.US).caption)
        assertNull(parsed.getHintContent(Locale.GERMANY))
        assertEquals(listOf("h1"), parse("""{"_embedded":{"hints":[$hint]}}""").map { it.id })
        assertEquals(listOf("h1"), parse("""{"_embedded":{"hints":[$hint],"count":1},"_links":{"self":{}}}""").map { it.id })
        assertEquals(0, parse("""{"page":1}""").size)
        for (broken in listOf("[{", "null", "")) {
            assertTrue(broken, runCatching { parse(broken) }.exceptionOrNull() is IOException)
        }
    }

    /** A task whose client has been collected (its weak reference then holds null) ends without an answer. */
    @Test
    fun tasksWhoseClientIsGoneEndQuietly() {
        val auth = AuthenticationManager.getInstance(app)
        val request = RecordImpressionsRequest("AVT", null, "AppLaunch")
        // Both tasks get a null client and the authentication manager as their parameter; get() on
        // the impressions task then answers null.
        val impressions = RecordImpressionsAsyncTask(null, "i", request, null, MarketplaceUtils.getInstance(app)).execute(auth)
        assertNull(impressions.get())
        var answered = false
        val hints = GetHintsAsyncTask(null, "h", videoLaunch().build(), object : AlexaHintServiceClient.Callback {
            override fun onHintResponse(requestId: String, hintResponse: HintResponse) { answered = true }
            override fun onHintError(requestId: String, hintError: HintError) { answered = true }
        }).execute(auth)
        // Waiting for both tasks to reach FINISHED before reading the flag means a callback made
        // late would still be caught.
        await { impressions.status == AsyncTask.Status.FINISHED && hints.status == AsyncTask.Status.FINISHED }
        assertFalse(answered)
    }
}
