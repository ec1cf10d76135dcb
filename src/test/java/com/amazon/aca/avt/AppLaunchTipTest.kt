/*
 * Drives the app-launch voice tip the way the device does. A package comes to the foreground, the
 * job 10003 scheduled by the recency broadcast is started, and activity resumes are reported
 * through the attached activity manager. Setup installs two packages, sets their treatments, syncs
 * the server's configuration and seeds per-app state in the Room database. The tests then read
 * metrics counters, tracked events, notifications and stored state to tell whether the tip was
 * shown, skipped or cut short. Database access goes through offMain because Room refuses the main
 * thread.
 */
package com.amazon.aca.avt

import amazon.app.AmazonActivityManager
import android.app.NotificationManager
import android.app.job.JobParameters
import android.content.ComponentName
import android.os.Looper
import android.os.PersistableBundle
import android.net.Uri
import android.provider.Settings
import com.amazon.aca.R
import com.amazon.aca.app
import com.amazon.aca.offMain
import com.amazon.aca.avt.configuration.model.AppState
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.await
import com.amazon.aca.host.Device
import com.amazon.aca.host.LocalServer
import com.amazon.aca.host.OtherAppProvider
import com.amazon.aca.pendingJob
import com.amazon.aca.syncConfiguration
import com.amazon.android.packagerecency.PackageRecencyClient
import com.amazon.ceviche.Ceviche
import com.amazon.client.metrics.AndroidMetricsFactoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowJobService
import org.robolectric.shadows.ShadowLog

/** The app-launch voice tip as the device drives it: recency broadcast, job 10003, resumes. */
@RunWith(RobolectricTestRunner::class)
class AppLaunchTipTest {
    /**
     * Returned by Device.attach. Its notifyActivityResumed calls are how the tests change the
     * foreground app.
     */
    private lateinit var activityManager: AmazonActivityManager
    private val notifications get() = app.getSystemService(NotificationManager::class.java)!!

    @Before
    fun device() {
        activityManager = Device.attach(app)
        // Both packages are installed at version 5. The listener test reinstalls the video app at
        // version 0 to fail the minimum version check.
        Device.install(app, VIDEO, 5, null)
        Device.install(app, MUSIC, 5, null)
        // Treatments are read from weblab.* system properties. With "T1" the tip is shown, while
        // the "C" set in loginDependencyAndWeblabStopTheTip stops it.
        System.setProperty("weblab.EXAMPLE_VIDEO_AVT_101", "T1")
        System.setProperty("weblab.EXAMPLE_MUSIC_AVT_102", "T1")
        // The video app's priority tip: 1.5 s after the expected 5 s latency, shown for 4 s.
        hintConfig(VIDEO, "AVT_PRIORITY_APPLAUNCH").apply {
            addProperty("triggerToHintDelayMillis", 6500)
            addProperty("displayTimeMillis", 4000)
        }
        // The server data is edited before this sync, so the stored configuration carries the new
        // delay and display time.
        syncConfiguration()
        // Drops the metrics and tracked events recorded during the sync, so every test's counters
        // start from here.
        AndroidMetricsFactoryImpl.getRecordedEvents().clear()
        Ceviche.getTrackedEvents().clear()
        // Video starts at 2 launch events, the minimum of 2 named in the listener test, so its
        // first launch can show a tip.
        setState(AppState(VIDEO, appLaunchEvents = 2), AppState(MUSIC, appLaunchEvents = 1))
    }

    @Test
    fun tipIsShownAfterALaunchAndRemovedAfterItsDisplayTime() {
        val before = System.currentTimeMillis()
        launch(VIDEO)
        await { counter("AppLaunchVoiceTip.Displayed") == 1.0 }
        // With the 6500 ms trigger-to-hint delay set in setup and the 5 s expected latency its
        // comment names, at least 1500 ms passes before the tip shows.
        assertTrue(System.currentTimeMillis() - before >= 1500)
        val shown = notifications.activeNotifications.single()
        assertEquals("AVT_TAG" to 1, shown.tag to shown.id)
        val notification = shown.notification
        assertEquals("AVT_NOTIFICATION", notification.channelId)
        assertEquals("Try \"Alexa, resume my show\"", notification.extras.getString("android.text"))
        assertEquals("New voice tip", notification.extras.getString("android.title"))
        assertEquals(R.mipmap.avt_alexa, notification.smallIcon.resId)
        // Tracked events were cleared in setup, so the single event is the one for this display.
        val event = Ceviche.getTrackedEvents().single()
        assertEquals("hintInfo", event.name)
        assertEquals(
            mapOf("hintId" to "hint-video-priority-01", "hintText" to "Try \"Alexa, resume my show\"", "packageName" to VIDEO),
            event.props.getStringMap("clickstreamData")
        )
        val state = state(VIDEO)
        // Showing a priority tip adds one to the priority total and one to the daily count.
        assertEquals(1 to 1, state.priorityAppLaunchTotalVoiceTipsAlreadyShown to state.dailyVoiceTipsShown)
        // Accepts a stored time up to 1000 ms earlier than the test's start.
        assertTrue(state.lastShownMillis >= before - 1000)
        // The notification goes away once its 4000 ms display time ends, well inside await's
        // default 20 s.
        await { notifications.activeNotifications.isEmpty() }
    }

