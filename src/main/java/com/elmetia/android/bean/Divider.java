package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Generic divider.
 */
public class Divider implements Serializable {

}
