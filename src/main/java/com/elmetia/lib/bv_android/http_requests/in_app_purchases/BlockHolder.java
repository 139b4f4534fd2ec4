/*
 * Reads a JSON array of product blocks into simple holders, each with a title, id and price.
 */
package com.elmetia.lib.bv_android.http_requests.in_app_purchases;

import com.elmetia.lib.data.JSONDataObject;

import java.util.ArrayList;

import org.json.JSONArray;

final class BlockHolder {
    /**
     * Returns null for a null array. Elements that give an empty JSONDataObject are skipped, so
     * [{"name":"A","id":"a1","price":1.5}, {}] yields one holder titled A.
     */
    static ArrayList<BlockHolder> parse(JSONArray array) {
        if(array == null) {
            return null;
        }

        ArrayList<BlockHolder> blocks = new ArrayList<BlockHolder>(array.length());
        for(int loop=0, max=array.length();loop < max;++loop) {
            JSONDataObject json = new JSONDataObject(array.optJSONObject(loop));
            if(json.isJSONEmpty() == false) {
                // The holder's title comes from the name field.
                String name = json.getJSONString("name");
                String id = json.getJSONString("id");
                Double price = json.getJSONDouble("price");
                blocks.add(new BlockHolder(name, id, price));
            }
        }

        return blocks;
    }

    final String title;
    final String id;
    final Double price;
    public BlockHolder(String title, String id, Double price) {
        super();
        this.title = title;
        this.id = id;
        this.price = price;
    }
}
