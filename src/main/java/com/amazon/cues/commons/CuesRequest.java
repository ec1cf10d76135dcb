/*
 * Request payload sent to the hints provider: a list of contexts plus optional UI elements and
 * hint ID strings. Jackson's NON_NULL setting omits the null strings when serialized, and
 * HintsProviderUtils rebuilds it from JSON with Gson, which matches JSON keys to these field
 * names.
 */
package com.amazon.cues.commons;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CuesRequest {

    /**
     * Starts as an empty list rather than null, so adds work at once; the getter returns this same
     * list, not a copy.
     */
    private List<CuesRequestContext> cuesRequestContextList = new ArrayList();
    private String uiElements = null;
    private String hintId = null;

    public void addCuesRequestContext(final CuesRequestContext cuesRequestContext) {
        cuesRequestContextList.add(cuesRequestContext);
    }

    /**
     * Removes only the first match, and because CuesRequestContext defines no equals, only the
     * same instance matches.
     */
    public void removeCuesRequestContext(final CuesRequestContext cuesRequestContext) {
        cuesRequestContextList.remove(cuesRequestContext);
    }

    public void setUiElements(final String uiElements) {
        this.uiElements = uiElements;
    }

    public void setHintId(final String hintId) {
        this.hintId = hintId;
    }

    public List<CuesRequestContext> getCuesRequestContext() {
        return cuesRequestContextList;
    }

    public String getUiElements() {
        return uiElements;
    }

    public String getHintId() {
        return hintId;
    }
}
