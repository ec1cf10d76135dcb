package com.amazon.alexa.hint.client;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.Channel;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;

import java.util.ArrayList;

/**
 * Manages access to the metric service
 */
class MetricsManager {

    /**
     * The tag used by {@link android.util.Log} calls
     */
    private static final String TAG = AlexaHintServiceClient.TAG;

    /**
     * Singleton for the MetricsManager
     */
    private static final MetricsManager mInstance = new MetricsManager();

    /**
     * The metrics factory managed by MetricsManager
     */
    private MetricsFactory mMetricsFactory;

    /**
     * Priority and channel are applied to every recorded event. setPriority is not synchronized,
     * unlike recordOccurrence.
     */
    private Priority mPriority = Priority.NORMAL;

    /**
     * By default, we use ANONYMOUS channel for metric submission
     */
    private Channel mChannel = Channel.ANONYMOUS;

    /**
     * Private so getInstance's single instance is the only one, and its synchronized methods all
     * lock on that same object.
     */
    private MetricsManager() { }

    /**
     * Returns the instance of the MetricsManager
     */
    public static MetricsManager getInstance() {
        return mInstance;
    }

    /**
     * Creates a metrics event with the specified event name and metadata and submits it.
     * If there is a failure to record a metric, there is no notification of the failure.
     *
     * @param context the context used to obtain an instance of the {@link MetricsFactory}.
     * @param programName the programName of the created {@link MetricEvent}
     * @param sourceTag the sourceTag of the created {@link MetricEvent}
     * @param eventName the name of the event to be recorded (increment the event occurrence)
     * @param data dimension data to be recorded
     *
     * @return true if the metric is recorded, false otherwise
     */
    public synchronized boolean recordOccurrence(final Context context,
                                                 final String programName,
                                                 final String sourceTag,
                                                 final String eventName,
                                                 final MetadataBuilder data) {
        // The factory is fetched and passed down. If it is null, createMetricsEvent tries to get it
        // once more before giving up, and recordEvent takes the factory that retry cached.
        MetricsFactory metricsFactory = getMetricsFactory(context);
        MetricEvent metricEvent = createMetricsEvent(context, programName, sourceTag, metricsFactory);

        // Null when no factory could be obtained or the factory refused to create the event.
        if(metricEvent == null) {
            return false;
        }

        // Each call adds exactly 1 to the named counter.
        metricEvent.incrementCounter(eventName, 1.0);
        if (data != null) {
            // Every metadata pair is added in the order it was put into the builder.
            for (MetadataBuilder.DataPair dataPair : data.mMetadataList)
                metricEvent.addString(dataPair.getMetadataName(), dataPair.getMetadataValue());
        }

        recordEvent(metricEvent, getMetricsFactory(context));
        // True only means an event was created and handed to recordEvent. Failures during
        // submission are caught and logged there, so true does not confirm delivery.
        return true;
    }

    /**
     * Gets an instance of MetricsFactory from the monitor service.
     *
     * @param context the context used to obtain an instance of {@link MetricsFactory}
     *
     * @return the {@link MetricsFactory} instance if there is one present, null otherwise
     */
    private synchronized MetricsFactory getMetricsFactory(final Context context) {

        // A factory is cached after the first success. A failure leaves the field null, so the
        // next call tries again. Throwable is caught so that errors, not only exceptions, from the
        // metrics library do not reach the caller.
        if (mMetricsFactory == null) {
            try {
                mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            }
            catch (Throwable t) {
                Log.d(TAG, "Failed to get MetricsFactory instance");
            }
        }
        return mMetricsFactory;
    }

    /**
     * Creates an instance of {@link MetricEvent} given appropriate values.
     *
     * @param context the context used to obtain an instance of the {@link MetricsFactory}.
     * @param programName the programName of the created {@link MetricEvent}
     * @param sourceTag the sourceTag of the created {@link MetricEvent}
     * @param metricsFactory the {@link MetricsFactory} instance to be used.  May be null in which case
     *      a new instance will be obtained.
     *
     * @return {@link MetricEvent} to be submitted to the metric service, or null on failure.
     */
    private synchronized MetricEvent createMetricsEvent(
            final Context context,
            final String programName,
            final String sourceTag,
            MetricsFactory metricsFactory) {

        MetricEvent metricEvent = null;
        MetricsFactory factoryToUse;

        // A null factory argument falls back to a fresh lookup instead of failing.
        if(metricsFactory != null) {
            factoryToUse = metricsFactory;
        }
        else {
            factoryToUse = getMetricsFactory(context);
        }

        if(factoryToUse != null) {
            try {
                metricEvent = factoryToUse.createMetricEvent(programName, sourceTag);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Metrics library not yet bound to service", e);
            }
        }
        return metricEvent;
    }

    /**
     * Returns the current {@link Priority} used by MetricsManager to submit metric events
     *
     * @return the {@link Priority} used by MetricsManager to submit metric events
     */
    public Priority getPriority() {
        return mPriority;
    }

    /**
     * Sets the {@link Priority} used by MetricsManager when submitting metric events.
     *
     * @param newPriority the new {@link Priority} to use when submitting metric events
     */
    public void setPriority(final Priority newPriority) {
        mPriority = newPriority;
    }

    /**
     * Submits the {@link MetricEvent} for recording.
     *
     * @param metricEvent the metric event to record
     * @param metricsFactory the {@link MetricsFactory} to use
     */
    private void recordEvent(final MetricEvent metricEvent, final MetricsFactory metricsFactory) {

        // Guard so callers can pass the results of a failed lookup or a failed create without
        // checking them first.
        if(metricEvent == null || metricsFactory == null) {
            return;
        }
        else {
            try {
                metricsFactory.record(metricEvent, getPriority(), getDefaultChannel());
            } catch (Throwable t) {
                // Catch Throwable here so we don't take down the caller's process if there is an issue
                Log.e(TAG, "Error logging event: ", t);
            }
        }
    }

    /**
     * Returns the default {@link Channel} for this metrics manager
     *
     * @return the default {@link Channel} for this metrics manager
     */
    private Channel getDefaultChannel() {
        return mChannel;
    }

    /**
     * Builder class to facilitate metadata needed to record metric events.
     */
    static class MetadataBuilder {
        /**
         * A public mutable list that recordOccurrence reads directly. Pairs keep insertion order,
         * and duplicate names are all kept.
         */
        final public ArrayList<DataPair> mMetadataList = new ArrayList<DataPair>();

        public MetadataBuilder() { }

        public MetadataBuilder add(String metadataName, String metadataValue) {
            mMetadataList.add(new DataPair(metadataName, metadataValue));
            return this;
        }

        static class DataPair {
            final private String mMetadataName;
            final private String mMetadataValue;

            public DataPair(String metadataName, String metadataValue) {
                mMetadataName = metadataName;
                mMetadataValue = metadataValue;
            }

            public String getMetadataName() { return mMetadataName; }
            public String getMetadataValue() { return mMetadataValue; }
        }
    }

}
