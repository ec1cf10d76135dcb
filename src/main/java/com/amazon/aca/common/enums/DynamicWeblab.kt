package com.amazon.aca.common.enums

/**
 * Weblab identified only by its name.
 */

data class DynamicWeblab(override val weblabName: String) : Weblab
