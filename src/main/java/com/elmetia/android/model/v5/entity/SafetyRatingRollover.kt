/*
 * Gson model for rollover results, holding two possibility strings and two ratings, where any
 * absent key stays null.
 */
package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SafetyRatingRollover(
    var possibility: String? = null,
    @SerializedName("possibility_2") var possibility2: String? = null,
    var rating: Float? = null,
    @SerializedName("rating_2") var rating2: Float? = null
) : Serializable {

}
