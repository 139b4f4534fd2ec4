package com.elmetia.lib.logging;

/**
 * Hard-coded string values used in FactoryAppUsage.
 *
 */
final class FactoryAppUsageConstants {
    /**
     * Label values paired with the action names in FactoryAppUsage.
     */
    final static String APPROVED_ACCEPTED = "Accepted";
    final static String APPROVED_DECLINED = "Declined";
}
