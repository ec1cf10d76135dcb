/*
 * Packs a hints request for the hints content provider and unpacks it on the receiving side, then
 * folds the provider's cursor rows back into hint objects. A caller builds a Bundle, or a string
 * array in projection order; the receiver reads each value by finding its key's position in
 * getProjection and taking the selection argument at that index, parsing the request JSON with
 * Gson and the numbers with Integer.parseInt. Cursor rows arrive one per hint and locale and are
 * merged so each hint ID yields one HintInfo with a locale-to-HintContent map. The class keeps no
 * instance state.
 */
package com.amazon.cues.commons;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.amazon.cues.commons.constant.AVTCuesConstants.AVT_TITLE;
import static com.amazon.cues.commons.constant.AVTCuesConstants.CAPTION;
import static com.amazon.cues.commons.constant.AVTCuesConstants.CUES_REQUEST;
import static com.amazon.cues.commons.constant.AVTCuesConstants.DESCRIPTION;
import static com.amazon.cues.commons.constant.AVTCuesConstants.GET_CUES_SERVICE_HINTS_PATH;
import static com.amazon.cues.commons.constant.AVTCuesConstants.GET_HINTS_PATH;
import static com.amazon.cues.commons.constant.AVTCuesConstants.HINTS_PROVIDER_URI;
import static com.amazon.cues.commons.constant.AVTCuesConstants.HINT_ID;
import static com.amazon.cues.commons.constant.AVTCuesConstants.LOCALE;
import static com.amazon.cues.commons.constant.AVTCuesConstants.MAX_LIMIT;
import static com.amazon.cues.commons.constant.AVTCuesConstants.REQUEST_ID;

/**
 * This class is a helper class which contains all  util methods required to get the cues request from caller
 *
 */
public class HintsProviderUtils {

    private static final String TAG = HintsProviderUtils.class.getName();
    /**
     * Joins the provider URI and path with one slash; neither constant has a slash at the join.
     */
    private static final String HINTS_URI = String.format("%s/%s", HINTS_PROVIDER_URI,GET_HINTS_PATH);
    private static final String CUES_SERVICE_HINTS_URI = String.format("%s/%s", HINTS_PROVIDER_URI,GET_CUES_SERVICE_HINTS_PATH);

    /**
     * This order is the contract for selection arguments: index 0 holds the request JSON, 1 the
     * request ID, 2 the hint limit, so reordering it shifts every lookup in
     * getRequestDataFromSelectionArgs.
     */
    public String[] getProjection() {
        String[] projection = {
                CUES_REQUEST,
                REQUEST_ID,
                MAX_LIMIT
        };
        return projection;
    }

    public String getUriForGetHintsAPI() {
        return HINTS_URI;
    }

    public String getUriForGetCuesServiceHintsAPI() {
        return CUES_SERVICE_HINTS_URI;
    }

    /**
     * Numbers are stored as decimal strings so every Bundle value is a String, which
     * getRequestArrayObjectFromBundle casts back; requestId 7 becomes "7".
     */
    public Bundle buildRequestBundle(String cuesRequest, int requestId, int maxLimit) {
        Bundle bundle = new Bundle();
        bundle.putString(CUES_REQUEST, cuesRequest);
        bundle.putString(REQUEST_ID, Integer.toString(requestId));
        bundle.putString(MAX_LIMIT, Integer.toString(maxLimit));
        return bundle;
    }

    public CuesRequest getCuesRequestFromSelectionArgs(String[] selectionArgs) {
        String cuesRequestJsonString = getRequestDataFromSelectionArgs(selectionArgs, CUES_REQUEST);
        Gson gson = new Gson();
        return gson.fromJson(cuesRequestJsonString, CuesRequest.class);
    }

    public CuesRequest getCuesRequestFromJsonString(String cuesRequestJsonString) {
        Gson gson = new Gson();
        return gson.fromJson(cuesRequestJsonString, CuesRequest.class);
    }

