package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Placeholder for recently viewed reports.
 */
public class RecentReportPlaceholder implements Serializable {

}
