/*
 * Holds the single metric name "AppStopped.Count", built from a private prefix.
 */
package com.amazon.aca.avt.metrics

object AppStoppedMetrics {
    private const val PREFIX = "AppStopped"

    const val APP_STOPPED_COUNT = "$PREFIX.Count"
}
