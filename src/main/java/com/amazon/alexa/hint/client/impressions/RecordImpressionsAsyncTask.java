/*
 * Sends one impressions request to the hint service in the background and reports the HTTP outcome
 * to a callback on the UI thread. doInBackground first fills any missing marketplace id, wakeword,
 * package name and package version into the caller's request object. It then builds the URL from
 * the client's base URL and posts the request as JSON over a connection opened by the given
 * AuthenticationManager. I/O and authentication failures in the network call become a response
 * with CLIENT_ERROR_CODE, while a rejected request method yields no response. onPostExecute then
 * picks the error or success callback from the response's status.
 */
package com.amazon.alexa.hint.client.impressions;

import amazon.knight.utils.MarketplaceUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Trace;
import android.util.Log;

import com.amazon.alexa.hint.client.AlexaHintServiceClient;
import com.amazon.alexa.hint.client.auth.AuthenticationException;
import com.amazon.alexa.hint.client.auth.AuthenticationManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RecordImpressionsAsyncTask extends
        AsyncTask<AuthenticationManager, Void, RecordImpressionsAsyncTask.Result> {

    /**
     * Fallback wakeword used when the request's wakeword retriever throws.
     */
    private static final String DEFAULT_WAKEWORD = "Unknown";

    /**
     * Shared by all tasks; with FAIL_ON_EMPTY_BEANS off, a request object with no serializable
     * properties is written as {} instead of making Jackson throw.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    /**
     * Tag used for logging.
     */
    private static final String TAG = AlexaHintServiceClient.class.getSimpleName();

    /**
     * HTTP command to use.
     */
    private static final String HTTP_METHOD = "POST";

    /**
     * Content type for JSON data.
     */
    private static final String CONTENT_TYPE = "application/json";

    /**
     * Trace section name for recordImpressions operations.
     */
    private static final String TRACE_PREFIX = "HintClient.RecordImpressions.";

    /**
     * Path for {@literal "/impressions"} endpoint
     */
    private static final String IMPRESSIONS_PATH = "/impressions";

    /**
     * Passed back unchanged to whichever callback runs, so the caller can match the outcome to its
     * request.
     */
    private final String requestId;
    private final RecordImpressionsRequest recordImpressionsRequest;
    private final RecordImpressionsCallback recordImpressionsCallback;
    /**
     * Held weakly so a pending task does not keep the client alive; once the client is collected,
     * doInBackground skips the call and returns null.
     */
    private final WeakReference<AlexaHintServiceClient> clientRef;
    private final MarketplaceUtils marketplaceUtils;

    public RecordImpressionsAsyncTask(AlexaHintServiceClient hintClient,
                                      String requestId,
                                      RecordImpressionsRequest request,
                                      RecordImpressionsCallback callback,
                                      MarketplaceUtils marketplaceUtils) {
        this.clientRef = new WeakReference<>(hintClient);
        this.requestId = requestId;
        this.recordImpressionsRequest = request;
        this.recordImpressionsCallback = callback;
        this.marketplaceUtils = marketplaceUtils;
    }

    @Override
    protected RecordImpressionsAsyncTask.Result doInBackground(AuthenticationManager... params) {
        // Stays null when no AuthenticationManager is passed or the client is gone, which makes
        // onPostExecute call no callback.
        RecordImpressionsAsyncTask.Result result = null;
        if (params != null && params.length > 0 && clientRef.get() != null) {
            // These run on the background thread and write the filled values into the caller's
            // request object itself, before it is serialized for the request body.
            checkAndFillMarketplaceId();
            checkAndFillWakeword();
            checkAndFillPackageInfo();
            AuthenticationManager authManager = params[0];
            // Checked again because the weak reference can be cleared while the fill steps run.
            if (clientRef.get() != null) {
                // The impressions path is appended directly to whatever base URL the client
                // returns for its context.
                String url = clientRef.get().getBaseUrl(getContextFromClient()) + IMPRESSIONS_PATH;
                try {
                    // This section encloses the nested openConnection and makeCall sections; the
                    // finally keeps begin and end paired on this thread even if the call throws.
                    Trace.beginSection(TRACE_PREFIX + "networkCallComplete");
                    result = recordImpressionsNetworkCall(authManager, url);
                } finally {
                    Trace.endSection();
                }
            }
        }
        return result;
    }
    private RecordImpressionsAsyncTask.Result recordImpressionsNetworkCall(
            AuthenticationManager authManager,
            String url) {

        HttpURLConnection urlConnection;
        Log.d(TAG, "connecting to URL: " + url);
        try {
            Trace.beginSection(TRACE_PREFIX + "openConnection");
            // Throws AuthenticationException when no account is signed in; both that and an I/O
            // error map to CLIENT_ERROR_CODE (-1), which isError reports as an error, so the error
            // callback runs.
            urlConnection = authManager.openConnection(getContextFromClient(), new URL(url));
        } catch (IOException | AuthenticationException e) {
            Log.d(TAG, "falied to connect to URL: " + url, e);
            return new RecordImpressionsAsyncTask.Result(
                    new RecordImpressionsResponse(RecordImpressionsResponse.CLIENT_ERROR_CODE));
        } finally {
            Trace.endSection();
        }
        Log.d(TAG, "connected to URL: " + url);

        try {
            urlConnection.setRequestMethod(HTTP_METHOD);
            Log.d(TAG, "Successfully set request type to " + HTTP_METHOD);
        } catch (ProtocolException e) {
            Log.d(TAG, "Failed to set protocol to " + HTTP_METHOD, e);
            // This Result carries no response, so onPostExecute calls neither callback for it.
            return new RecordImpressionsAsyncTask.Result(null);
        }

        urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);
        Log.d(TAG, "Opening output stream to: " + url);
        // Resources close in reverse order, so the writer flushes its buffered characters into the
        // stream before the stream itself closes, and the whole body is sent before the response
        // is read.
        try (OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
             BufferedWriter outputWriter = new BufferedWriter(new OutputStreamWriter(
                     os, StandardCharsets.UTF_8))) {

            // A Jackson serialization failure is also an IOException, so it lands in the catch
            // below just like a write failure.
            String payloadJson = mapper.writeValueAsString(recordImpressionsRequest);
            Log.d(TAG, "payload=" + payloadJson);
            outputWriter.write(payloadJson);
        } catch (IOException ex) {
            Log.d(TAG, "Failed to open connection and write to server at " + url, ex);
            urlConnection.disconnect();
            return new RecordImpressionsAsyncTask.Result(
                    new RecordImpressionsResponse(RecordImpressionsResponse.CLIENT_ERROR_CODE));
        }

        Log.d(TAG, "About to connect: " + url);
        try {
            Trace.beginSection(TRACE_PREFIX + "makeCall");
            // Getting the output stream above has already connected, so this call does nothing
            // more; getResponseCode completes the request and reads the status.
            urlConnection.connect();
            // Any status is kept as it is: 200 counts as success, while for example 429 is an
            // error that isThrottled reports and 500 is an error that isRetryable reports.
            RecordImpressionsResponse recordImpressionsResponse =
                    new RecordImpressionsResponse(urlConnection.getResponseCode());
            Log.d(TAG, "Connection completed with status: " +
                    recordImpressionsResponse.getHttpStatusCode() + ", isError = "
                    + recordImpressionsResponse.isError());
            return new RecordImpressionsAsyncTask.Result(recordImpressionsResponse);
        } catch (IOException e) {
            Log.e(TAG, "Failed to call server at " + url, e);
            return new RecordImpressionsAsyncTask.Result(
                    new RecordImpressionsResponse(RecordImpressionsResponse.CLIENT_ERROR_CODE));
        } finally {
            // Releases the socket and the unread response stream.
            urlConnection.disconnect();
            Trace.endSection();
        }
    }

    @Override
    protected void onPostExecute(RecordImpressionsAsyncTask.Result result) {
        // A null result, or a Result without a response, reaches no callback.
        if (recordImpressionsCallback != null && result != null
                && result.getResponse() != null) {
            // Any status other than 200, including CLIENT_ERROR_CODE, goes to the error callback.
            if (result.getResponse().isError()) {
                recordImpressionsCallback.onRecordImpressionError(requestId,
                        result.getResponse());
            } else {
                recordImpressionsCallback.onRecordImpressionResponse(requestId,
                        result.getResponse());
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        // TODO: possibly cancel response callbacks
    }

    /**
     * Fills {@link RecordImpressionsAsyncTask#recordImpressionsRequest} with
     * an {@code obfuscatedMarketplaceId} if there isn't one already added.
     */
    private void checkAndFillMarketplaceId() {
        try {
            Trace.beginSection(TRACE_PREFIX + "gettingMarketplaceId");
            // Fetched from MarketplaceUtils only when the request's id is null or empty, so a
            // caller-supplied value is kept; the trace section is recorded either way.
            if (recordImpressionsRequest.getObfuscatedMarketplaceId() == null
                    || recordImpressionsRequest.getObfuscatedMarketplaceId().isEmpty()) {

                Log.d(TAG, "Fetching marketplace Id from retriever.");
                recordImpressionsRequest.setObfuscatedMarketplaceId(
                        marketplaceUtils.getMarketplace().obfuscatedId);
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Fills {@link RecordImpressionsAsyncTask#recordImpressionsRequest} with
     * the current wakeword if there isn't one already added.
     */
    private void checkAndFillWakeword() {
        if (recordImpressionsRequest.getWakeword() == null
                || recordImpressionsRequest.getWakeword().isEmpty()) {
            try {
                Trace.beginSection(TRACE_PREFIX + "gettingWakeword");
                Log.d(TAG, "Filling wakeword from wakeword retriever");
                recordImpressionsRequest.setWakeword(
                        recordImpressionsRequest.getWakewordRetriever()
                                .getWakeword(getContextFromClient()));
            } catch (Exception e) {
                Log.d(TAG, "failed to retrieve wakeword. Returning wakeword=" + DEFAULT_WAKEWORD,
                        e);
                recordImpressionsRequest.setWakeword(DEFAULT_WAKEWORD);
            } finally {
                Trace.endSection();
            }
        }
    }

    /**
     * Fills {@link RecordImpressionsAsyncTask#recordImpressionsRequest} with
     * package name and version if it doesn't exist. Package name and version are
     * the app's package name and version that are hosting the Hint Client.
     */
    private void checkAndFillPackageInfo() {
        // Only null triggers a fill here, so an empty name from the caller is sent as given;
        // unlike the wakeword step, an exception from the retriever is not caught and propagates
        // out of doInBackground.
        if (recordImpressionsRequest.getClientPackageName() == null) {
            try {
                Trace.beginSection(TRACE_PREFIX + "gettingPackageName");

                Log.d(TAG, "Filling package name from retriever.");
                recordImpressionsRequest.setClientPackageName(
                        recordImpressionsRequest.getPackageInfoRetriever()
                                .getPackageName(getContextFromClient()));
            } finally {
                Trace.endSection();
            }
        }
        // As with the name, only a null version is replaced; with DefaultPackageInfoRetriever a
        // failed lookup yields "Unknown" rather than an exception.
        if (recordImpressionsRequest.getClientPackageVersion() == null) {
            try {
                Trace.beginSection(TRACE_PREFIX + "gettingPackageVersion");
                Log.d(TAG, "Filling package version from retriever.");
                recordImpressionsRequest.setClientPackageVersion(
                        recordImpressionsRequest.getPackageInfoRetriever()
                                .getPackageVersion(getContextFromClient()));
            } finally {
                Trace.endSection();
            }
        }
    }

    /**
     * Dereferences the weak reference without a null check, so it relies on the client still being
     * reachable, which doInBackground checks before the fill steps and the network call.
     */
    private Context getContextFromClient() {
        AlexaHintServiceClient client = clientRef.get();
        return client.getContext();
    }

    /**
     * Class for passing information from {@code doInBackground} to the callback on the UI Thread.
     */
    public static class Result {
        /**
         * Null only on the ProtocolException path; onPostExecute then skips both callbacks.
         */
        private final RecordImpressionsResponse response;

        public Result(RecordImpressionsResponse response) {
            this.response = response;
        }

        public RecordImpressionsResponse getResponse() {
            return response;
        }
    }
}
