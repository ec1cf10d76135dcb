/*
 * Checks how the setup-complete observer reacts to the user_setup_complete secure setting. A value
 * of 1 stores the completion time, records a counter and unregisters the observer. A value of 0
 * stores nothing and leaves the observer registered.
 */
package com.amazon.aca.avt.utils

import android.os.Looper
import android.provider.Settings
import com.amazon.aca.app
import com.amazon.aca.counterRecorded
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OobeContentObserverTest {
    private val setupComplete = Settings.Secure.getUriFor("user_setup_complete")

    private fun setupComplete(value: Int) {
        Settings.Secure.putInt(app.contentResolver, "user_setup_complete", value)
        // Idling the main looper delivers the change notification to the observer.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun observers() = shadowOf(app.contentResolver).getContentObservers(setupComplete)

    @Test
    fun setupCompletionStoresItsTimeOnceForTheHintsSignal() {
        val before = System.currentTimeMillis()
        setupComplete(1)
        // Read as the hints provider reads it, through its own OobeUtils.
        assertTrue(OobeUtils(app, app.monitorMetricsRecorder).getOobeCompleteTimestamp() >= before)
        assertTrue(counterRecorded("oobeTimestampCaptured"))
        // No observer is left after the capture, so a later change cannot overwrite the stored
        // time.
        assertTrue(observers().isEmpty())
    }

    @Test
    fun setupNotCompleteStoresNothingAndKeepsObserving() {
        setupComplete(0)
        // As the settings provider does on a write that keeps the value.
        app.contentResolver.notifyChange(setupComplete, null)
        shadowOf(Looper.getMainLooper()).idle()
        // A timestamp of 0 means nothing was stored.
        assertEquals(0L, app.oobeUtils.getOobeCompleteTimestamp())
        assertEquals(1, observers().size)
    }
}
