package com.amazon.aca

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import android.os.Looper
import com.amazon.aca.avt.sync.ConfigSyncJobService
import com.amazon.client.metrics.AndroidMetricsFactoryImpl
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowJobService

val app: AcaApplication get() = RuntimeEnvironment.getApplication() as AcaApplication

/** Runs the main looper and polls until the condition holds, as the app's background work is real. */
fun await(seconds: Long = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met in $seconds s")
}

/**
 * Runs the block on a worker thread, as a binder call or the app's own background work does (Room
 * refuses the main thread), while the main looper keeps running.
 */
fun <T> offMain(block: () -> T): T {
    val result = AtomicReference<Result<T>>()
    Thread { result.set(runCatching(block)) }.start()
    await { result.get() != null }
    return result.get().getOrThrow()
}

fun pendingJob(id: Int): JobInfo? =
    app.getSystemService(JobScheduler::class.java)!!.getPendingJob(id)

/** Robolectric only records jobs: this starts the job's service with its extras, as the platform would. */
fun <T : JobService> runJob(serviceClass: Class<T>, job: JobInfo): Pair<T, JobParameters> {
    val service = Robolectric.buildService(serviceClass).create().get()
    val params = JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null)
    if (!service.onStartJob(params)) return service to params
    val shadow = shadowOf(service) as ShadowJobService
    await { shadow.isJobFinished }
    return service to params
}

fun counterRecorded(name: String): Boolean =
    AndroidMetricsFactoryImpl.getRecordedEvents().toList().any { it.counters.containsKey(name) }

fun Context.prefs(name: String) = getSharedPreferences(name, Context.MODE_PRIVATE)

/** One configuration sync the way the device runs it: the scheduled job 10002 started with its extras. */
fun syncConfiguration() {
    app.syncManager.scheduleSync()
    runJob(ConfigSyncJobService::class.java, pendingJob(10002)!!)
}
