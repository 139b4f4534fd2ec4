/*
 * Mutable header bean with a count, subtitle, title and footer, each set through its own setter.
 * Title and footer can be read back through getters; count starts at zero and all strings at null
 * until set.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Search results header.
 */
public class SearchResultsHeader implements Serializable {

    private int count;
    private String subtitle;
    private String title;
    private String footer;

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
