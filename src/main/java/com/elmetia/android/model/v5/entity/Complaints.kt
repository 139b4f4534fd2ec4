package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills this class. Every parameter has a default, so Kotlin makes a no-arg constructor and
 * Gson keeps the defaults for keys that are missing.
 */
data class Complaints(
    var make: String? = null,
    var model: String? = null,
    var year: Int? = 0,
    var component: String? = null,
    var crash: String? = null,
    var fire: String? = null,
    var manufacturer: String? = null,
    var summary: String? = null,
    var vin: String? = null,
    @SerializedName("product_type")
    var productType: String? = null,
    @SerializedName("number_of_deaths")
    var numberOfDeaths: Int? = null,
    @SerializedName("number_of_injured")
    var numberOfInjured: Int? = null,
    @SerializedName("odi_number")
    var odiNumber: Int? = null,
    @SerializedName("date_complaint_filed")
    var dateComplaintFiled: DateComplaintFiled = DateComplaintFiled(),
    @SerializedName("date_of_incident")
    var dateOfIncident: DateOfIncident = DateOfIncident()
) : Serializable
