/*
 * Room converters storing a HintInfo list, like HintList's column, as JSON text and back.
 */
package com.amazon.aca.avt.configuration.model

import android.arch.persistence.room.TypeConverter

import com.google.common.reflect.TypeToken
import com.google.gson.Gson

class HintInfoConverter {
    companion object {
        private val gson = Gson()
    }
    @TypeConverter
    fun fromHintInfo(value : List<HintInfo>) : String{
         return gson.toJson(value)
    }

    @TypeConverter
    fun toHintInfo(value: String) : List<HintInfo>{
         // The anonymous TypeToken keeps the List<HintInfo> element type that erasure would drop.
         return gson.fromJson(value, object : TypeToken<List<HintInfo>>() {}.type)
    }
}
