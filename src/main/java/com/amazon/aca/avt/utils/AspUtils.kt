/*
 * Sends hint text as a broadcast to the com.amazon.vizzini package and keeps a running count of
 * ASP impressions. The count is stored under one key in a private preferences file with the same
 * name. Incrementing reads the count and then writes it back.
 */
package com.amazon.aca.avt.utils

import android.content.Context
import android.content.Intent
import com.amazon.aca.common.logging.Logger

class AspUtils {

    companion object {

        private val LOGGER: Logger = Logger.getLogger(AspUtils::class.java)

        const val VIZZINI_PACKAGE = "com.amazon.vizzini"
        const val ASP_HINT_TEXT_KEY = "hintText"
        const val ASP_DISPLAY_DIRECTIVE = "com.amazon.intent.AVT_DISPLAY_NUDGE"
        private const val ASP_IMPRESSION_UNIT = 1
        private const val ASP_IMPRESSION_COUNT = "aspImpressionCount"

        fun sendAspBroadcast(context: Context, hintText: String?): Boolean {
            // Null and empty text both return false without sending anything, so the result tells
            // callers whether a nudge went out.
            if (hintText.isNullOrEmpty()) {
                LOGGER.d("ASP hint text is null")
                return false
            }
            val intent = Intent(ASP_DISPLAY_DIRECTIVE).apply {
                // setPackage makes the broadcast explicit, so only that package receives it.
                setPackage(VIZZINI_PACKAGE)
                putExtra(ASP_HINT_TEXT_KEY, hintText)
            }
            context.sendBroadcast(intent)
            return true
        }

        fun getAspImpressionCounter(context: Context): Int {
            val sharedPref = context.getSharedPreferences(ASP_IMPRESSION_COUNT, Context.MODE_PRIVATE)
            // When nothing has been stored yet, the count is 0.
            val currentCount = sharedPref.getInt(ASP_IMPRESSION_COUNT, 0)
            LOGGER.i("Retrieving asp impression count : $currentCount")
            return currentCount
        }

        fun incrementAspImpressionCounter(context: Context) {
            val currentCount = getAspImpressionCounter(context)
            // A stored 3 becomes 4.
            setAspImpressionCounter(context, currentCount + ASP_IMPRESSION_UNIT)
        }

        private fun setAspImpressionCounter(context: Context, count: Int) {
            val sharedPref = context.getSharedPreferences(ASP_IMPRESSION_COUNT, Context.MODE_PRIVATE)
            // apply writes to disk asynchronously, but the in-memory value changes at once, so a
            // read right after this sees the new count.
            sharedPref.edit().putInt(ASP_IMPRESSION_COUNT, count).apply()
            LOGGER.i("asp impression count stored in sharedPref as : $count")
        }
    }
}
