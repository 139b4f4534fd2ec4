/*
 * Empty serializable type; instances differ from others only by their class.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

public class UpgradeV2FooterEnd implements Serializable {
}
