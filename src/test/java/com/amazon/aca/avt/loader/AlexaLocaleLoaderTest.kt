/*
 * Checks that the locale the loader reads from another app's content provider is stored in the
 * cues preferences and followed when the provider reports a change. It also checks that the stored
 * locale is cleared once the settings package says dynamic locale support is off.
 */
package com.amazon.aca.avt.loader

import android.app.job.JobScheduler
import android.net.Uri
import android.os.Bundle
import com.amazon.aca.app
import com.amazon.aca.await
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.host.Device
import com.amazon.aca.host.OtherAppProvider
import com.amazon.aca.pendingJob
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlexaLocaleLoaderTest {
    private val uri = Uri.parse("content://com.amazon.vizzini/alexa_locale_setting")
    private val cues get() = CuesConfigSharedPrefHelper(app)

    @Before
    fun device() {
        Device.attach(app)
        // The job scheduled at start-up is awaited and then cancelled, so a later pending job
        // 10002 can only come from the stored locale.
        await { pendingJob(10002) != null }
        app.getSystemService(JobScheduler::class.java)!!.cancelAll()
    }

    private fun settings(dlsSupported: Boolean) = Device.install(app, "com.amazon.tv.settings.v2", 1,
        Bundle().apply { putBoolean("com.amazon.tv.settings.dlsSupported", dlsSupported) })

    private fun serve(tag: String) = OtherAppProvider.serve(uri, arrayOf("requested_primary_locale"), arrayOf(tag))

    @Test
    fun alexaLocaleIsStoredAndFollowed() {
        settings(dlsSupported = true)
        serve("es-US")
        app.alexaLocaleLoader.fetchAlexaLocale()
        // The provider's "es-US" is stored with an underscore, as "es_US".
        await { cues.alexaLocale == "es_US" }
        await { pendingJob(10002) != null }

        serve("en-GB")
        app.contentResolver.notifyChange(uri, null)
        await { cues.alexaLocale == "en_GB" }

        settings(dlsSupported = false)
        app.contentResolver.notifyChange(uri, null)
        // After settings are reinstalled with dlsSupported false, the next change notification
        // clears the stored locale to null.
        await { cues.alexaLocale == null }
    }
}
