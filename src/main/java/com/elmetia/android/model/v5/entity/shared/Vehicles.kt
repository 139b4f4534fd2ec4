package com.elmetia.android.model.v5.entity.shared

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Model class for Vehicles
 */
data class Vehicles(
    @SerializedName("aircraft")
    var aircraft: List<Aircraft> = emptyList(),
    @SerializedName("watercraft")
    var watercraft: List<Watercraft> = emptyList(),
    @SerializedName("automobiles")
    var automobiles: List<Automobile> = emptyList()
) : Serializable
