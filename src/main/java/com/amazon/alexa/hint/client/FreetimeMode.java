/*
 * Maps exact enum constant names to FreetimeMode values through a registry filled once when the
 * class loads.
 */
package com.amazon.alexa.hint.client;

import java.util.HashMap;
import java.util.Map;

public enum FreetimeMode {
    DEFAULT, CHILD_DIRECTED, CHILD_FIRE_TABLET;

    private static final Map<String, FreetimeMode> mInternalRegistry = new HashMap<>();

    static {
        for (FreetimeMode freetimeMode : values()) {
            FreetimeMode.mInternalRegistry.put(freetimeMode.toString(), freetimeMode);
        }
    }

    /**
     * Lookup is exact and case-sensitive: "CHILD_DIRECTED" matches, while "child_directed",
     * unknown text or null return null.
     */
    public static FreetimeMode fromString(String freetimeMode) {
        return mInternalRegistry.get(freetimeMode);
    }
}
