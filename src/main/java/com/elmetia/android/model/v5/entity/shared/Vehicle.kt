package com.elmetia.android.model.v5.entity.shared

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Model class for Aircraft, Automobile & Vessel
 */
open class Vehicle(
    @SerializedName("images")
    var images:List<Image> = emptyList(),
    @SerializedName("prices")
    var price:VehiclePrice? = null,
    @SerializedName("owners")
    var owners:List<VehicleOwner> = emptyList()
) : Serializable
