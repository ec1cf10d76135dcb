/*
 * Wraps single-value SharedPreferences writes in one-line helpers, each opening its own editor and
 * applying it asynchronously.
 */
package com.amazon.aca.common.extensions

import android.content.SharedPreferences

@Synchronized
fun SharedPreferences.writeString(key: String, value: String) {
    val editor = this.edit()
    editor.putString(key, value)
    editor.apply()
}

@Synchronized
fun SharedPreferences.writeBoolean(key: String, value: Boolean) {
    val editor = this.edit()
    editor.putBoolean(key, value)
    editor.apply()
}

@Synchronized
fun SharedPreferences.writeInt(key: String, value: Int) {
    val editor = this.edit()
    editor.putInt(key, value)
    editor.apply()
}

@Synchronized
fun SharedPreferences.writeFloat(key: String, value: Float) {
    val editor = this.edit()
    editor.putFloat(key, value)
    editor.apply()
}

@Synchronized
fun SharedPreferences.writeLong(key: String, value: Long) {
    val editor = this.edit()
    editor.putLong(key, value)
    editor.apply()
}

/**
 * Commits a fresh editor with no pending changes synchronously and discards commit's Boolean
 * result.
 */
@Synchronized
fun SharedPreferences.commit() {
    val editor = this.edit()
    editor.commit()
}
