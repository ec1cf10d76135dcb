/*
 * Shows voice tips as Android notifications and reports hint impressions through Ceviche. display
 * posts one notification under a fixed tag and id, so a new tip replaces the one on screen, and
 * cancelDisplay removes it by the same pair. emitCevicheMetric sends the hint id, text and package
 * name as one string map on a "hintInfo" event.
 */
package com.amazon.aca.avt.ui

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.amazon.aca.avt.common.ui.VoiceTipUIProvider
import com.amazon.aca.common.logging.Logger
import com.amazon.ceviche.Ceviche
import com.amazon.ceviche.EventProps
import javax.inject.Inject

class VoiceTipUIProviderImpl @Inject constructor(private val context: Context) : VoiceTipUIProvider {

    val ceviche: Ceviche = Ceviche.with(context)
    private val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * API levels up to N_MR1 get the legacy category string and newer ones get the other; the
     * choice is made once, when the object is built.
     */
    private val notificationCategory = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) LEGACY_FIRETV_NOTIFICATION else FIRETV_NOTIFICATION


    override fun display(utterance: String, title: String, icon: Int) {
        // The builder is bound to NOTIFICATION_CHANNEL_ID, so on API 26 and later the notification
        // is only shown if a channel with that id exists.
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentText(utterance)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(notificationCategory)
                .setSmallIcon(icon)
                .build()
        // Reusing the same tag and id replaces any tip still showing instead of stacking a second
        // one.
        notifyManager.notify(VOICE_TIP_TAG, NOTIFICATION_ID, notification)
        LOGGER.d("Display voice tip notification")
    }

    override fun emitCevicheMetric(hintId: String, hintText: String, packageName: String) {
        val hintDetails = mapOf(
                "hintId" to hintId,
                "hintText" to hintText,
                "packageName" to packageName
        )
        val props = EventProps().apply {
            putStringMap("clickstreamData", hintDetails)
        }
        ceviche.track("hintInfo", props)
        LOGGER.d("Hint impression with hint ID : ${hintId} is emitted to server using Ceviche")
    }

    override fun cancelDisplay() {
        // This must match the tag and id used in display, or the shown tip is not removed.
        notifyManager.cancel(VOICE_TIP_TAG, NOTIFICATION_ID)
        LOGGER.d("Cancel the existing notification")
    }

    companion object {
        const val NOTIFICATION_CHANNEL_NAME = "Alexa Voice Tips"
        val LOGGER: Logger = Logger.getLogger(VoiceTipUIProviderImpl::class.java)
        // 8 seconds
        const val MAX_DISPLAY_DURATION_MILLIS = 8000L
        private const val LEGACY_FIRETV_NOTIFICATION = "legacy_firetv_notification"
        private const val FIRETV_NOTIFICATION = "firetv_notification"
        private const val VOICE_TIP_TAG = "AVT_TAG"
        private const val NOTIFICATION_ID = 1
        const val NOTIFICATION_CHANNEL_ID = "AVT_NOTIFICATION"
    }

}
