package com.amazon.aca.common.extensions

import java.util.Calendar

/**
 * Sets this calendar to midnight of the same day and returns it.
 */
fun Calendar.truncateTime(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
