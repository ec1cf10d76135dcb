/*
 * Runs one hint fetch off the UI thread and reports the outcome through the client's callback.
 * doInBackground works in a fixed order: resolve the wakeword, build contextual metadata, fill in
 * any missing package name and version on the request, then build the URL, open an authenticated
 * connection and read either hints or an error body. Each failure becomes a HintError in the
 * Result rather than a thrown exception. onPostExecute then hands the Result to onHintError or
 * onHintResponse.
 */
package com.amazon.alexa.hint.client;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Trace;
import android.util.Log;

import com.amazon.alexa.hint.client.auth.AuthenticationManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * An asynchronous task to fetch hints. It takes as input AuthenticationManager object, which is able to open
 * an HttpURLConnection with valid credentials. Once credentials are successfully retrieved without error,
 * a full hint request is made to the Hint service with the result being delivered via the callback specified in the
 * AlexaHintServiceClient.getHints() method call.
 */
final class GetHintsAsyncTask extends AsyncTask<AuthenticationManager, Void, GetHintsAsyncTask.Result> {

    /**
     * Log lines from this task carry the AlexaHintServiceClient tag, so they appear alongside the
     * client's own output.
     */
    private static final String TAG = AlexaHintServiceClient.class.getSimpleName();

    private static final String ERROR_MSG_TEMPLATE = "Invalid HTTP response code: %d - Message: %s";

    private static final String CONTEXTUAL_METADATA_SERIALIZATION_ERROR = "Unable to serialize contextual metadata";

    private static final String WAKEWORD_RESOLUTION_ERROR = "Unable to resolve wakeword";

    /**
     * Held weakly so a pending task does not keep the client alive; if the client has been
     * collected, doInBackground returns null and no callback fires.
     */
    private final WeakReference<AlexaHintServiceClient> mClient;

    private final AlexaHintServiceClient.Callback mCallback;

    private final String mId;

    private final HintRequest mRequest;

    /**
     * An inner class for representing the result of the Async Task, which could be either data or an error.
     */
    static class Result {

        HintResponse mHintResponse;

        /**
         * doInBackground sets at most one of these two fields, and onPostExecute checks the error
         * first.
         */
        HintError mHintError;
    }

    public GetHintsAsyncTask(AlexaHintServiceClient client, String id, HintRequest request, AlexaHintServiceClient.Callback callback) {
        this.mClient = new WeakReference<>(client);
        this.mId = id;
        this.mRequest = request;
        this.mCallback = callback;
    }

