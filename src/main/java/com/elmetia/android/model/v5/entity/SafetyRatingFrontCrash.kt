/*
 * Gson model for the frontal crash part of a safety record, where every property is nullable and
 * defaults to null.
 */
package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SafetyRatingFrontCrash(
    @SerializedName("overall_rating") var overallRating: Float? = null,
    @SerializedName("driver_side_rating") var driverSideRating: Float? = null,
    @SerializedName("passenger_side_rating") var passengerSideRating: Float? = null,
    var picture: String? = null
) : Serializable {

}
