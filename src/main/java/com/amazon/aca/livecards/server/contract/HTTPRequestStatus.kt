/*
 * Outcomes of sending a request, from success to network failures.
 */
package com.amazon.aca.livecards.server.contract

enum class HTTPRequestStatus {
    Unexpected, Success, NotFormed, Timeout, UnknownHost, ConnectionError
}
