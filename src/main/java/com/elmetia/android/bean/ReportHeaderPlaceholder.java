package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Placeholder for a report header.
 */
public class ReportHeaderPlaceholder implements Serializable {
}
