/**
 * Stand-in for the device's Ceviche analytics library: tracked events are written to
 * android.util.Log and kept in a static list that a run or test can read. Not the real library.
 */
package com.amazon.ceviche;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ceviche {

    private static final String TAG = "Ceviche";

    private static final List<TrackedEvent> TRACKED_EVENTS =
            Collections.synchronizedList(new ArrayList<TrackedEvent>());

    /** One call to {@link #track}. */
    public static final class TrackedEvent {
        private final String name;
        private final EventProps props;

        TrackedEvent(String name, EventProps props) {
            this.name = name;
            this.props = props;
        }

        public String getName() {
            return name;
        }

        public EventProps getProps() {
            return props;
        }

        @Override
        public String toString() {
            return name + " " + props;
        }
    }

    private Ceviche() {
    }

    public static Ceviche with(Context context) {
        return new Ceviche();
    }

    public void track(String eventName, EventProps props) {
        Log.i(TAG, "track " + eventName + " " + props);
        TRACKED_EVENTS.add(new TrackedEvent(eventName, props));
    }

    /** The live list of every event tracked in this process; a test may clear it. */
    public static List<TrackedEvent> getTrackedEvents() {
        return TRACKED_EVENTS;
    }
}
