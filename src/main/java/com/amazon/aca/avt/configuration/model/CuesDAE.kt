/*
 * Holds three var strings; equals and hashCode read all three, so changing one changes its hash.
 */
package com.amazon.aca.avt.configuration.model

data class CuesDAE(
    var domain: String,
    var application: String,
    var eventType: String,
)
