package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills this class. Two parameters lack defaults, so there is no no-arg constructor and Gson
 * skips the defaults: year's 0 is lost, and missing dates arrive null despite non-null types.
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
    var dateComplaintFiled: DateComplaintFiled,
    @SerializedName("date_of_incident")
    var dateOfIncident: DateOfIncident
) : Serializable
