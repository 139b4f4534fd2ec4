package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Placeholder for TOC sections.
 */
public class TOCSectionPlaceholder implements Serializable {
}
