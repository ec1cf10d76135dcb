package com.amazon.alexa.hint.client.impressions;

/**
 * Receives the outcome of an impressions request started with
 * AlexaHintServiceClient.recordImpressionsAsync. Methods are called on the UI thread.
 */
public interface RecordImpressionsCallback {

    /**
     * Called when the service accepted the impressions (HTTP 200).
     *
     * @param requestId the id returned by recordImpressionsAsync for this request
     * @param response the response from the service
     */
    void onRecordImpressionResponse(String requestId, RecordImpressionsResponse response);

    /**
     * Called when the request failed. The response carries the HTTP status, or
     * {@link RecordImpressionsResponse#CLIENT_ERROR_CODE} when the failure happened on the device
     * before any status was received.
     *
     * @param requestId the id returned by recordImpressionsAsync for this request
     * @param response the response describing the failure
     */
    void onRecordImpressionError(String requestId, RecordImpressionsResponse response);
}
