/*
 * Names for the handler's device context outcomes: present, updated and update failed.
 */
package com.amazon.aca.common.metrics

object StartInteractionHandler {
    private const val PREFIX =
        "$PROGRAM_NAME.SIHandler"
    const val DEVICE_CONTEXT_PRESENT = "${PREFIX}.DCPresent"
    const val DEVICE_CONTEXT_UPDATED = "${PREFIX}.DCUpdated"
    const val DEVICE_CONTEXT_UPDATE_FAILED = "${PREFIX}.DCUpdatedFailed"
}
