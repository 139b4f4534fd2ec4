package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Marker bean for when user has no upgrade options at hand.
 */
public class NoUpgradeOptions implements Serializable {
}
