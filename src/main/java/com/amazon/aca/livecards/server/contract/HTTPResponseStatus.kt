/*
 * Turns a boolean success flag into a Success or Failure value.
 */
package com.amazon.aca.livecards.server.contract

enum class HTTPResponseStatus {
    Failure, Success;

    companion object {
        internal fun from(isSuccess: Boolean) = if (isSuccess)
            Success
        else
            Failure
    }
}
