package com.amazon.aca.common.enums

/**
 * Weblabs are used to manage features.
 */

interface Weblab {
    /**
     * The converter stores and restores only this name.
     */
    val weblabName: String
}
