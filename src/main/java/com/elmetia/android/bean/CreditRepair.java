/*
 * Empty serializable type with no fields; instances differ only by class.
 */
package com.elmetia.android.bean;

import java.io.Serializable;

public class CreditRepair implements Serializable {
}
