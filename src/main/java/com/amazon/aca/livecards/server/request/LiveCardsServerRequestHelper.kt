package com.amazon.aca.livecards.server.request

import amazon.os.Build
import android.os.Looper
import com.amazon.aca.AcaServerInfoProvider
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.common.logging.logBugsnagError
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder
import com.amazon.aca.livecards.server.contract.HTTPRequestStatus
import com.amazon.aca.livecards.server.contract.LiveCardsService
import com.amazon.aca.livecards.server.contract.ResponseAndStatus
import dagger.Lazy
import java.io.IOException
import java.net.SocketTimeoutException
import javax.inject.Inject
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LiveCardsServerRequestHelper @Inject constructor(
    private val acaServerInfoProvider: Lazy<AcaServerInfoProvider>,
    private val monitorMetricsRecorder: Lazy<PlatformMonitorMetricsRecorder>) {

    private fun getHttpClient(): OkHttpClient {
        // Throws when the token or device type is absent; the caller of generateLiveCardsService
        // must handle it. These two values are read once per client, while the other headers are
        // read from the provider on every request.
        val accessToken = acaServerInfoProvider.get().getAccessToken() ?: throw IllegalStateException("Access token is null.")
        val deviceType = acaServerInfoProvider.get().deviceType ?: throw IllegalStateException("Device type is null.")

        return OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                            .addHeader("user-agent", acaServerInfoProvider.get().getUserAgent())
                            .addHeader("x-amz-customer-device-type", deviceType)
                            .addHeader("x-amz-customer-build-fingerprint", Build.FINGERPRINT)
                            .addHeader("x-amz-access-token", accessToken)
                            .addHeader("x-amz-customer-pfm", acaServerInfoProvider.get().pfm)
                            .addHeader("x-amz-customer-cor", acaServerInfoProvider.get().cor)
                            .addHeader("x-amz-customer-device-lang", acaServerInfoProvider.get().getDeviceLanguage())
                            .addHeader("x-amz-customer-device-field", acaServerInfoProvider.get().getDeviceField())
                            .build()

                    chain.proceed(request)
                }
                .build()
    }

    /**
     * Executes the supplied call, and returns the result as a [ResponseAndStatus]. This method is network bound
     * and must be run off of the main thread; if it is invoked on the main thread, it throws.
     *
     * Callers must determine if there was a response or not by comparing the HttpResponseStatus to
     * HTTPResponseStatus.Success.
     * @param call Call representing the request we are executing which was obtained via a retrofited LiveCards service
     * @return Object containing the request status, the HttpResponse and the response body if one was returned
     */
    fun <T> executeCall(call: Call<T>): ResponseAndStatus<T> {
        // A thread with no looper gets null from myLooper(), which differs from the main looper,
        // so plain worker threads pass this check.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            // This is thrown before the try block, so the Throwable handler below never catches
            // it.
            throw LOGGER.logBugsnagError(AssertionError("This method should not be called on main thread, as it is network bound"))
        }
        // Handler order matters. SocketTimeoutException is an IOException and must come first to
        // be reported as Timeout. Throwable comes last so Errors are also turned into a status.
        return try {
            // Logs the URL of the request.
            LOGGER.i(call.request().url().toString())
            val response = call.execute()
            if (response != null) {
                if(response.isSuccessful){
                    val responseBody = response.body()
                    // A success code with a null body, such as 204, returns the response without a
                    // body, so callers must check the body before using it.
                    if (responseBody != null) {
                        LOGGER.i("http request response was successful")
                        ResponseAndStatus(HTTPRequestStatus.Success, response, responseBody)
                    }else{
                        LOGGER.e("http request response body was empty", true)
                        LOGGER.e("http request returned ${response.code()} error and message - ${response.message()}", true)
                        ResponseAndStatus(HTTPRequestStatus.Success, response)
                    }
                }else {
                    LOGGER.e("http request returned ${response.code()} error and message - ${response.message()}", true)
                    ResponseAndStatus(HTTPRequestStatus.Success, response)
                }
            } else {
                ResponseAndStatus(HTTPRequestStatus.Unexpected)
            }
        } catch (exception: SocketTimeoutException) {
            LOGGER.e("http request timed out: $exception", exception)
            ResponseAndStatus(HTTPRequestStatus.Timeout)
        }catch (exception: IOException) {
            LOGGER.e("http request call was not completed: $exception", exception)
            ResponseAndStatus(HTTPRequestStatus.ConnectionError)
        }  catch (exception: RuntimeException) {
            LOGGER.e("http request call was not formed correctly: $exception", exception)
            ResponseAndStatus(HTTPRequestStatus.NotFormed)
        } catch (exception: Throwable) {
            LOGGER.e("http request call had an unexpected error: $exception", exception)
            ResponseAndStatus(HTTPRequestStatus.Unexpected)
        }
    }

    /**
     * This method generates a Live Cards Service object which allows for a retrofit call
     * @param apiVersion API version path segment appended to the server URL
     * @param converterFactory - The converter factory tied to the request, defaulted to [GsonConverterFactory.create]
     * @return service - Retrofit returned object
     */
    fun generateLiveCardsService(apiVersion: String,
                                 converterFactory: GsonConverterFactory = GsonConverterFactory.create()): LiveCardsService {
        val httpUrl = HttpUrl.parse(acaServerInfoProvider.get().getServerUrl())?.newBuilder()?.apply {
            // The empty last segment adds a trailing slash, which Retrofit requires of a base URL.
            // A server path "/api" becomes "/api/v1/".
            addPathSegment(apiVersion)
            addPathSegment("")
        }?.build()

        // HttpUrl.parse returns null for a malformed URL or a scheme other than http or https.
        if(httpUrl != null) {
            val retrofit = Retrofit.Builder()
                    .baseUrl(httpUrl)
                    .addConverterFactory(converterFactory)
                    .client(getHttpClient())
                    .build()

            return retrofit.create(LiveCardsService::class.java)
        }
        throw IllegalArgumentException("The url is not well-formed.")
    }

    companion object {
        val LOGGER = Logger.getLogger(LiveCardsServerRequestHelper::class.java)
    }
}
