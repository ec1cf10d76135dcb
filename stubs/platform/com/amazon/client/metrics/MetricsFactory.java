/** Stand-in for the device's client metrics (DCM) library: creates and records metric events. Not the real library. */
package com.amazon.client.metrics;

public interface MetricsFactory {

    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent event, Priority priority, Channel channel);
}
