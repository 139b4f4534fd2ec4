/*
 * Automobile extends Vehicle with Gson-mapped identity and description fields, such as vin, make,
 * model and body_style, and hands images, price and owners to the Vehicle constructor.
 */
package com.elmetia.android.model.v5.entity.shared

import com.google.gson.annotations.SerializedName

/**
 * Every field here defaults to null except year, which defaults to 0, so an Automobile built
 * without a year reads 0.
 */
class Automobile(
    @SerializedName("vin")
    var vin: String? = null,
    @SerializedName("vin_prefix")
    var vinPrefix: String? = null,
    @SerializedName("make")
    var make: String? = null,
    @SerializedName("model")
    var model: String? = null,
    @SerializedName("year")
    var year: Int? = 0,
    @SerializedName("class")
    var automobileClass: String? = null,
    @SerializedName("body_style")
    var bodyStyle: String? = null,
    images: List<Image> = emptyList(),
    price: VehiclePrice? = null,
    owners: List<VehicleOwner> = emptyList()
) : Vehicle(images, price, owners)
