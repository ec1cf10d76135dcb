package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: a client that knows the
 * treatment of each weblab. Not the real library.
 */
public interface IMobileWeblabClient {

    /** @return the weblab of that name (never null). */
    IMobileWeblab getWeblab(String name);

    /** Registers a weblab with its default treatment. */
    void addWeblab(String name, String defaultTreatment);

    void setMarketplaceId(String marketplaceId);

    /** Refreshes treatments; @return true on success. */
    boolean update() throws MobileWeblabException;
}
