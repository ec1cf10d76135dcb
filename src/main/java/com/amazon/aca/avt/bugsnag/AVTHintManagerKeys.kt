/*
 * Defines string keys for hint-manager error metadata entries, naming request, hint, wakeword,
 * response code and domain, application and event fields.
 */
package com.amazon.aca.avt.bugsnag

object AVTHintManagerKeys {
    const val CUSTOMER_PFM = "customerPFM"
    const val REQUEST_ID = "requestId"
    const val WAKEWORD_RETRIEVER = "wakewordRetriever"
    const val HINT_MESSAGE = "hintMessage"
    const val HINT_RESPONSE_CODE = "hintResponseCode"
    const val AHS_DOMAIN = "ahsDomain"
    const val AHS_APPLICATION = "ahsApplication"
    const val AHS_EVENT = "ahsEvent"
    const val HINT_ID = "hintId"
}
