package com.amazon.alexa.hint.client;

import amazon.knight.utils.MarketplaceUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexa.hint.client.auth.AuthenticationManager;
import com.amazon.alexa.hint.client.impressions.RecordImpressionsAsyncTask;
import com.amazon.alexa.hint.client.impressions.RecordImpressionsCallback;
import com.amazon.alexa.hint.client.impressions.RecordImpressionsRequest;
import com.amazon.alexa.hint.client.impressions.RecordImpressionsResponse;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * This class is a singleton class that provides an Asynchronous interface to the AlexaHintService.
 * It has two main methods for getting hints from the server and Recording impressions.
 */
public class AlexaHintServiceClient {
    static final String TAG = AlexaHintServiceClient.class.getSimpleName();

    private static final String METRICS_PROGRAM_NAME = "AlexaHintServiceClient_Metrics";
    private static final String METRICS_TOTAL_RECORD_IMPRESSIONS = "recordImpressions";
    private static final String METRICS_TOTAL_GET_HINT = "getHints";
    /**
     * At most five hint and impression requests run at once. Further submissions wait in the
     * pool's queue.
     */
    private static final int THREAD_POOL_SIZE = 5;

    private static AlexaHintServiceClient sAlexaHintServiceClient;
    private final WeakReference<Context> mContext;
    private final AuthenticationManager mAuthenticationManager;
    private final MetricsManager mMetricsManager;
    private final MarketplaceUtils mMarketplaceUtils;
    private final ExecutorService mExecutorService;
    private final EndpointResolver mEndpointResolver;
    private final ContextualMetadataSupplier mContextualMetadataSupplier;

    /**
     * Set once in the constructor through updateUrl. If the resolver yields null, buildURL returns
     * null.
     */
    private String mHintBaseUrl;

    /**
     * Provide a callback interface to handle responses from the server.
     */
    public interface Callback {

        /**
         * Callback that returns the random requestId and the HintResponse.
         * This is called when hints are successfully fetched
         *
         * @param requestId The id of request associated with the response
         * @param hintResponse The Hint payload for rendering a card
         */
        void onHintResponse(String requestId, HintResponse hintResponse);

        /**
         * Returns error that was caught during processing of the hint request
         * @param requestId The id of the request associated with the error
         * @param hintError The hint error associated with the request
         */
        void onHintError(String requestId, HintError hintError);
    }

    /**
     * Get a singleton instance of a AlexaHintServiceClient.
     * Note: You can only include one AlexaHintService client in a process.
     *
     * @param context The Context of the application, or Service calling this method
     *
     * @return A singleton instance of the AlexaHintServiceClient.
     */
    public static synchronized AlexaHintServiceClient getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument. The application context is kept so the singleton does not pin an
        // Activity or Service.
        if (sAlexaHintServiceClient == null) {
            sAlexaHintServiceClient = new AlexaHintServiceClient(context.getApplicationContext());
        }

