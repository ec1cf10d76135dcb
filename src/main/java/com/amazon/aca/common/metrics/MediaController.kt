package com.amazon.aca.common.metrics

/**
 * This is the list of all metrics emitted from the media controller service
 */
object MediaController {

    /**
     * Keys use this prefix plus a dot. PLAYBACK_ERROR ends in a %d placeholder and must be
     * formatted with an integer before recording, because String.format throws
     * IllegalFormatConversionException for a non-integer argument.
     */
    private const val PREFIX = "AppstoreAlexaAndroidClient.MediaController"

    /**
     * This metric logs when Android media button API successfully connects to system MediaControllerService (includes McaMediaButtonReceiver)
     */
    const val CONNECTION_SUCCESS = "$PREFIX.mbConnectionSuccess"

    /**
     * This metric logs when Android media button API failed to connect system MediaControllerService (includes McaMediaButtonReceiver)
     */
    const val CONNECTION_FAILED = "$PREFIX.mbConnectionFailed"

    /**
     * This metric logs when Android media button API disconnects from system MediaControllerService (includes McaMediaButtonReceiver)
     */
    const val CONNECTION_SUSPENDED = "$PREFIX.mbConnectionSuspended"

    /**
     * This metric logs when the current media session UI fails to be displayed to user after user interacts with carousel button
     */
    const val LAUNCH_SESSION_UI_FAILED = "$PREFIX.launchSessionUIFailed"

    /**
     * This metric logs when Android media button API request for playback succeeded
     */
    const val PLAYBACK_SUCCESS = "$PREFIX.playbackSuccess"

    /**
     * This metric logs when Android media button API request for playback failed
     */
    const val PLAYBACK_ERROR = "$PREFIX.playbackError.%d"

    /**
     * This metric logs when the SignatureValidator is unable to verify that the calling application is officially signed by Amazon, and is thus allowed to have access to signature-protected APIs.
     */
    const val SIGNATURE_VALIDATION_FAILURE = "$PREFIX.sigValidationFailure"
}
