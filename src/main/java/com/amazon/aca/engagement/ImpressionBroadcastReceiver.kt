/*
 * Receives impression broadcasts, reads the source and surface string extras, and, for an
 * allow-listed source and surface, counts an ASP impression through AspUtils. onReceive only
 * extracts and logs, then delegates to processImpression and catches any Exception it throws,
 * logging it at debug level instead of letting it propagate.
 */
package com.amazon.aca.engagement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.amazon.aca.avt.utils.AspUtils
import com.amazon.aca.common.logging.Logger

class ImpressionBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val source = intent.getStringExtra(SOURCE_KEY)
        val surface = intent.getStringExtra(SURFACE_KEY)
        LOGGER.i("Receiving impression from $source source with $surface surface")
        try {
            processImpression(context, source, surface)
        } catch (e: Exception) {
            LOGGER.d("Error handling impression: from $source source with $surface surface")
        }
    }

    internal fun processImpression(context: Context, source: String?, surface: String?) {
        // Both checks must pass; a missing extra is null and fails contains, so source FTVSIM with
        // no surface is rejected.
        if(!ALLOW_LIST_SOURCES.contains(source) || !ALLOW_LIST_SURFACES.contains(surface)) {
            LOGGER.d("Unknown source or surface - source: $source, surface: $surface")
            return
        }

        // Only ASP has a branch; any other allow-listed surface would pass the check yet do
        // nothing.
        when(surface) {
            ASP_SURFACE -> {
                AspUtils.incrementAspImpressionCounter(context)
                LOGGER.i("Successfully received impression from $source source with $surface surface")
            }
        }
    }

    companion object {
        internal val LOGGER = Logger.getLogger(ImpressionBroadcastReceiver::class.java)
        const val SOURCE_KEY = "source"
        const val SURFACE_KEY = "surface"
        const val FTVSIM_SOURCE = "FTVSIM"
        const val ASP_SURFACE = "ASP"

        val ALLOW_LIST_SOURCES = listOf(FTVSIM_SOURCE)
        val ALLOW_LIST_SURFACES = listOf(ASP_SURFACE)
    }
}
