/*
 * Holds a list of upgrade options that Gson reads from the "upgrade_options" JSON key, with a
 * plain getter and setter, and is marked Serializable.
 */
package com.elmetia.android.model.v4.subscription;

import com.elmetia.android.model.subscription.UpgradeOption;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Subscription implements Serializable {

    /**
     * Stays null when the JSON has no upgrade_options key, because Gson leaves absent fields unset
     * and no default list is given.
     */
    @SerializedName("upgrade_options")
    private List<UpgradeOption> upgradeOptions;

    public List<UpgradeOption> getUpgradeOptions() {
        return upgradeOptions;
    }

    public void setUpgradeOptions(List<UpgradeOption> upgradeOptions) {
        this.upgradeOptions = upgradeOptions;
    }
}
