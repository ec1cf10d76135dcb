/*
 * Groups a domain, application and event list, set only through the constructor and stored as
 * given.
 */
package com.amazon.cues.commons;

import java.util.List;

public class Dae {
    private String mDomain;
    private String mApplication;
    private List<String> mEvents;

    public Dae(String domain, String application, List<String> events) {
        mDomain = domain;
        mApplication = application;
        mEvents = events;
    }
}