    /**
     * Executes the task in the background. This method handles setting up the HttpUrlConnection and delegating
     * the deserialization from input stream to result to Deserializer class
     *
     * @param params an AuthenticationManager instance
     * @return the result of the task
     */
    @Override
    protected Result doInBackground(AuthenticationManager... params) {
        // execute is expected to receive one AuthenticationManager; any extra arguments are
        // ignored, and receiving none yields a null Result.
        if (params == null || params.length <= 0) {
            return null;
        }

        AuthenticationManager authenticationManager = params[0];
        AlexaHintServiceClient client = this.mClient.get();
        if (client == null) {
            return null;
        }

        HttpURLConnection urlConnection = null;
        Result result = new Result();
        InputStream inputStream = null;
        URL url = null;
        // No response has been read yet, so errors raised before the request is sent carry a null
        // request id.
        String amznRequestId = null;
        Context context = client.getContext();

        String wakeword;
        try {
            Trace.beginSection("HintClient.gettingWakeword");
            wakeword = mRequest.getWakewordRetriever().getWakeword(context);
            // A null or empty wakeword stops the fetch before any network call, since the wakeword
            // is one of the inputs to buildURL.
            if (StringUtils.isEmpty(wakeword)) {
                Log.e(TAG, "Null wakeword, returning a HintError");
                result.mHintError = new HintError(amznRequestId, WAKEWORD_RESOLUTION_ERROR);
                return result;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception retrieving wakeword, returning a HintError", e);
            result.mHintError = new HintError(amznRequestId, WAKEWORD_RESOLUTION_ERROR);
            return result;
        } finally {
            Trace.endSection();
        }

        String contextualMetadata;
        try {
            contextualMetadata = client.getContextualMetadataSupplier().getContextualMetadata(context, mRequest.getFreetimeModeRetriever());
        } catch (Exception e) {
            Log.e(TAG, "Exception serializing request, returning a HintError", e);
            result.mHintError = new HintError(amznRequestId, CONTEXTUAL_METADATA_SERIALIZATION_ERROR);
            return result;
        }

        // A missing package name or version is filled from the retriever and written back into the
        // shared HintRequest. A failure here is only logged, and the fetch continues with whatever
        // value the request holds.
        if (mRequest.getClientPackageName() == null || mRequest.getClientPackageName().isEmpty()) {
            try {
                Trace.beginSection("HintClient.gettingPackageName");
                Log.d(TAG, "Filling package name from retriever.");
                mRequest.setClientPackageName(mRequest.getPackageInfoRetriever().getPackageName(context));
            } catch (Exception e) {
                Log.e(TAG, "Exception retrieving the package name.", e);
            } finally {
                Trace.endSection();
            }
        }

        if (mRequest.getClientPackageVersion() == null || mRequest.getClientPackageVersion().isEmpty()) {
            try {
                Trace.beginSection("HintClient.gettingPackageVersion");
                Log.d(TAG, "Filling package version from retriever.");
                mRequest.setClientPackageVersion(mRequest.getPackageInfoRetriever().getPackageVersion(context));
            } catch (Exception e) {
                Log.e(TAG, "Exception retrieving the package version.", e);
            } finally {
                Trace.endSection();
            }
        }

        try {
            Trace.beginSection("HintClient.FetchingHints");
            // The inner try turns any exception from URL building, connecting or parsing into a
            // HintError. The outer finally still releases the stream, the connection and the trace
            // section.
            try {
                url = client.buildURL(mRequest, wakeword, contextualMetadata);
                if (url == null) {
                    result.mHintError = new HintError(amznRequestId, "Unknown base url");
                    return result;
                }

                urlConnection = authenticationManager.openConnection(context, url);
                int statusCode = urlConnection.getResponseCode();
                Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                if (headerFields != null) {
                    List<String> amznRequestIds = headerFields.get("X-Amzn-RequestId");
                    if (amznRequestIds != null && !amznRequestIds.isEmpty()) {
                        // Only the first X-Amzn-RequestId header value is kept; it is attached to
                        // the response and to any HintError raised after this point.
                        amznRequestId = amznRequestIds.get(0);
                    }
                }

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();

                    // Deserialize the InputStream to a HintResponse
                    result.mHintResponse = toHintResponse(amznRequestId, inputStream);
                } else {
                    String errorMsg;
                    // A 204 has no body to read, so the message names the request URL instead.
                    if (statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        errorMsg = "No hints available, please check your request information - " + url;
                    } else {
                        // read error body
                        inputStream = urlConnection.getErrorStream();
                        errorMsg = inputStream == null ? "null" : toString(inputStream);
                    }
                    // Example: a 500 with body "oops" gives "Invalid HTTP response code: 500 -
                    // Message: oops", and the status code is also stored on the error.
                    result.mHintError = new HintError(amznRequestId, String.format(ERROR_MSG_TEMPLATE, statusCode, errorMsg));
                    result.mHintError.setHintServiceResponseCode(statusCode);
                }
            } catch (Exception e) {
                // The error carries amznRequestId only if the headers had been read before the
                // failure.
                result.mHintError = new HintError(amznRequestId, e);
            }
        } finally {
            // Terminate connection and close input stream
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Trace.endSection();
        }

        return result;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes all the bytes as
     * UTF-8 at once, so multi-byte characters split across chunks stay intact.
     */
    private String toString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }

        return result.toString("UTF-8");
    }

    private HintResponse toHintResponse(String serviceRequestId, InputStream httpResponse) throws IOException {
        return Deserializer.getInstance().deserializeHintResponse(serviceRequestId, httpResponse);
    }

    /**
     * Note that the callback is invoked on the UI thread, per Android rules
     */
    @Override
    protected void onPostExecute(Result result) {
        // A null result (no client or no AuthenticationManager) reaches no callback.
        if (mCallback != null && result != null) {
            // An error takes precedence; otherwise the response is delivered, and it can hold null
            // hints when the body was empty.
            if (result.mHintError != null) {
                mCallback.onHintError(mId, result.mHintError);
            } else {
                mCallback.onHintResponse(mId, result.mHintResponse);
            }
        }
    }

    /**
     * Note that the callback is invoked on the UI thread, per Android rules
     */
    @Override
    protected void onCancelled(Result result) {
        // A cancelled task reports an error whenever a callback is set, regardless of any result
        // computed so far.
        if (mCallback != null) {
            mCallback.onHintError(mId, new HintError("No service call", "Hint fetch cancelled"));
        }
    }
}
