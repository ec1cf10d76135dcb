/*
 * Defines the metadata key that names the login provider string.
 */
package com.amazon.aca.avt.bugsnag

object UserLoginValidatorKeys {
    const val LOGIN_PROVIDER_STRING = "loginProviderString"
}
