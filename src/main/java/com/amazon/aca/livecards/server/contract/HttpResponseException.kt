package com.amazon.aca.livecards.server.contract

/**
 * Exception representing error responses from Server
 */
class HttpResponseException(httpResponseCode: Int, message: String) :
        RuntimeException("$message Response code: $httpResponseCode.")
