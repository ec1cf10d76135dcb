/*
 * String keys shared by both ends of the hints provider exchange: the provider URI and the two
 * path segments that HintsProviderUtils joins into request URIs, the request keys used in Bundles
 * and the projection, and the column names read from response cursors.
 */
package com.amazon.cues.commons.constant;

/*
 * AVT Cues constants
 */
public final class AVTCuesConstants {

    /**
     * A private constructor means the class serves only as a holder of static constants.
     */
    private AVTCuesConstants() {
    }

    public static final String HINTS_PROVIDER_URI = "content://com.amazon.cues.hints.provider";

    public static final String GET_HINTS_PATH = "getHints";

    public static final String GET_CUES_SERVICE_HINTS_PATH = "getCuesServiceHints";

    public static final String CUES_REQUEST = "CUES_REQUEST";

    public static final String REQUEST_ID = "REQUEST_ID";

    public static final String MAX_LIMIT = "MAX_LIMIT";

    public static final String DOMAIN = "DOMAIN";

    public static final String APPLICATION = "APPLICATION";

    public static final String EVENTS = "EVENTS";

    public static final String HINT_ID = "HINT_ID";

    public static final String CAPTION = "CAPTION";

    public static final String AVT_TITLE = "AVT_TITLE";

    public static final String DESCRIPTION = "DESCRIPTION";

    public static final String LOCALE = "LOCALE";

}
