/** Stand-in for the device's Ceviche analytics library: properties of a tracked event. Not the real library. */
package com.amazon.ceviche;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EventProps {

    private final Map<String, Map<String, String>> stringMaps =
            new LinkedHashMap<String, Map<String, String>>();

    public EventProps() {
    }

    public void putStringMap(String key, Map<String, String> value) {
        stringMaps.put(key, value == null ? null
                : Collections.unmodifiableMap(new HashMap<String, String>(value)));
    }

    /** The string map put under the key, or null. */
    public Map<String, String> getStringMap(String key) {
        return stringMaps.get(key);
    }

    @Override
    public String toString() {
        return "EventProps" + stringMaps;
    }
}
