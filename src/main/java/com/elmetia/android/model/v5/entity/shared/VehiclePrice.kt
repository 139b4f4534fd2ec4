package com.elmetia.android.model.v5.entity.shared

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Model class for vehicle price details
 */
class VehiclePrice(
    @SerializedName("msrp")
    var msrp:Float? = 0f,
    @SerializedName("highest")
    var highest:Float? = 0f,
    @SerializedName("average")
    var average: Float? = 0f,
    @SerializedName("lowest")
    var lowest: Float? = 0f
) : Serializable
