/**
 * Stand-in for the device's client metrics (DCM) library: the process-wide factory. Recording
 * writes the event to android.util.Log and keeps it in a static list that a run or test can read.
 * Not the real library.
 */
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidMetricsFactoryImpl implements MetricsFactory {

    private static final String TAG = "AndroidMetricsFactory";

    private static final List<MetricEvent> RECORDED_EVENTS =
            Collections.synchronizedList(new ArrayList<MetricEvent>());

    private static AndroidMetricsFactoryImpl instance;

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized MetricsFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidMetricsFactoryImpl();
        }
        return instance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        Log.i(TAG, "record [" + priority + ", " + channel + "] " + event);
        RECORDED_EVENTS.add(event);
    }

    /** The live list of every event recorded in this process; a test may clear it. */
    public static List<MetricEvent> getRecordedEvents() {
        return RECORDED_EVENTS;
    }
}
