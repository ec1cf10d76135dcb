/** Stand-in for the device's client metrics (DCM) library: priority of a recorded event. Not the real library. */
package com.amazon.client.metrics;

public enum Priority {
    NORMAL,
    HIGH
}
