/*
 * Untyped item list with no setter; null unless assigned within this package.
 */
package com.elmetia.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Teaser more information model.
 */
public class TeaserMoreInformation implements Serializable {

    List<Object> items;

    public List<Object> getItems() {
        return items;
    }
}
