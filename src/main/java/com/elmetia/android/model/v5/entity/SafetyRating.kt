/*
 * Holds one vehicle's safety record as parsed by Gson: annotated properties read snake_case keys,
 * while actualRecalls, actualComplaints and rollover read keys equal to their own names. Crash and
 * rollover results are nested objects parsed into their own classes.
 */
package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields reflectively, so a missing key can leave a non-null property such as frontCrash
 * null.
 */
data class SafetyRating(
    var actualRecalls: Automobile,
    var actualComplaints: Automobile,
    @SerializedName("investigation_count") var investigationCount: String? = null,
    @SerializedName("vehicle_description") var vehicleDescription: String? = null,
    @SerializedName("nhtsa_electronic_stability_control") var nhtsaElectronicStabilityControl: String? = null,
    @SerializedName("nhtsa_forward_collision_warning") var nhtsaForwardCollisionWarning: String? = null,
    @SerializedName("nhtsa_lane_departure_warning") var nhtsaLaneDepartureWarning: String? = null,
    @SerializedName("vehicle_picture") var vehiclePicture: String? = null,
    @SerializedName("overall_rating") var overallRating: Float? = null,
    @SerializedName("front_crash") var frontCrash: SafetyRatingFrontCrash,
    @SerializedName("side_crash") var sideCrash: SafetyRatingSideCrash,
    @SerializedName("side_pole_crash") var sidePoleCrash: SafetyRatingSidePoleCrash,
    var rollover: SafetyRatingRollover
) : Serializable {

}