    @Test
    fun anotherAppComingUpCancelsThePendingOrShownTipAndFinishesTheJob() {
        val pending = launch(VIDEO)
        // Waiting for the "sleeping" log puts home() inside the delay before display, so the
        // interruption is counted under the Delay counter.
        await { ShadowLog.getLogsForTag(SHOW_TAG).any { "sleeping" in it.msg } }
        home()
        await { counter("AppLaunchVoiceTip.NotDisplayed.ThreadInterrupted.Delay") == 1.0 }
        // Cancelling a tip that is still pending also finishes the job.
        assertTrue((shadowOf(pending) as ShadowJobService).isJobFinished)
        val shown = launch(VIDEO)
        await { counter("AppLaunchVoiceTip.Displayed") == 1.0 }
        assertEquals(1, notifications.activeNotifications.size)
        home()
        // Only 2 s, half the 4 s display time, so the removal must come from going home and not
        // from the display time running out.
        await(seconds = 2) { notifications.activeNotifications.isEmpty() }
        assertTrue((shadowOf(shown) as ShadowJobService).isJobFinished)
        await { counter("AppLaunchVoiceTip.Displayed.CanceledEarly") == 1.0 }
    }

    @Test
    fun listenerChecksStopTheTip() {
        // Fewer launches than the minimum of 2: the launch is counted instead.
        setState(AppState(VIDEO, appLaunchEvents = 1))
        // The session ends once the stored launch count goes from 1 to 2, which shows the launch
        // was counted instead of shown.
        session(VIDEO) { state(VIDEO).appLaunchEvents == 2 }
        assertEquals(1.0, counter("AppLaunchVoiceTip.NotDisplayed.MinimumLaunches.Invalid"))
        // Version 0 fails the minimum version check. The next line restores version 5 so that
        // later checks are not stopped by it.
        Device.install(app, VIDEO, 0, null)
        session(VIDEO) { counter("AppLaunchVoiceTip.NotDisplayed.MinimumVersion.Failed") == 1.0 }
        Device.install(app, VIDEO, 5, null)
        // A DO_NOT_DISTURB secure setting of 1 is treated as notifications disabled, and it is
        // reset to 0 after the session.
        Settings.Secure.putInt(app.contentResolver, "DO_NOT_DISTURB", 1)
        session(VIDEO) { counter("AppLaunchVoiceTip.NotDisplayed.Notifications.Disabled") == 1.0 }
        Settings.Secure.putInt(app.contentResolver, "DO_NOT_DISTURB", 0)
        val now = System.currentTimeMillis()
        setState(AppState(VIDEO, appLaunchEvents = 2, dailyVoiceTipsShown = 3, lastShownMillis = now))
        session(VIDEO) { counter("AppLaunchVoiceTip.NotDisplayed.DailyMaxReached") == 1.0 }
        // 3,500,000 ms (about 58 min) back is still inside the video app's cool-down, and with
        // only 1 tip today the daily limit is not what stops it.
        setState(AppState(VIDEO, appLaunchEvents = 2, dailyVoiceTipsShown = 1, lastShownMillis = now - 3_500_000))
        session(VIDEO) { counter("AppLaunchVoiceTip.NotDisplayed.NotCooledDown") == 1.0 }
        // session() clears metrics before each launch, so this null covers the last session only.
        assertEquals(null, counter("AppLaunchVoiceTip.Displayed"))
    }

    @Test
    fun loginDependencyAndWeblabStopTheTip() {
        // A "false" status row for the music package fails its login dependency. The second serve
        // sets it to "true", and the video row there plays no part.
        val comrades = Uri.parse("content://com.amazon.tv.launcher.comrades/status")
        OtherAppProvider.serve(comrades, arrayOf("packageName", "status"), arrayOf(MUSIC, "false"))
        session(MUSIC) { counter("AppLaunchVoiceTip.NotDisplayed.LoginDependency") == 1.0 }
        OtherAppProvider.serve(comrades, arrayOf("packageName", "status"), arrayOf(VIDEO, "false"), arrayOf(MUSIC, "true"))
        session(MUSIC) { counter("AppLaunchVoiceTip.Displayed") == 1.0 }
        System.setProperty("weblab.EXAMPLE_VIDEO_AVT_101", "C")
        // Under the "C" treatment the service only logs and shows nothing, as the null Displayed
        // counter below confirms.
        session(VIDEO) { ShadowLog.getLogsForTag(SHOW_TAG).any { "C treatment" in it.msg } }
        assertEquals(null, counter("AppLaunchVoiceTip.Displayed"))
    }

