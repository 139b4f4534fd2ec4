/*
 * Pairs an integer index with a text string, both fixed at construction since no setters exist.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

public class UpgradeV2PlanTitle implements Serializable {

    private int index;
    private String text;

    public UpgradeV2PlanTitle(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
