/*
 * Holds one text line; the empty constructor leaves it null, the other stores the given string.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Search results footer model.
 */
public class SearchResultsFooter implements Serializable {
    private String text;

    public SearchResultsFooter() {
    }

    public SearchResultsFooter(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
