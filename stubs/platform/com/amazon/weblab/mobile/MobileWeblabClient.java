package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: the client made by
 * {@link MobileWeblabClientFactory}. A weblab's treatment is the system property
 * "weblab.&lt;name&gt;" when set (e.g. -Dweblab.SOME_WEBLAB=T1), else the default it was added
 * with, else "C" for a weblab never added. Nothing goes over the network. Not the real library.
 */
class MobileWeblabClient implements IMobileWeblabClient {

    private static final String PROPERTY_PREFIX = "weblab.";
    private static final String UNKNOWN_WEBLAB_TREATMENT = "C";

    private final Map<String, String> mDefaults = new ConcurrentHashMap<String, String>();

    MobileWeblabClient(MobileWeblabClientAttributes attributes) {
        mDefaults.putAll(attributes.getWeblabs());
    }

    @Override
    public IMobileWeblab getWeblab(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("Weblab name is null");
        }
        return new IMobileWeblab() {
            @Override
            public TreatmentAssignment getTreatmentAndRecordTrigger() {
                return new TreatmentAssignment(treatmentOf(name));
            }

            @Override
            public String getTreatmentAssignment() {
                return treatmentOf(name);
            }
        };
    }

    @Override
    public void addWeblab(String name, String defaultTreatment) {
        if (name == null || defaultTreatment == null) {
            throw new IllegalArgumentException("Weblab name and treatment must not be null");
        }
        mDefaults.put(name, defaultTreatment);
    }

    @Override
    public void setMarketplaceId(String marketplaceId) {
        // Treatments here do not depend on the marketplace.
    }

    @Override
    public boolean update() {
        // No service to ask in the stand-in; treatments are always current.
        return true;
    }

    private String treatmentOf(String name) {
        String assigned = System.getProperty(PROPERTY_PREFIX + name);
        if (assigned != null && assigned.length() > 0) {
            return assigned;
        }
        String added = mDefaults.get(name);
        return added != null ? added : UNKNOWN_WEBLAB_TREATMENT;
    }
}
