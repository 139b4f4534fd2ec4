/*
 * Holds side-crash ratings that Gson reads from snake_case JSON keys, while picture binds to a key
 * of the same name; any missing key leaves its field null.
 */
package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SafetyRatingSideCrash(
        @SerializedName("overall_rating") var overallRating: Float? = null,
        @SerializedName("driver_side_rating") var driverSideRating: Float? = null,
        @SerializedName("passenger_side_rating") var passengerSideRating: Float? = null,
        var picture: String? = null
) : Serializable
