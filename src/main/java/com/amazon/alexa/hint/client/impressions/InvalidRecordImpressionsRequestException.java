/*
 * Unchecked exception type that carries an optional message and cause, adding no fields or
 * behavior beyond RuntimeException.
 */
package com.amazon.alexa.hint.client.impressions;

public class InvalidRecordImpressionsRequestException extends RuntimeException {

    public InvalidRecordImpressionsRequestException() {
    }

    public InvalidRecordImpressionsRequestException(String message) {
        super(message);
    }

    public InvalidRecordImpressionsRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
