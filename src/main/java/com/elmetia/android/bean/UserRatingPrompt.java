/*
 * Holds one integer count, given to the constructor and replaceable later through setCount; no
 * range check applies.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * App review model.
 */
public class UserRatingPrompt implements Serializable {

    private int count;

    public UserRatingPrompt(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
