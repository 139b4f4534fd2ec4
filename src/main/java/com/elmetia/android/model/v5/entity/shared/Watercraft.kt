/*
 * Watercraft, like Aircraft, only forwards images, price and owners to Vehicle.
 */
package com.elmetia.android.model.v5.entity.shared

class Watercraft(
    images: List<Image> = emptyList(),
    price: VehiclePrice? = null,
    owners: List<VehicleOwner> = emptyList()
) : Vehicle(images, price, owners)
