/*
 * Sends each broadcast that should start a configuration sync and checks which sync job it leaves
 * pending. Before any sync has run, that is job 10002. Once the job service has run 10002, it is
 * job 10001. The scheduler is cleared before every send, so the pending list holds only that
 * broadcast's job.
 */
package com.amazon.aca

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.amazon.aca.avt.sync.ConfigSyncJobService
import com.amazon.aca.host.Device
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncTriggersTest {
    private val scheduler get() = app.getSystemService(JobScheduler::class.java)!!
    private val triggers = listOf(
        Intent.ACTION_LOCALE_CHANGED, "com.amazon.locker.action.LOCKER_SYNC_COMPLETE", Intent.ACTION_MY_PACKAGE_REPLACED)

    @Before
    fun device() {
        Device.attach(app)
        // The app schedules the sync itself on start; let that settle so each broadcast's job is its own.
        await { pendingJob(10002) != null }
        scheduler.cancelAll()
    }

    /**
     * Waits at most 5 s for a job. If none appears, await fails the test, so an empty result is
     * never returned.
     */
    private fun send(intent: Intent): List<Int> {
        scheduler.cancelAll()
        app.sendBroadcast(intent)
        await(5) { scheduler.allPendingJobs.isNotEmpty() }
        return scheduler.allPendingJobs.map { it.id }
    }

    @Test
    fun eachBroadcastSchedulesTheSync() {
        for (action in triggers) assertEquals(action, listOf(10002), send(Intent(action)))
        // After this one run of job 10002, the same broadcasts schedule the periodic id 10001
        // instead, as the next loop asserts.
        runJob(ConfigSyncJobService::class.java, scheduler.getPendingJob(10002)!!)
        for (action in triggers) assertEquals(action, listOf(10001), send(Intent(action)))

        // PackageChangeReceiver acts on its own action only, even when another is sent to it.
        scheduler.cancelAll()
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REPLACED).setComponent(ComponentName(app, PackageChangeReceiver::class.java)))
        // There is no job to wait for here, so the main looper is idled to let the receiver run
        // before the empty list is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<JobInfo>(), scheduler.allPendingJobs)
    }
}
