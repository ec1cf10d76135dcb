package com.amazon.aca.avt

import android.content.ComponentName
import android.content.Context
import android.os.RemoteException
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.common.logging.Logger
import com.amazon.android.packagerecency.PackageRecencyClient

/** This is the helper class to interact with Package Recency. */
object PackageRecencyHelper {
    private val LOGGER = Logger.getLogger(PackageRecencyHelper::class.java)

    /** Recency has an average delay of 5 seconds. */
    const val PACKAGE_RECENCY_AVERAGE_DELAY_MILLIS = 5000L

    /**
     * Update Package Recency filters to [packageNames].
     *
     * @param context
     * @param packageNames Update Package Recency whitelist filters to this list of packages.
     * @param monitorMetricsRecorder To track the status of updating whitelist.
     * @return True if the whitelist is updated successfully, false otherwise.
     */
    fun updateWhitelistFilter(
        context: Context,
        packageNames: List<String>,
        monitorMetricsRecorder: AVTMonitorMetricsRecorder
    ): Boolean {
        // Each package becomes a pattern covering all its components, e.g. "com.amazon.pantry"
        // becomes "com.amazon.pantry/.*". An empty list gives an empty whitelist.
        val whitelist = packageNames.map { "$it/.*" }.toTypedArray()
        LOGGER.d("Update Package Recency whitelist to [${whitelist.joinToString()}].", true)
        // Starts as true and only a RemoteException turns it false. Any other exception propagates
        // and no metric is recorded.
        var updateFilterSuccessful = true
        try {
            // Filters are attached to PackageRecencyReceiver, which is the component that receives
            // the matching events.
            PackageRecencyClient.updatePackageRecencyFilters(
                ComponentName(context, PackageRecencyReceiver::class.java), whitelist,
                arrayOf(".*")
            )
        } catch (e: RemoteException) {
            updateFilterSuccessful = false
            LOGGER.d("Encounter error when updating Package Recency filters.", true)
        }
        // Recorded on both the success and RemoteException paths.
        monitorMetricsRecorder.record(
            "PackageRecency.UpdateFilters.Success",
            updateFilterSuccessful
        )
        return updateFilterSuccessful
    }
}
