package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Upgrade footer.
 */
public class UpgradeFooter implements Serializable {

}
