/*
 * Login providers; UNKNOWN also covers stored names that fail to convert.
 */
package com.amazon.aca.avt.configuration.model

enum class LoginProvider {
    COMRADE,
    UNKNOWN,
    NONE
}
