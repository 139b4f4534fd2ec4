/*
 * Aircraft adds no fields and hands images, price and owners to Vehicle.
 */
package com.elmetia.android.model.v5.entity.shared

class Aircraft(
    images: List<Image> = emptyList(),
    price: VehiclePrice? = null,
    owners: List<VehicleOwner> = emptyList()
) : Vehicle(images, price, owners)
