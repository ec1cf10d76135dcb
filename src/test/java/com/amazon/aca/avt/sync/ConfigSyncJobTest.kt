/*
 * Runs the configuration sync jobs against the local server and checks what a successful, failed,
 * skipped or rejected sync leaves behind. That covers app configs and states in the account's Room
 * database, the cues preferences, the config-updated broadcast, the recency include filters and
 * the periodic job 10001. Each run starts the scheduled job's service through runJob, and the
 * returned service exposes its configProvider. Outcomes are read from the ConfigSync.Sync.Success
 * counter, which holds 1.0 or 0.0 for each run that records it.
 */
package com.amazon.aca.avt.sync

import com.amazon.aca.app
import com.amazon.aca.offMain
import com.amazon.aca.await
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.AppLaunchEventConfig
import com.amazon.aca.avt.configuration.model.AppState
import com.amazon.aca.avt.configuration.model.LoginProvider
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.common.enums.DynamicWeblab
import com.amazon.aca.host.Device
import com.amazon.aca.host.LocalServer
import com.amazon.aca.pendingJob
import com.amazon.aca.runJob
import com.amazon.android.packagerecency.PackageRecencyClient
import com.amazon.client.metrics.AndroidMetricsFactoryImpl
import com.amazon.weblab.mobile.MobileWeblabClientFactory
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigSyncJobTest {
    /**
     * Opened under the signed-in account's name, the same database the sync writes app states
     * into.
     */
    private val db get() = AVTDatabase.getInstance(app, Device.ACCOUNT)
    private val cues get() = CuesConfigSharedPrefHelper(app)
    private val server get() = LocalServer.get()

    @Before
    fun device() {
        Device.attach(app)
        await { pendingJob(10002) != null }
    }

    /** Runs a scheduled sync job as the platform would; returns the job service for its providers. */
    private fun run(jobId: Int) = runJob(ConfigSyncJobService::class.java, pendingJob(jobId)!!).first

    /**
     * Keeps every recorded value in order, so several runs can be checked as one sequence, for
     * example [1.0, 0.0].
     */
    private fun counter(name: String) =
        AndroidMetricsFactoryImpl.getRecordedEvents().toList().mapNotNull { it.counters[name] }

    private fun syncCounter() = counter("ConfigSync.Sync.Success")

    /**
     * Counts configuration GETs on the local server, which tells runs that reached the server
     * apart from runs that did not.
     */
    private fun configRequests() = server.requests().count { it.startsWith("GET /v1/getAVTConfiguration") }

    private fun launch(app: String, eventType: String, login: LoginProvider, media: Boolean, delay: Long,
                       display: Long, total: Int, max: Long) =
        AppLaunchEventConfig(login, media, "AVT", app, eventType, delay, display, total, 7, max)

    @Test
    fun syncStoresTheServersConfiguration() {
        // Before any sync has run, the stored priority order is empty.
        assertEquals(emptyList<String>(), cues.getPriorityOrderOfHints())
        val service = run(10002)
        assertEquals(listOf(1.0), syncCounter())

        val music = "com.example.music"
        assertEquals(
            AppConfig(music, "B0EXMUSIC01", 1, DynamicWeblab("EXAMPLE_MUSIC_AVT_102"), 1, 7200000, 2,
                launch(music, "AppLaunch", LoginProvider.COMRADE, true, 2000, 8000, 5, 10000),
                launch(music, "PriorityAppLaunch", LoginProvider.COMRADE, true, 1000, 10000, 2, 5000)),
            offMain { service.configProvider.getAppConfig(music) })
        val packages = listOf("com.example.music", "com.example.video")
        assertEquals(packages, offMain { service.configProvider.getWhitelistedPackageNames() }.sorted())
        assertEquals(packages.map { AppState(it) }, offMain { db.getAppStateDAO().getAllAppStates() }.sortedBy { it.packageName })

        // 43200000 ms is 12 h, 60000 ms is 1 min and 86400000 ms is 24 h.
        assertEquals(43200000L, service.configProvider.syncConfig.syncRepeatIntervalMillis)
        assertEquals(60000L, service.configProvider.syncConfig.syncRetryIntervalMillis)
        assertEquals(86400000L, service.configProvider.appLaunchServiceTTL)
        assertTrue(System.currentTimeMillis() - service.configProvider.getLastSyncTimeMillis() < 60000)

        assertEquals("en_us", cues.getCuesDataLocale())
        assertTrue(cues.isInstantHintsEnabled && cues.isCuesEnabled)
        assertEquals(listOf("The Example Band"), cues.getFavouriteEntities()["PlayMusicIntent.Artist"])
        assertEquals(listOf("SearchIntent"), cues.getKnownIntents())
        assertEquals(listOf("PlayVideoIntent", "NewReleasesIntent", "SearchIntent"), cues.getPriorityOrderOfHints())
        // The hint service is asked for at most ahsDailySyncDAECount (3) of the four updated DAEs.
        val synced = offMain { db.getHintListDAO().getAll() }.map { it!!.DAE }.filter { it.contains("com.example") }.toSet()
        assertEquals(3, synced.size)
        // Every DAE fetched from the hint service has a last-sync time stored in the cues
        // preferences, and only those do.
        assertEquals(synced, cues.mapDAEToLastAHSSyncTime.keys.filter { it.contains("com.example") }.toSet())

        // single() also asserts the update was broadcast exactly once.
        val updated = shadowOf(app).broadcastIntents.single { it.action == "com.amazon.instahints.config.updated" }
        assertTrue(updated.getBooleanExtra("isInstaHintsEnabled", false))
        assertTrue(updated.getBooleanExtra("hintsContinuationEnabled", false))
        // One include filter for each whitelisted package, in the server's order.
        assertEquals(listOf("com.example.video/.*", "com.example.music/.*"), PackageRecencyClient.getIncludeFilters().toList())

        // The weblab stand-in keeps the weblabs added to it only as their default treatments.
        val weblabs = MobileWeblabClientFactory.getClients().values.mapNotNull { it.get() }.flatMap { client ->
            (client.javaClass.getDeclaredField("mDefaults").apply { isAccessible = true }.get(client) as Map<*, *>).keys
        }
        assertTrue(weblabs.containsAll(listOf("EXAMPLE_VIDEO_AVT_101", "EXAMPLE_MUSIC_AVT_102")))

        // The periodic job takes its interval and initial backoff from the synced configuration
        // checked above.
        val periodic = pendingJob(10001)!!
        assertEquals(43200000L, periodic.intervalMillis)
        assertEquals(60000L, periodic.initialBackoffMillis)
    }

    @Test
    fun failedSyncWritesNothingAndTheJobStillFinishes() {
        // The first run fails at the server. The second run, after sign-out, never reaches it,
        // which is why only one configuration request is counted.
        server.setFailing(true)
        val service = run(10002)
        server.setFailing(false)
        Device.signOut()
        run(10002)
        assertEquals(1, configRequests())
        assertEquals(listOf(0.0, 0.0), syncCounter())
        assertEquals(emptyList<String>(), offMain { service.configProvider.getWhitelistedPackageNames() })
        assertEquals(emptyList<AppState>(), offMain { db.getAppStateDAO().getAllAppStates() })
        assertFalse(service.configProvider.hasConfig())
        // A last sync time of 0 means no sync has succeeded.
        assertEquals(0L, service.configProvider.getLastSyncTimeMillis())
        assertNull(cues.getCuesDataLocale())
        assertTrue(cues.getFavouriteEntities().isEmpty())
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "com.amazon.instahints.config.updated" })
        assertNull(PackageRecencyClient.getReceiver())
        // Neither failed run scheduled the periodic job.
        assertNull(pendingJob(10001))
    }

    @Test
    fun periodicRunWithin12HoursOfASuccessfulSyncIsSkipped() {
        val service = run(10002)
        // This run comes right after the first run's success, inside the 12 h window, so it
        // records Skipped and sends no request.
        run(10001)
        assertEquals(listOf(1.0), counter("ConfigSync.Sync.Skipped"))
        assertEquals(1, configRequests())
        // Moves the last sync 12 h and 1 min into the past, just outside the window, so the next
        // periodic run fetches again.
        service.configProvider.setLastSyncTimeMillis(System.currentTimeMillis() - 12 * 3600000L - 60000)
        run(10001)
        assertEquals(2, configRequests())
        // The skipped run recorded no Success value, so only the two real syncs appear.
        assertEquals(listOf(1.0, 1.0), syncCounter())
    }

    @Test
    fun hintTypesAndLoginStatusAreConvertedOrTheConfigurationIsRejected() {
        val apps = server.data().getAsJsonObject("configuration").getAsJsonObject("AVTAppConfigs")
        fun hintTypes(pkg: String): JsonObject = apps.getAsJsonObject(pkg).getAsJsonObject("hintTypes")
        // "PARTNER" comes through as LoginProvider.UNKNOWN, and only the type it was set on
        // changes.
        hintTypes("com.example.music").getAsJsonObject("AVT_APPLAUNCH").addProperty("loginStatusDependency", "PARTNER")
        val service = run(10002)
        val music = offMain { service.configProvider.getAppConfig("com.example.music") }!!
        assertEquals(LoginProvider.UNKNOWN, music.commonAppLaunchEventConfig.loginProvider)
        assertEquals(LoginProvider.COMRADE, music.priorityAppLaunchEventConfig.loginProvider)
        assertEquals(LoginProvider.NONE, offMain { service.configProvider.getAppConfig("com.example.video") }!!.commonAppLaunchEventConfig.loginProvider)

        // An app without one of the two hint types rejects the whole configuration: the stored one stays.
        hintTypes("com.example.video").remove("AVT_PRIORITY_APPLAUNCH")
        // The music app is removed as well, yet both packages are still whitelisted afterwards,
        // which shows nothing from the rejected response was stored.
        apps.remove("com.example.music")
        run(10002)
        // The rejected run records 0.0.
        assertEquals(listOf(1.0, 0.0), syncCounter())
        assertEquals(listOf("com.example.music", "com.example.video"), offMain { service.configProvider.getWhitelistedPackageNames() }.sorted())
    }
}
