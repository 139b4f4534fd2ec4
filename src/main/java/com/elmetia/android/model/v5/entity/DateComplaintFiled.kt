/*
 * Holds the complaint filing date that Gson reads from date_complaint_filed, along with its
 * times_seen count and is_best flag, all nullable.
 */
package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DateComplaintFiled(
    var date: String? = null,
    @SerializedName("times_seen")
    var timesSeen: Int? = null,
    @SerializedName("is_best")
    var isBest: Boolean? = null
) : Serializable
