/*
 * Room converters storing a LoginProvider by enum name and reading it back.
 */
package com.amazon.aca.avt.configuration.model

import android.arch.persistence.room.TypeConverter

import com.amazon.aca.common.logging.Logger

class LoginStatusConverters {
    companion object {
        private val LOGGER = Logger.getLogger(LoginStatusConverters::class.java)
    }

    @TypeConverter
    fun fromLoginStatus(value: LoginProvider): String {
        return value.toString()
    }

    @TypeConverter
    fun toLoginStatus(value: String): LoginProvider =
        try {
            LoginProvider.valueOf(value)
        } catch (e: IllegalArgumentException) {
            LOGGER.e("unknown login status: $value")
            LoginProvider.UNKNOWN
        }
}
