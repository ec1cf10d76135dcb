/** Stand-in for the device's Minerva metrics client: one metric event of a group and schema. Not the real library. */
package com.amazon.minerva.client.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricEvent {

    private final String metricGroupId;
    private final String schemaId;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final List<Predefined> predefined = new ArrayList<Predefined>();

    public MetricEvent(String metricGroupId, String schemaId) {
        this.metricGroupId = metricGroupId;
        this.schemaId = schemaId;
    }

    public void addString(String key, String value) {
        values.put(key, value);
    }

    public void addDouble(String key, double value) {
        values.put(key, value);
    }

    public void addPredefined(Predefined field) {
        predefined.add(field);
    }

    @Override
    public String toString() {
        return "MetricEvent{group=" + metricGroupId + ", schema=" + schemaId
                + ", values=" + values + ", predefined=" + predefined + "}";
    }
}
