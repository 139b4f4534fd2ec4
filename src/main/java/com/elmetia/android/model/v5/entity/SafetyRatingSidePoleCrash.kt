/*
 * Holds a side-pole crash overall rating and picture; a missing JSON key leaves its field null.
 */
package com.elmetia.android.model.v5.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SafetyRatingSidePoleCrash(
        @SerializedName("overall_rating") var overallRating: Float? = null,
        var picture: String? = null
) : Serializable
