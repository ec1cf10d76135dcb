package com.amazon.alexa.hint.client.impressions;

public class RecordImpressionsResponse {

    /**
     * Marks failures on the device before any HTTP status was received. isError is true for it,
     * while isRetryable and isThrottled are false.
     */
    public static final int CLIENT_ERROR_CODE = -1;

    private final int httpStatusCode;

    public RecordImpressionsResponse(int httpStatus) {
        this.httpStatusCode = httpStatus;
    }

    /**
     * @return the http status associated with the request.
     */
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    /**
     * @return True if the request failed, false if succeeded.
     */
    public boolean isError() { return httpStatusCode != 200; }

    /**
     * @return True if retryable client-side, false if not.
     */
    public boolean isRetryable() {
        // Only 500 is retryable; other 5xx codes such as 503 are not.
        return httpStatusCode == 500;
    }

    /**
     * @return True if throttled by the server.
     */
    public boolean isThrottled() {
        return httpStatusCode == 429;
    }

}
