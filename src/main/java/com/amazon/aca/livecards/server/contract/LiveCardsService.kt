/*
 * Declares the live-cards server endpoints for Retrofit. Each one is a GET that asks for JSON and
 * returns a Call whose body is a contract response type. Callers execute or enqueue the returned
 * Call themselves.
 */
package com.amazon.aca.livecards.server.contract

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface LiveCardsService {
    @GET("getAVTConfiguration")
    @Headers("Accept: application/json")
    fun getAVTConfiguration(@Header("x-amz-launcher-apk-version-code") launcherApkVersionCode: Int?)
    : Call<GetAVTConfigurationContract.ResponseBody>

    @GET("getCuesData")
    @Headers("Accept: application/json")
    fun getCuesData(@Query("locale") locale: String,
                    @Query("marketPlace") marketplace: String)
    : Call<GetCuesDataContract.ResponseBody>

    @GET("getSkillEnablementAndAccountLinkingStatus")
    @Headers("Accept: application/json")
    fun getEnableSkillsInfo(@Query("skillIdentifiers") skillIdentifiers: String,
                            @Query("shouldAutoEnable") shouldAutoEnable: Boolean
    )
    : Call<GetSkillInfoContract.ResponseBody>

    @GET("getHints")
    @Headers("Accept: application/json")
    fun getHints(@Query("HintsContextString") hintsContextString: String,
                 @Query("HintsSignalsString") hintsSignalsString: String)
            : Call<GetHintsContract.ResponseBody>
}
