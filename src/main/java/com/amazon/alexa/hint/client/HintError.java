package com.amazon.alexa.hint.client;

/**
 * Public exception class to indicate to caller that a unrecoverable error occurs within the
 * HintService and it is unlikely to be able to proceed.
 */
public final class HintError extends RuntimeException {
    /**
     * Stays -1 unless setHintServiceResponseCode is called, so a negative value means the failure
     * happened before any service response code was known.
     */
    private int mHintServiceResponseCode = -1;

    /**
     * @deprecated Unused field.  See {@link Exception} methods getMessage or toString.
     */
    @Deprecated
    public final String message;

    /**
     * @deprecated Use {@code this} for consistency with normal exceptions.
     */
    @Deprecated
    public final Exception exception;

    private final String mServiceRequestId;

    HintError(String serviceRequestId, String message) {
        super(message);
        this.message = message;
        // The deprecated field points back at this error, so older callers that read it get the
        // same object that was thrown.
        exception = this;
        this.mServiceRequestId = serviceRequestId;
    }

    HintError(String serviceRequestId, String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        exception = this;
        this.mServiceRequestId = serviceRequestId;
    }

    HintError(String serviceRequestId, Throwable cause) {
        super(cause);
        // Matches what super(cause) uses as the message: null when there is no cause, otherwise
        // the cause's toString.
        message = cause == null ? null : cause.toString();
        exception = this;
        this.mServiceRequestId = serviceRequestId;
    }

    /**
     * Sets the Hint service response code, if any.
     *
     * @param hintServiceResponseCode value of the response code
     */
    void setHintServiceResponseCode(int hintServiceResponseCode) {
        this.mHintServiceResponseCode = hintServiceResponseCode;
    }

    /**
     * Returns the Hint service response code, if any. The result is only valid
     * for non-negative values - negative values indicate that the response
     * failed elsewhere.
     *
     * @return HTTP response code from Hint service
     */
    public int getHintServiceResponseCode() {
        return mHintServiceResponseCode;
    }

    /**
     * Gets the Service Request Id of the associated Hint Request.
     *
     * @return  String representation of the Request Id
     */
    public final String getServiceRequestId() {
        return mServiceRequestId;
    }
}
