package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's mobile weblab (A/B experiment) library: creates weblab clients and
 * keeps a weak registry of them by identifier. Not the real library.
 */
public final class MobileWeblabClientFactory {

    private static final Map<String, WeakReference<IMobileWeblabClient>> sClients =
            new HashMap<String, WeakReference<IMobileWeblabClient>>();

    private MobileWeblabClientFactory() {
    }

    /** @return a snapshot of the registered clients by identifier (never null). */
    public static Map<String, WeakReference<IMobileWeblabClient>> getClients() {
        synchronized (sClients) {
            return Collections.unmodifiableMap(
                    new HashMap<String, WeakReference<IMobileWeblabClient>>(sClients));
        }
    }

    /**
     * Creates a client seeded with the attributes' weblabs and registers it under
     * attributes.getIdentifier(), replacing any earlier one.
     */
    public static IMobileWeblabClient createMobileWeblabClient(
            MobileWeblabClientAttributes attributes,
            MobileWeblabRuntimeConfiguration runtimeConfiguration,
            String sessionId,
            String marketplaceId,
            String customerId,
            Context context) {
        if (attributes == null || runtimeConfiguration == null) {
            throw new IllegalArgumentException("attributes and configuration are required");
        }
        IMobileWeblabClient client = new MobileWeblabClient(attributes);
        synchronized (sClients) {
            sClients.put(attributes.getIdentifier(), new WeakReference<IMobileWeblabClient>(client));
        }
        return client;
    }
}
