/** Stand-in for the device's client metrics (DCM) library: one event of a program and source. Not the real library. */
package com.amazon.client.metrics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetricEvent {

    private final String program;
    private final String source;
    private final Map<String, Double> counters = new LinkedHashMap<String, Double>();
    private final Map<String, Double> timers = new LinkedHashMap<String, Double>();
    private final Map<String, String> strings = new LinkedHashMap<String, String>();

    MetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public void addString(String name, String value) {
        strings.put(name, value);
    }

    /** Sets the counter to the value. */
    public void addCounter(String name, double value) {
        counters.put(name, value);
    }

    public void addTimer(String name, double value) {
        timers.put(name, value);
    }

    /** Adds the value to the counter (starting from 0). */
    public void incrementCounter(String name, double value) {
        Double current = counters.get(name);
        counters.put(name, (current == null ? 0.0 : current) + value);
    }

    public Map<String, Double> getCounters() {
        return Collections.unmodifiableMap(counters);
    }

    @Override
    public String toString() {
        return "MetricEvent{program=" + program + ", source=" + source + ", counters=" + counters
                + ", timers=" + timers + ", strings=" + strings + "}";
    }
}
