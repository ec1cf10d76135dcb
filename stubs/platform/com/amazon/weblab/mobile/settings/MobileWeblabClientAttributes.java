package com.amazon.weblab.mobile.settings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: who the client is and which
 * weblabs it starts with (name to default treatment). Not the real library.
 */
public class MobileWeblabClientAttributes {

    private final String mIdentifier;
    private final String mPackageName;
    private final String mVersion;
    private final MobileWeblabOS mOs;
    private final String mOsVersion;
    private final Map<String, String> mWeblabs = new LinkedHashMap<String, String>();

    public MobileWeblabClientAttributes(String identifier, String packageName, String version,
            MobileWeblabOS os, String osVersion) {
        mIdentifier = identifier;
        mPackageName = packageName;
        mVersion = version;
        mOs = os;
        mOsVersion = osVersion;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    /** Adds a weblab with its default treatment. */
    public void addWeblab(String name, String defaultTreatment) {
        if (name == null || defaultTreatment == null) {
            throw new IllegalArgumentException("Weblab name and treatment must not be null");
        }
        synchronized (mWeblabs) {
            mWeblabs.put(name, defaultTreatment);
        }
    }

    /** The added weblabs (name to default treatment); read by the stand-in's client factory. */
    public Map<String, String> getWeblabs() {
        synchronized (mWeblabs) {
            return Collections.unmodifiableMap(new LinkedHashMap<String, String>(mWeblabs));
        }
    }
}
