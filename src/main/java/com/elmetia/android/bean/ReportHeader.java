/*
 * Mutable header bean with six text fields and two flags, each changed only through its own
 * setter. No constructor is declared, so a new instance starts with null strings and both expanded
 * and visible false.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Report header model.
 */
public class ReportHeader implements Serializable {
    private String title;
    private String subtitle;
    private String caption;
    private String footer;
    private String note;
    private String summary;
    /**
     * Both flags default to false, so isExpanded and isVisible return false until the matching
     * setter is called with true.
     */
    private boolean expanded;
    private boolean visible;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
