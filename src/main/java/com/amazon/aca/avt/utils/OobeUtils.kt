/*
 * Stores and reads the device setup completion time in private SharedPreferences and counts each
 * capture as a monitor metric. setOobeCompleteTime overwrites any earlier value with the current
 * wall-clock time. getOobeCompleteTimestamp returns 0 until a time has been stored.
 */
package com.amazon.aca.avt.utils

import android.content.Context
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

class OobeUtils @Inject constructor(context: Context, private val monitorMetricsRecorder: AVTMonitorMetricsRecorder) {

    fun setOobeCompleteTime() {
        sharedPref.edit().putLong(OOBE_COMPLETE_TIMESTAMP, System.currentTimeMillis()).apply()
        // Adds 1 to the counter on every call, including repeat captures.
        monitorMetricsRecorder.addCounter("oobeTimestampCaptured", 1.0)
        LOGGER.i("oobe completion timestamp has been stored in sharedPref")
    }

    fun getOobeCompleteTimestamp(): Long {
        LOGGER.i("Retrieving oobe completion timestamp from sharedPref")
        return sharedPref.getLong(OOBE_COMPLETE_TIMESTAMP, 0L)
    }

    /**
     * This is declared after the methods but set during construction, before any method can run.
     * The file name and the key are the same string.
     */
    private val sharedPref = context.getSharedPreferences(OOBE_COMPLETE_TIMESTAMP, Context.MODE_PRIVATE)

    companion object {
        private val LOGGER: Logger = Logger.getLogger(OobeUtils::class.java)
        private const val OOBE_COMPLETE_TIMESTAMP = "oobeCompleteTimestamp"
    }
}
