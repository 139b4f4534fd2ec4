package com.elmetia.android.model.v5.entity.shared

import com.elmetia.android.model.v5.entity.Connections
import com.elmetia.android.model.v5.entity.person.Contact
import com.elmetia.android.model.v5.entity.person.Identity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Model class for owner of vehicle
 */
class VehicleOwner(
    @SerializedName("identity")
    var identity: Identity? = null,
    @SerializedName("contact")
    var contact: Contact? = null,
    @SerializedName("connections")
    var connections: Connections? = null
) : Serializable