    @Test
    fun chosenHintTypeDecidesTheTipAndItsDelayCap() {
        // Priority tips used up: the common tip is shown, its 10 s cap allows a job 6 s late.
        setState(AppState(VIDEO, appLaunchEvents = 2, priorityAppLaunchTotalVoiceTipsAlreadyShown = 2))
        // lateBy 6000 makes the job look 6 s late, which the common tip's 10 s cap allows.
        session(VIDEO, lateBy = 6000) { counter("AppLaunchVoiceTip.Displayed") == 1.0 }
        assertEquals("hint-video-launch-01", Ceviche.getTrackedEvents().single().props.getStringMap("clickstreamData")["hintId"])
        assertEquals(1, state(VIDEO).commonAppLaunchTotalVoiceTipsAlreadyShown)
        // A priority tip left: it is chosen, and its 5 s cap stops a job 6 s late.
        setState(AppState(VIDEO, appLaunchEvents = 2))
        // The same 6 s lateness is over the priority tip's 5 s cap, so the job is cancelled early.
        session(VIDEO, lateBy = 6000) { counter("AppLaunchVoiceTip.NotDisplayed.AppConfig.JobServiceCancelledEarly") == 1.0 }
        assertEquals(1.0, counter("AppLaunchVoiceTip.PriorityAppLaunchHint.Valid"))
        // Both used up: nothing is scheduled.
        setState(AppState(VIDEO, 2, commonAppLaunchTotalVoiceTipsAlreadyShown = 5, priorityAppLaunchTotalVoiceTipsAlreadyShown = 2))
        session(VIDEO) { counter("AppLaunchVoiceTip.NotDisplayed.VoiceTipsShown.Exceeded") == 1.0 }
    }

    /**
     * The device's launch of [pkg]: the package comes to the foreground, the recency broadcast
     * schedules job 10003, the platform starts it (its event time moved back by [lateBy] ms)
     * and the activity manager reports the resume.
     */
    private fun launch(pkg: String, lateBy: Long = 0): AppLaunchJobService {
        assertTrue(PackageRecencyClient.onPackageForeground(app, pkg))
        // Idling the main looper delivers the recency broadcast, after which job 10003 is pending
        // with the package in its extras.
        shadowOf(Looper.getMainLooper()).idle()
        val job = pendingJob(10003)!!
        assertEquals(pkg, job.extras.getString("appLaunchPackageName"))
        // A copy is edited so the pending job's own bundle keeps its original event time.
        val extras = PersistableBundle(job.extras)
        // For example, lateBy 6000 moves eventReceivedTimeMillis 6000 ms into the past, so the
        // service measures a 6 s delay since the event.
        extras.putLong("eventReceivedTimeMillis", extras.getLong("eventReceivedTimeMillis") - lateBy)
        val service = Robolectric.buildService(AppLaunchJobService::class.java).create().get()
        val params = JobParameters(null, null, job.id, extras, null, null, 0, false, false, false, null, null, null)
        // A true result means the job goes on in the background, so whether it finished is read
        // later through ShadowJobService.
        assertTrue(service.onStartJob(params))
        // The resume is reported after the job has started, the same order as on the device.
        activityManager.notifyActivityResumed(ComponentName(pkg, "$pkg.MainActivity"))
        return service
    }

    /** One launch of [pkg] until [until] holds, then the user goes home. */
    private fun session(pkg: String, lateBy: Long = 0, until: () -> Boolean) {
        // Clearing metrics first means both the until condition and later asserts see only this
        // launch's counters.
        AndroidMetricsFactoryImpl.getRecordedEvents().clear()
        launch(pkg, lateBy)
        await(condition = until)
        home()
    }

    /**
     * Resuming the launcher's home activity is how the tests make the user leave the app, which
     * cancels a pending or shown tip.
     */
    private fun home() = activityManager.notifyActivityResumed(ComponentName(Device.LAUNCHER, "${Device.LAUNCHER}.Home"))

    companion object {
        const val SHOW_TAG = "AlexaCentralForApps.ShowAppLaunchTip"
        const val VIDEO = "com.example.video"
        const val MUSIC = "com.example.music"

        // Returns the server's live JSON object, so edits to it change what the next sync serves.
        private fun hintConfig(pkg: String, type: String) = LocalServer.get().data().getAsJsonObject("configuration")
            .getAsJsonObject("AVTAppConfigs").getAsJsonObject(pkg).getAsJsonObject("hintTypes").getAsJsonObject(type)

        /** The app's own database, opened by the sync (so the name given here is not used). */
        private val appStates get() = AVTDatabase.getInstance(app, "unused").getAppStateDAO()

        // Replaces every stored app state with the given ones, on a worker thread.
        private fun setState(vararg states: AppState) = offMain {
            appStates.deleteAll()
            appStates.insertAppStates(states.toList())
        }

        // Fails the test if the package has no stored row.
        private fun state(pkg: String): AppState = offMain { appStates.getAppState(pkg)!! }

        // Takes the last recorded event carrying the counter, so the newest value wins. The result
        // is null when no event carries it.
        private fun counter(name: String): Double? =
            AndroidMetricsFactoryImpl.getRecordedEvents().toList().lastOrNull { it.counters.containsKey(name) }?.counters?.get(name)

    }
}
