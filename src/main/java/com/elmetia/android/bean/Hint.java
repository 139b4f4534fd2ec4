/*
 * Serializable holder for one text string; the no-argument constructor leaves it null, the other
 * stores the given value.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

public class Hint implements Serializable {

    private String text;

    public Hint() {
    }

    public Hint(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
