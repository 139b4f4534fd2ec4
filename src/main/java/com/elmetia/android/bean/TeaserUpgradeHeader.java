package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Upgrade header for Teaser report upgrades.
 */
public class TeaserUpgradeHeader implements Serializable {
}
