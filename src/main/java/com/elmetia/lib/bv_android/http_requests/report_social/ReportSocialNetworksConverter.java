/*
 * Supplies blank ReportSocialNetworks instances for JSONDataObject to fill when it reads an object
 * array back.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataObject;

final class ReportSocialNetworksConverter implements JSONDataObject.ItemCreator<ReportSocialNetworks> {

    @Override
    public ReportSocialNetworks createNewItem() {
        return new ReportSocialNetworks();
    }
}
