package com.amazon.alexa.hint.client;

/**
 * Response from HintService in response to a HintRequest
 */
public class HintResponse {
    private final String mServiceRequestId;
    private final Hint[] mHints;

    HintResponse(String serviceRequestId, Hint[] hints) {
        mServiceRequestId = serviceRequestId;
        // A null array is replaced with an empty one so getHints never returns null. A non-null
        // array is stored and returned as given, without a copy.
        if (hints == null) {
            mHints = new Hint[0];
        } else {
            mHints = hints;
        }
    }

    /**
     * Gets the array of Hints
     *
     * @return array of Hint, will never be null
     */
    public Hint[] getHints() {
        return mHints;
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
