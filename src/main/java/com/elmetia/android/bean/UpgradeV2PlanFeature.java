/*
 * Records whether a feature is included, its label and an integer rank; all three are set by the
 * constructor and have no setters, so they stay fixed.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

public class UpgradeV2PlanFeature implements Serializable {

    private boolean included;
    private String label;
    private int rank;

    public UpgradeV2PlanFeature(boolean included, String label, int rank) {
        this.included = included;
        this.label = label;
        this.rank = rank;
    }

    public boolean isIncluded() {
        return included;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }
}
