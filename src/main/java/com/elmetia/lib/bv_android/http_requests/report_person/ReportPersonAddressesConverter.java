/*
 * Supplies blank InfoLocation values, made by calling InfoLocation.create with six nulls, wherever
 * a JSONDataObject reader needs an ItemCreator for address items.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.data.JSONDataObject;

final class ReportPersonAddressesConverter implements JSONDataObject.ItemCreator<InfoLocation> {
    @Override
    public InfoLocation createNewItem() {
        return InfoLocation.create(null, null, null, null, null, null);
    }
}
