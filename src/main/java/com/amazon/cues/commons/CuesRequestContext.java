/*
 * Holds one domain, application and event list, set in the constructor and read through getters;
 * the event list is stored and returned as the caller's own reference.
 */
package com.amazon.cues.commons;

import java.util.List;

public class CuesRequestContext {
    private String mDomain;
    private String mApplication;
    private List<String> mEvents;

    public CuesRequestContext(String domain, String application, List<String> events) {
        mDomain = domain;
        mApplication = application;
        mEvents = events;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getApplication() {
        return mApplication;
    }

    public List<String> getEvents() {
        return mEvents;
    }
}
