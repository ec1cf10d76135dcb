/*
 * Names for the count and the time of processed sale cursor records.
 */
package com.amazon.aca.common.metrics

object SaleCursorManager {
    private const val PREFIX = "$PROGRAM_NAME.CursorManager"
    const val PROCESSED_SALE_CURSOR_COUNT = "$PREFIX.ProcessedRecsCount"
    const val PROCESSED_SALE_CURSOR_TIME = "$PREFIX.ProcessedRecsTime"
}
