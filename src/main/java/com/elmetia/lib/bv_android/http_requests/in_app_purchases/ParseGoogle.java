/*
 * Reads the "google" provider section from a results object and merges its product blocks into a
 * shared product map keyed by title. It returns early, leaving the map untouched, when the
 * section, its config or its block list is missing. Each block's product gets the Google id and
 * the section's checkout config attached.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

final class ParseGoogle implements Runnable {

    private final HashMap<String, ProductBlockInfo> map;
    private final JSONDataObject jsonResults;

    ParseGoogle(
            HashMap<String, ProductBlockInfo> map,
            JSONDataObject jsonResults
    ) {
        this.map = map;
        this.jsonResults = jsonResults;
    }
    @Override
    public void run(
    ) {
        // PROVIDERS.google.toString() yields "google", so this reads the results' "google" object.
        JSONDataObject jsonProvider = new JSONDataObject(jsonResults.getJSONObject(ProductBlockInfo.PROVIDERS.google.toString()));
        if (jsonProvider.isJSONEmpty()) {
            return;
        }

        ConfigGoogleCheckout configGoogle = ConfigGoogleCheckout.parse(jsonProvider);
        if (configGoogle == null) {
            return;
        }

        JSONArray json = jsonProvider.getJSON().optJSONArray("blocks");
        // A null result from BlockHolder.parse ends the run before any map change.
        final ArrayList<BlockHolder> valuesGoogle = BlockHolder.parse(json);
        if (valuesGoogle == null) {
            return;
        }

        // Merge each block into the product map, keyed by title
        for (BlockHolder blockHolder : valuesGoogle) {
            ProductBlockInfo value = map.get(blockHolder.title);
            // The first parser to see a title creates the entry with that block's title and price.
            // For example, if another provider already stored "Gold" at 4.99, this block adds only
            // its id and config, and its own price is not applied.
            if (value == null) {
                value = new ProductBlockInfo();
                value.setProductTitle(blockHolder.title);
                value.setProductPrice(blockHolder.price);
                map.put(blockHolder.title, value);
            }
            value.setProductIdGoogle(blockHolder.id);
            // The map is a plain HashMap updated without locking, so runs against the same map
            // from several threads would need outside synchronization.
            value.setProductConfigGoogle(configGoogle);
        }
    }
}
