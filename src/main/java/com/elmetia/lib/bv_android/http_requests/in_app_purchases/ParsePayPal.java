/*
 * Reads the "paypal" provider section from a results object and merges its product blocks into a
 * shared product map keyed by title. It returns early, changing nothing, when the section, its
 * config or its block list is missing. Each matching product gets the PayPal id and the section's
 * config.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

final class ParsePayPal implements Runnable {

    private final HashMap<String, ProductBlockInfo> map;
    private final JSONDataObject jsonResults;

    ParsePayPal(
            HashMap<String, ProductBlockInfo> map,
            JSONDataObject jsonResults
    ) {
        this.map = map;
        this.jsonResults = jsonResults;
    }
    @Override
    public void run(
    ) {
        // PROVIDERS.paypal.toString() yields "paypal", which selects the PayPal section of the
        // results.
        JSONDataObject jsonProvider = new JSONDataObject(jsonResults.getJSONObject(ProductBlockInfo.PROVIDERS.paypal.toString()));
        if (jsonProvider.isJSONEmpty()) {
            return;
        }

        // parse returns null only for null or empty JSON, and that case stops the run here.
        ConfigPayPal configPayPal = ConfigPayPal.parse(jsonProvider);
        if (configPayPal == null) {
            return;
        }

        JSONArray json = jsonProvider.getJSON().optJSONArray("blocks");
        final ArrayList<BlockHolder> valuesPayPal = ((configPayPal == null) ?
            null :
            BlockHolder.parse(json));
        if (valuesPayPal == null) {
            return;
        }

        // Merge each block into the product map, keyed by title
        for (BlockHolder blockHolder : valuesPayPal) {
            ProductBlockInfo value = map.get(blockHolder.title);
            // Only a new title takes this block's price. An entry created earlier by another
            // provider keeps its price and just gains the PayPal id and config.
            if (value == null) {
                value = new ProductBlockInfo();
                value.setProductTitle(blockHolder.title);
                value.setProductPrice(blockHolder.price);
                map.put(blockHolder.title, value);
            }
            value.setProductIdPayPal(blockHolder.id);
            // Every product in this section shares the same config instance.
            value.setProductConfigPayPal(configPayPal);
        }
    }
}
