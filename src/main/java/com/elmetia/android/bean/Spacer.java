/*
 * Holds a float height given at construction, readable only within this package.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Generic vertical spacer.
 */
public class Spacer implements Serializable {

    float height;

    public Spacer(float height) {
        this.height = height;
    }
}
