/*
 * Groups fixed device-type identifier strings in one object. As const vals, they are compile-time
 * constants inlined wherever they are referenced, and they are used as opaque values.
 */
package com.amazon.aca.common.auth

/**
 * Each constant is a plain String, so any comparison against a reported device type must match it
 * exactly, including case.
 */
object AcaAuthDeviceTypes {
    const val GRETA_PLUS_DEVICETYPE = "A1AGU0A4YA5RF9"
    const val TANK_DEVICETYPE = "A2LWARUGJLBYEW"
    const val MANTIS_DEVICETYPE = "AKPGW064GI9HE"
    const val ELKA_DEVICETYPE = "AFF5OAL5E3DIU"
    const val NEEDLE_DEVICETYPE = "A2GFL5ZMWNE0PX"
    const val RAVEN_DEVICETYPE = "A2JKHJ0PX4J3L3"
    const val MARGO_DEVICETYPE = "AGHZIK8D6X7QR"
    const val STARK_DEVICETYPE = "A3HF4YRA2L7XGC"
    const val KEIRA_DEVICETYPE = "A1F8D55J0FWDTN"
    const val JOYCE_DEVICETYPE = "AP4RS91ZQ0OOI"
    const val BUELLER_DEVICETYPE = "A2E0SNTXJVT7WK"
    const val MONTOYA_DEVICETYPE = "ADVBD696BHNV5"
    const val SLOANE_DEVICETYPE = "A12GXV8XMS007S"
    const val BLANCHE_DEVICETYPE = "A1P7E7V3FCZKU6"
}
