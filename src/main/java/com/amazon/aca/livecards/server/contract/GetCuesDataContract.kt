/*
 * Models the cues data response that Gson fills from JSON: favourite entities grouped by string
 * key, plus a list of known intents.
 */
package com.amazon.aca.livecards.server.contract

import com.google.gson.annotations.SerializedName

class GetCuesDataContract {
    data class ResponseBody(@SerializedName("FavouriteEntities") val FavouriteEntities : Map<String, List<String>>,
                            @SerializedName("KnownIntents") val KnownIntents : List<String>)

}
