/*
 * DEVICE_CONTEXT_W_RESULT has one %s slot, to be filled by String.format.
 */
package com.amazon.aca.common.metrics

object SimContextManager {
    private const val PREFIX =
        "$PROGRAM_NAME.SIM"
    const val DEVICE_CONTEXT_W_RESULT = "$PREFIX.DCWritten.%s"
}
