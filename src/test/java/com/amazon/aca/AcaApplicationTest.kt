/*
 * Checks that starting the application from the manifest leaves its start-up effects in place: the
 * notification channel, error reporting, an init counter, the impression receiver and a scheduled
 * sync job. It also checks that a version name with no hyphen is read as the default version.
 */
package com.amazon.aca

import android.app.NotificationManager
import android.content.Intent
import com.amazon.aca.common.bugsnag.BugsnagInitializer
import com.amazon.aca.common.utils.AcaVersionNumberExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AcaApplicationTest {
    @Test
    fun startsFromTheManifestAndSchedulesTheConfigSync() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel("AVT_NOTIFICATION"))
        assertTrue(BugsnagInitializer.isInitialized)
        assertTrue(counterRecorded("AcaApplication.Init"))
        assertTrue(shadowOf(app).hasReceiverForIntent(Intent("com.amazon.intent.AVT_RECORD_IMPRESSION")))
        // The sync job is scheduled by real background work, so this is polled, and either of the
        // two sync job ids satisfies it.
        await { pendingJob(10002) != null || pendingJob(10001) != null }
        println("AcaApplication started: channel AVT_NOTIFICATION, Bugsnag initialised, " +
            "config sync job scheduled, impression receiver registered")
    }

    @Test
    fun versionNameWithoutAHyphenGivesTheDefaultVersion() {
        // Robolectric's mutable package info changes the installed version name before the
        // extractor reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2019.3.0"
        assertEquals(AcaVersionNumberExtractor.DEFAULT_VERSION_NUMBER, AcaVersionNumberExtractor.getAcaVersionString(app))
    }
}
