/**
 * Stand-in for the device's Minerva metrics client: records events to android.util.Log and keeps
 * them in a static list that a run or test can read. Not the real library.
 */
package com.amazon.minerva.client.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmazonMinerva {

    private static final String TAG = "AmazonMinerva";

    private static final List<MetricEvent> RECORDED_EVENTS =
            Collections.synchronizedList(new ArrayList<MetricEvent>());

    private final String region;

    AmazonMinerva(String region) {
        this.region = region;
    }

    public void record(MetricEvent event) {
        Log.i(TAG, "record [" + region + "] " + event);
        RECORDED_EVENTS.add(event);
    }

    /** The live list of every event recorded by any client in this process; a test may clear it. */
    public static List<MetricEvent> getRecordedEvents() {
        return RECORDED_EVENTS;
    }
}
