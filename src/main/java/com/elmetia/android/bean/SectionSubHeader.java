/*
 * Holds one text string supplied at construction; with no setter, it stays fixed.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Sub-header for report sections.
 */
public class SectionSubHeader implements Serializable {

    private String text;

    public SectionSubHeader(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
