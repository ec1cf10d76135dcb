/*
 * Runs the authentication sync adapter through the sync framework with the account-added,
 * account-removed, marketplace-changed and an unrecognised action, then checks what each run
 * leaves behind. The checks cover shared preferences, the AVT database, the periodic job, the
 * requests seen by the local server and the recorded success counters. Every test attaches the
 * device in the @Before step before it syncs anything. A further test checks that reading the
 * country of residence through the auth utility leaves no thread running.
 */
package com.amazon.aca.csf

import com.amazon.aca.app
import com.amazon.aca.offMain
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.common.enums.Marketplace
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.aca.dagger.modules.auth.AuthModule
import com.amazon.aca.counterRecorded
import com.amazon.aca.host.Device
import com.amazon.aca.host.LocalServer
import com.amazon.aca.host.SyncPlatform
import com.amazon.aca.pendingJob
import com.amazon.aca.prefs
import com.amazon.client.metrics.AndroidMetricsFactoryImpl
import com.amazon.identity.auth.device.api.CustomerAttributeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthenticationSyncTest {
    /**
     * Both getters are evaluated on every access, so no instance is captured while the class is
     * constructed, which happens before Device.attach runs; each assertion sees the state the sync
     * left.
     */
    private val db get() = AVTDatabase.getInstance(app, Device.ACCOUNT)
    private val requests get() = LocalServer.get().requests()

    @Before
    fun device() {
        Device.attach(app)
    }

    /**
     * Reads all hint rows off the main thread and keeps each row's DAE; `!!` fails the test
     * outright if the DAO ever hands back a null row.
     */
    private fun hintDaes() = offMain { db.getHintListDAO().getAll() }.map { it!!.DAE }

    /**
     * Keeps one value per recorded event that carries the success counter and skips the rest, so
     * the list grows by one per adapter run: [1.0] after one handled run, and [0.0] after the
     * unknown action below.
     */
    private fun successCounters() = AndroidMetricsFactoryImpl.getRecordedEvents().toList()
        .mapNotNull { it.counters["AcaApplication.AuthenticationSyncAdapter.Success"] }

    private fun sync(action: String) = SyncPlatform.sync(app, action)

    @Test
    fun accountAddedFetchesAttributesAndSyncsConfiguration() {
        // Emptying the store first means the PFM assertion can only pass if this sync wrote the
        // value.
        app.prefs("map_shared_pref").edit().clear().commit()

        val result = sync(AuthenticationSyncAdapter.ACCOUNT_ADDED_INTENT_ACTION)

        // the framework found the stub provider of the adapter's authority, for MAP's account type
        assertFalse(result.databaseError)
        // The adapter type's authority must resolve through the package manager to the stub
        // content provider class, or the framework could not have routed the sync.
        val type = SyncPlatform.syncAdapterType(app)
        assertEquals(AuthenticationSyncAdapter.AuthenticationStubContentProvider::class.java.name,
            app.packageManager.resolveContentProvider(type.authority, 0)?.name)
        assertEquals("com.amazon.account", type.accountType)
        assertEquals(Device.PFM, app.prefs("map_shared_pref").getString("PFM", null))
        assertEquals(listOf("com.example.music", "com.example.video"), offMain { db.getAppConfigDAO().getAllPackageNames() }.sorted())
        assertTrue(app.prefs("CuesConfig").getBoolean("cuesEnabled", false))
        // One handled run gives exactly one success value of 1.0.
        assertEquals(listOf(1.0), successCounters())
    }

    @Test
    fun accountRemovedCancelsThePeriodicSyncAndClearsCachesAndCuesHints() {
        // The account is added first, so a pending job and cues hints exist for the removal to
        // clear; signing out before the removed action matches the device state at that point.
        sync(AuthenticationSyncAdapter.ACCOUNT_ADDED_INTENT_ACTION)
        assertNotNull(pendingJob(10001))
        assertTrue(hintDaes().any { it.startsWith("AVL_CUES", ignoreCase = true) })
        Device.signOut()

        sync(AuthenticationSyncAdapter.ACCOUNT_REMOVED_INTENT_ACTION)

        assertNull(pendingJob(10001))
        assertEquals(emptyMap<String, Any>(), app.prefs("map_shared_pref").all)
        assertEquals(emptyMap<String, Any>(), app.prefs("CuesConfig").all)
        // Both conditions are needed: no AVL_CUES hints may remain, but the list must not be
        // empty, so wiping every hint would fail the test.
        assertTrue(hintDaes().let { daes -> daes.none { it.startsWith("AVL_CUES", ignoreCase = true) } && daes.isNotEmpty() })
        // The add and the remove each record 1.0, which gives two entries.
        assertEquals(listOf(1.0, 1.0), successCounters())
        assertTrue(counterRecorded("AcaApplication.AccountDeregistered.ClearCuesHints"))
    }

    @Test
    fun marketplaceChangeRefetchesAttributesClearsCuesAndSyncsForTheNewMarketplace() {
        sync(AuthenticationSyncAdapter.ACCOUNT_ADDED_INTENT_ACTION)
        CustomerAttributeStore.setAttribute("PFM", Marketplace.CA.identityPFM)
        CustomerAttributeStore.setAttribute("COR", "CA")
        // Clearing the request log leaves only the requests made by the marketplace-change sync
        // for the checks below.
        requests.clear()

        sync(AuthenticationSyncAdapter.COR_PFM_CHANGED_INTENT_ACTION)

        assertEquals(Marketplace.CA.identityPFM, app.prefs("map_shared_pref").getString("PFM", null))
        // The getCuesData request must end with the CA identity PFM set just above, not the one
        // from the first sync.
        assertTrue(requests.any { it.startsWith("GET /v1/getCuesData?") && it.endsWith("marketPlace=${Marketplace.CA.identityPFM}") })
        // the cues hints are fetched again, and no US favourites are left
        assertTrue(requests.any { it.startsWith("GET /hints?domain=avl_cues") })
        // Favourites are reset to an empty JSON object rather than removed, so the key still reads
        // "{}".
        assertEquals("{}", app.prefs("CuesConfig").getString("FavouriteEntities", null))
        assertEquals(listOf(1.0, 1.0), successCounters())
        assertTrue(counterRecorded("AcaApplication.CorPfmChanged.ClearCuesHints"))
    }

    @Test
    fun attributeReadsLeaveNoWorkerThreadBehind() {
        // Builds the auth utility the way AuthModule provides it, with a real metrics recorder.
        val auth = AuthModule().acaAuthUtility(app, PlatformMonitorMetricsRecorder(app))
        val before = Thread.getAllStackTraces().keys
        repeat(3) { auth.countryOfResidence }
        // Any thread present now but not in the earlier snapshot was started during the three
        // reads; each one gets up to 5 000 ms to end before the test checks for survivors.
        val started = Thread.getAllStackTraces().keys - before
        started.forEach { it.join(5_000) }
        assertEquals(emptyList<Thread>(), started.filter { it.isAlive })
    }

    @Test
    fun unknownActionOnlyRecordsAnUnhandledRun() {
        // cuesEnabled is set to true beforehand, so the final assertion shows the unknown action
        // left it untouched.
        app.prefs("CuesConfig").edit().putBoolean("cuesEnabled", true).commit()

        sync("com.amazon.dcp.sso.action.account.unknown")

        // An unrecognised action still records the success counter, with the value 0.0, and sends
        // no request at all.
        assertEquals(listOf(0.0), successCounters())
        assertEquals(emptyList<String>(), requests)
        assertTrue(app.prefs("CuesConfig").getBoolean("cuesEnabled", false))
    }
}