    /**
     * Returns values in projection order so the array can be passed on as selection arguments; a
     * key missing from the Bundle leaves null in its slot.
     */
    public String[] getRequestArrayObjectFromBundle(Bundle requestBundle) {
        String[] requestArray = {
                (String) requestBundle.get(CUES_REQUEST),
                (String) requestBundle.get(REQUEST_ID),
                (String) requestBundle.get(MAX_LIMIT)
        };
        return requestArray;
    }

    /**
     * Fetch the value stored under a projection key from selection Arguments
     * @param selectionArgs arguments ordered as in the projection
     * @param requestKey projection key to look up
     * @return value for the key, or null if not present
     */
    private String getRequestDataFromSelectionArgs(String[] selectionArgs, final String requestKey) {
        if(selectionArgs != null) {
            List<String> keyList= Arrays.asList(getProjection());
            // A key outside the projection gives -1 and so null; for REQUEST_ID the index is 1, so
            // selectionArgs[1] is returned and the array must be at least that long.
            int requestIndex =  keyList.indexOf(requestKey);
            if (requestIndex != -1) {
                return selectionArgs[requestIndex];
            }
        }
        return null;
    }

    /**
     * Returns -1 when the arguments are null, the value is null or empty, or it is not an int:
     * "42" gives 42, while "4x" logs the error and gives -1.
     */
    public int getRequestIdFromSelectionArgs(final String[] selectionArgs) {
        String requestIdString = getRequestDataFromSelectionArgs(selectionArgs, REQUEST_ID);
        if(!TextUtils.isEmpty(requestIdString)) {
            try {
                return Integer.parseInt(requestIdString);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Exception while retrieving requestid", e);
            }
        }
        return -1;
    }

    /**
     * Uses the same -1 fallback as the request ID, so a missing limit and an unparsable one look
     * alike to callers.
     */
    public int getHintLimitFromSelectionArgs(final String[] selectionArgs) {
        String hintlimitString = getRequestDataFromSelectionArgs(selectionArgs, MAX_LIMIT);
        if(!TextUtils.isEmpty(hintlimitString)) {
            try {
                return Integer.parseInt(hintlimitString);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Exception while retrieving hint limit", e);
            }
        }
        return -1;
    }

    /**
     * Fetch hint info from Cursor rows and consolidate data into each hint
     * @param cursor cursor positioned on the first row
     * @return consolidated list of hints
     */
    public List<HintInfo> getResponseFromCursor(final Cursor cursor) {
        // LinkedHashMap keeps hints in the order their IDs first appear in the cursor.
        Map<String, HintInfo> hintIdToHintsMapping = new LinkedHashMap<>();
        // The current row is read before moving, so the cursor must already sit on a valid row.
        // Rows (h1, en), (h1, de), (h2, en) give two hints: h1 with two locales, h2 with one.
        do {
            fetchHintInfo(cursor, hintIdToHintsMapping);
        } while (cursor.moveToNext());
        return new ArrayList<>(hintIdToHintsMapping.values());
    }

    private void fetchHintInfo(final Cursor cursor, final Map<String, HintInfo> hintIdToHintsMapping) {
        String hintId = null;
        String caption = null, title = null, description = null, locale = null;
        // An exception stops the reads at that column, leaving it and later fields null; the row
        // is still stored below, possibly under a null hint ID.
        try {
            hintId = cursor.getString(cursor.getColumnIndex(HINT_ID));
            caption = cursor.getString(cursor.getColumnIndex(CAPTION));
            title = cursor.getString(cursor.getColumnIndex(AVT_TITLE));
            description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
            locale =   cursor.getString(cursor.getColumnIndex(LOCALE));
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching hint info from Cursor", e);
        }
        HintContent hintContent = new HintContent(caption, description, title);
        // A repeated hint ID adds its locale to the map returned by the existing HintInfo; a
        // repeated hint and locale pair replaces the earlier content.
        if (hintIdToHintsMapping.containsKey(hintId)) {
            hintIdToHintsMapping.get(hintId).getLocalizedHintContent().put(locale, hintContent);
        } else {
            Map<String, HintContent> localizedHintContent = new HashMap() ;
            localizedHintContent.put(locale, hintContent);
            HintInfo hintInfo = new HintInfo(hintId, localizedHintContent);
            hintIdToHintsMapping.put(hintId, hintInfo);
        }
    }
}
