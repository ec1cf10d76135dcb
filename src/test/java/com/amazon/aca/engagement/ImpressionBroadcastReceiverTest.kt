/*
 * Sends record-impression broadcasts to the app and checks that only those whose surface extra is
 * "ASP" raise the ASP impression counter read back through AspUtils. Each send idles the main
 * looper, so the receiver has run before the count is read.
 */
package com.amazon.aca.engagement

import android.content.Intent
import android.os.Looper
import com.amazon.aca.app
import com.amazon.aca.avt.utils.AspUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImpressionBroadcastReceiverTest {
    private fun impression(surface: String?) {
        val intent = Intent("com.amazon.intent.AVT_RECORD_IMPRESSION").putExtra("source", "FTVSIM")
        // A null surface leaves the extra off entirely, which tests the missing-extra case rather
        // than an empty value.
        surface?.let { intent.putExtra("surface", it) }
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aspImpressionsAddUpForTheHintsSignal() {
        impression("ASP")
        impression("ASP")
        assertEquals(2, AspUtils.getAspImpressionCounter(app))
    }

    @Test
    fun otherOrMissingSurfacesLeaveTheCount() {
        impression("ASP")
        impression("HOME")
        impression(null)
        assertEquals(1, AspUtils.getAspImpressionCounter(app))
    }
}
