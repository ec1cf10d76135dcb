/*
 * Hint result states; statusCode collapses them into two strings, success or error.
 */
package com.amazon.aca.avt.configuration.model

enum class ExperimentalHintResponseCode(val statusCode: String) {
    SUCCESS("success"),
    SUCCESS_NO_WEBLAB("success"),
    INVALID_WEBLAB_CONFIG("error"),
    FORMATTING_ERROR("error");
}
