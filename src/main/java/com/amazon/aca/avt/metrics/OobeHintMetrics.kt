/*
 * Defines a single metric key, oobeTimestampCaptured, with no prefix applied.
 */
package com.amazon.aca.avt.metrics

object OobeHintMetrics {
    const val OOBE_TIMESTAMP_CAPTURED = "oobeTimestampCaptured"
}
