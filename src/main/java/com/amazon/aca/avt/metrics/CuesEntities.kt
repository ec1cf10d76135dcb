/*
 * Defines one metric name, CuesEntities.Sync.Failed, as a compile-time constant.
 */
package com.amazon.aca.avt.metrics

object CuesEntities {
    private const val PREFIX = "CuesEntities"
    const val SYNC_FAILED = "$PREFIX." + "Sync.Failed"
}
