/*
 * Holds the incident date that Gson reads from date_of_incident; it has the same nullable shape as
 * the filing-date class.
 */
package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DateOfIncident(
    var date: String? = null,
    @SerializedName("times_seen")
    var timesSeen: Int? = null,
    @SerializedName("is_best")
    var isBest: Boolean? = null
) : Serializable
