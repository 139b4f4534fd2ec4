package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Locked report section that offers an upgrade.
 */
public class LockedSectionUpSell extends LockedSection implements Serializable {

    private int position;

    public int getPosition() {
        return position;
    }

    /**
     * Protected; passes a null title and message and leaves position at 0.
     */
    protected LockedSectionUpSell() {
        super(null, null);
    }
}
