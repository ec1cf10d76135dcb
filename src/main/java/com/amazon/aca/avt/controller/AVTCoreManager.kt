package com.amazon.aca.avt.controller

import android.support.annotation.VisibleForTesting
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manager for the core logic for the AVT package to be run in an async manner.
 *
 * @property avtSingleThreadExecutor [ExecutorService] responsible for the AVT runnable
 *
 * @property currentFuture Should only be modified in a synchronized manner
 */
@Singleton
class AVTCoreManager @Inject constructor() {
    /**
     * Only one thread, so a submitted tip waits until the job ahead of it finishes or is
     * cancelled.
     */
    @VisibleForTesting
    val avtSingleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    @VisibleForTesting
    var currentFuture: Future<*>? = null

    /**
     * Submits the job to [avtSingleThreadExecutor], if the avtSingleThreadExecutor is not in
     * shutdown state
     *
     * @param submitRunnable the [Runnable] to run in [avtSingleThreadExecutor]
     *
     * @return true if submitRunnable was successfully submitted to the avtSingleThreadExecutor
     */
    @Synchronized
    fun submit(submitRunnable: Runnable): Boolean {
        // True while the executor still accepts work. Checked and acted on under the same lock as
        // cancelAndShutdown, so a shutdown cannot slip in between the check and the submit.
        val acceptsWork = !avtSingleThreadExecutor.isShutdown

        if (acceptsWork) {
            // Replaces any earlier future, so only the most recent job can be cancelled later.
            currentFuture = avtSingleThreadExecutor.submit(submitRunnable)
        }

        return acceptsWork
    }

    /**
     * Cancels any currently running or pending job and shuts down avtSingleThreadExecutor
     *
     * @param cancelRunnable the [Runnable] to run in the avtSingleThreadExecutor after any
     * pending job is cancelled
     */
    @Synchronized
    fun cancelAndShutdown(cancelRunnable: Runnable) {
        // cancel(true) also interrupts a job that is already running. Null means nothing was ever
        // submitted.
        currentFuture?.cancel(true)

        if (!avtSingleThreadExecutor.isShutdown) {
            avtSingleThreadExecutor.submit(cancelRunnable)
        }

        // Jobs queued before shutdown, including the cancel runnable above, still run. Every later
        // submit returns false.
        avtSingleThreadExecutor.shutdown()
    }
}
