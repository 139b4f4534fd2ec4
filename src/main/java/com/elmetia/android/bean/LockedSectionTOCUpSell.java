/*
 * Passes title and message up to the LockedSection constructor, then keeps a position and label
 * that stay fixed, since neither has a setter.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

public class LockedSectionTOCUpSell extends LockedSection implements Serializable {

    private int position;
    private String label;

    public LockedSectionTOCUpSell(String title, String message, int position, String label) {
        super(title, message);
        this.position = position;
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }
}