        return sAlexaHintServiceClient;
    }

    /**
     * Private constructor to ensure users need to call getInstance for a singleton instance.
     *
     * @param context The context of the application calling the client.
     */
    private AlexaHintServiceClient(Context context) {
        this(
                context,
                AuthenticationManager.getInstance(context),
                MetricsManager.getInstance(),
                MarketplaceUtils.getInstance(context),
                Executors.newFixedThreadPool(THREAD_POOL_SIZE),
                EndpointResolver.getInstance(MarketplaceUtils.getInstance(context)),
                new ContextualMetadataSupplier()
        );
    }

    /**
     * Takes every collaborator from the caller, including the executor, instead of the shared
     * defaults. The Context is held weakly, so getContext() may later return null.
     */
    AlexaHintServiceClient(Context context,
                           AuthenticationManager authenticationManager,
                           MetricsManager metricsManager,
                           MarketplaceUtils marketplaceUtils,
                           ExecutorService backgroundExecutorService,
                           EndpointResolver endpointResolver,
                           ContextualMetadataSupplier contextualMetadataSupplier) {
        mContext = new WeakReference<>(context);
        mMetricsManager = metricsManager;
        mAuthenticationManager = authenticationManager;
        mMarketplaceUtils = marketplaceUtils;
        mExecutorService = backgroundExecutorService;
        mEndpointResolver = endpointResolver;
        mContextualMetadataSupplier = contextualMetadataSupplier;
        // Must run last, because getBaseUrl needs mEndpointResolver already assigned.
        updateUrl(context);
    }

    /**
     * Records Impressions on the AlexaHintService.
     *
     * @param recordImpressionRequest The RecordImpressionsRequest for Impressions
     * @param callback The RecordImpressionsCallback for handling responses from the server
     */
    public String recordImpressionsAsync(RecordImpressionsRequest recordImpressionRequest,
                                       RecordImpressionsCallback callback) {
        String id = "";

        try {
            recordMetrics(recordImpressionRequest);

            Trace.beginSection("HintClient.recordImpressionsAsync");

            // The id is assigned before submission, so a rejected submission reports the same id
            // this method returns. Callers match callbacks to requests by it.
            final UUID uuid = UUID.randomUUID();
            id = uuid.toString();
            final RecordImpressionsAsyncTask recordImpressionsAsyncTask = new
                    RecordImpressionsAsyncTask(this, id, recordImpressionRequest, callback, mMarketplaceUtils);

            // If the executor refuses the task, RejectedExecutionException goes to the error
            // callback instead of propagating.
            recordImpressionsAsyncTask.executeOnExecutor(mExecutorService, mAuthenticationManager);
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "Unable to submit async task");
            if (callback != null) {
                // The task never ran, so the response carries CLIENT_ERROR_CODE instead of an HTTP
                // status.
                callback.onRecordImpressionError(id,
                        new RecordImpressionsResponse(RecordImpressionsResponse.CLIENT_ERROR_CODE));
            }
        } finally {
            Trace.endSection();
        }

        return id;
    }

    /**
     * This method Makes a call to the AlexaHint service to get hints based on the HintRequest
     *
     * @param hintRequest The HintRequest using the builder
     * @param callback The callback for handling responses
     */
    public String getHints(HintRequest hintRequest, Callback callback)  {
        // Unlike recordImpressionsAsync, the trace section opens before metrics are recorded, so
        // metrics time counts toward it.
        Trace.beginSection("HintClient.getHints");

        String id = "";
        try {
            recordMetrics(hintRequest);

            final UUID uuid = UUID.randomUUID();
            id = uuid.toString();
            final GetHintsAsyncTask getHintsAsyncTask = new GetHintsAsyncTask(this, id, hintRequest, callback);

            getHintsAsyncTask.executeOnExecutor(mExecutorService, mAuthenticationManager);
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "Unable to submit async task");
            if (callback != null) {
                callback.onHintError(id, new HintError(id, e));
            }
        } finally {
            Trace.endSection();
        }

        return id;
    }

    /**
     * Records two occurrences per request: a running total under "getHints", and one keyed by
     * domain and application with the event type as metadata. Nothing is recorded once the Context
     * has been collected.
     */
    void recordMetrics(HintRequest hintRequest) {
        final Context context = getContext();

        if (context != null) {
            mMetricsManager.recordOccurrence(
                    context,
                    METRICS_PROGRAM_NAME,
                    METRICS_TOTAL_GET_HINT,
                    METRICS_TOTAL_GET_HINT,
                    null);

            // Blank fields are replaced with placeholders so every request still lands in a named
            // bucket.
            String domain = hintRequest.getDomainName();
            if (TextUtils.isEmpty(domain)) {
                domain = "__No_Domain__";
            }

            String application = hintRequest.getApplication();
            if (TextUtils.isEmpty(application)) {
                application = "__No_Application__";
            }

            String eventType = hintRequest.getEventType();
            if (TextUtils.isEmpty(eventType)) {
                eventType = "__No_EventType__";
            }

            final MetricsManager.MetadataBuilder metadata = new MetricsManager.MetadataBuilder()
                    .add("Event_Type", eventType);

            mMetricsManager.recordOccurrence(
                    context,
                    METRICS_PROGRAM_NAME,
                    domain,
                    application,
                    metadata);
        }
    }

    /**
     * Same two-step recording as for hint requests, with the total kept under "recordImpressions".
     */
    void recordMetrics(RecordImpressionsRequest recordImpressionsRequest) {
        final Context context = getContext();

        if (context != null) {
            mMetricsManager.recordOccurrence(
                    context,
                    METRICS_PROGRAM_NAME,
                    METRICS_TOTAL_RECORD_IMPRESSIONS,
                    METRICS_TOTAL_RECORD_IMPRESSIONS,
                    null);

            String domain = recordImpressionsRequest.getDomain();
            if (TextUtils.isEmpty(domain)) {
                domain = "__No_Domain__";
            }

            String application = recordImpressionsRequest.getApplication();
            if (TextUtils.isEmpty(application)) {
                application = "__No_Application__";
            }

            String eventType = recordImpressionsRequest.getEventType();
            if (TextUtils.isEmpty(eventType)) {
                eventType = "__No_EventType__";
            }

            final MetricsManager.MetadataBuilder metadata = new MetricsManager.MetadataBuilder()
                    .add("Event_Type", eventType);

            mMetricsManager.recordOccurrence(
                    context,
                    METRICS_PROGRAM_NAME,
                    domain,
                    application,
                    metadata);
        }
    }

    URL buildURL(final HintRequest hintRequest, final String wakeword, final String contextualMetadata)
            throws MalformedURLException {
        // No endpoint was resolved, so callers must handle a null URL.
        if (mHintBaseUrl == null) {
            return null;
        }

        final Uri.Builder uriBuilder = Uri.parse(mHintBaseUrl).buildUpon()
                .appendQueryParameter("domain", hintRequest.getDomainName())
                .appendQueryParameter("eventType", hintRequest.getEventType());

        // A zero or negative limit leaves the parameter out.
        if (hintRequest.getLimit() > 0) {
            uriBuilder.appendQueryParameter("limit", String.valueOf(hintRequest.getLimit()));
        }

        if (!TextUtils.isEmpty(hintRequest.getApplication())) {
            uriBuilder.appendQueryParameter("application", hintRequest.getApplication());
        }

        // Sent only when the request opts in and a wakeword is available.
        if (hintRequest.shouldSendWakeword() && !TextUtils.isEmpty(wakeword)) {
            uriBuilder.appendQueryParameter("wakeword", wakeword);
        }

        if (hintRequest.shouldSendLocale()) {
            Locale locale = hintRequest.getLocale();
            // Needs both language and country. For example, en-US is sent as "en-US", while a
            // language-only "en" is dropped.
            if (isValidLocale(locale)) {
                uriBuilder.appendQueryParameter("locale", locale.toLanguageTag());
            }
        }

        if (!TextUtils.isEmpty(hintRequest.getCountryOfResidence())) {
            uriBuilder.appendQueryParameter("cor", hintRequest.getCountryOfResidence());
        }

        // Both name and version are required. For example, "com.example.app" and "1.2" give
        // libraryId "com.example.app__1.2".
        if (!TextUtils.isEmpty(hintRequest.getClientPackageName()) &&
                !TextUtils.isEmpty(hintRequest.getClientPackageVersion())) {
            final String libraryId =
                    String.format("%s__%s", hintRequest.getClientPackageName(), hintRequest.getClientPackageVersion());

            uriBuilder.appendQueryParameter("libraryId", libraryId);
        }

        // Added unconditionally, unlike the optional parameters above.
        uriBuilder.appendQueryParameter("contextualMetadata", contextualMetadata);

        final String url = uriBuilder.toString();

        Log.d(TAG, "final url: " + url);

        return new URL(url);
    }

    public Context getContext() {
        return mContext.get();
    }

    ContextualMetadataSupplier getContextualMetadataSupplier() {
        return mContextualMetadataSupplier;
    }

    void updateUrl(final Context context) {
        mHintBaseUrl = getBaseUrl(context);
        Log.d(TAG, "Using Alexa Hint Service URL: " + mHintBaseUrl);
    }

    public String getBaseUrl(Context context) {
        // The endpoint depends on whether this is a userdebug build
        return mEndpointResolver.resolveEndpoint(context, isUserDebugBuild());
    }

    private static boolean isUserDebugBuild() {
        // Exact match only, so "user" and "eng" builds count as non-userdebug.
        return "userdebug".equals(Build.TYPE);
    }

    /**
     * Returns whether the caller should retry the hint request that produced this error response.
     *
     * @param hintError response to inspect for retry or not
     *
     * @return true if the request can be retried
     */
    public static boolean shouldRetry(HintError hintError) {
        // Only HTTP 500 counts as retryable; every other code, including 503, does not.
        return hintError.getHintServiceResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR;
    }

    boolean isValidLocale(final Locale locale) {
        return locale != null &&
                !TextUtils.isEmpty(locale.getCountry()) &&
                !TextUtils.isEmpty(locale.getLanguage());
    }
}
