/*
 * Models the hints response that Gson fills from JSON: a list of hints plus a surface string. Each
 * hint has a required id and caption, while title, description and text are nullable.
 */
package com.amazon.aca.livecards.server.contract

import com.google.gson.annotations.SerializedName

class GetHintsContract {
    data class HintInfo(@SerializedName("hintId") val hintId: String,
                        @SerializedName("hintTitle") val hintTitle: String?,
                        @SerializedName("hintCaption") val hintCaption: String,
                        @SerializedName("hintDescription") val hintDescription: String?,
                        @SerializedName("hintText") val hintText: String?)
    data class ResponseBody(@SerializedName("hintInfoList") val hintInfoList: List<HintInfo>,
                            @SerializedName("surface") val surface: String)
}
