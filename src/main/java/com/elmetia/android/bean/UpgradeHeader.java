package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Upgrade header.
 */
public class UpgradeHeader implements Serializable {
}
