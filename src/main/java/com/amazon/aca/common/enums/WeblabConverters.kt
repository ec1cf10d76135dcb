package com.amazon.aca.common.enums

import android.arch.persistence.room.TypeConverter

/**
 * Room type converters that store a Weblab by its name.
 */

internal class WeblabConverters {
    @TypeConverter
    fun fromWeblab(value: Weblab?): String? {
        return value?.weblabName
    }

    @TypeConverter
    fun toDynamicWeblab(value: String?): Weblab? {
        // Always restores a DynamicWeblab, even for an AcaWeblab, so compare by weblabName.
        return value?.let { DynamicWeblab(it) }
    }
}
