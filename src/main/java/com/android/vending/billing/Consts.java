/*
 * Response codes and purchase states for in-app billing, each mapped from an integer, with
 * out-of-range values falling back to a default. ResponseCode works like an enum: each constant
 * takes the next index in the shared list as its ordinal.
 */
package com.android.vending.billing;

import java.util.ArrayList;

/**
 * Constants used for in-app billing requests.
 */
public class Consts {

    /**
     * Response codes returned for in-app-billing requests.
     */
    static class ResponseCode {
        // Must be initialized before the codes below, whose constructors register themselves here.
        private static final ArrayList<ResponseCode> values = new ArrayList<ResponseCode>();

        /**
         * Declaration order fixes the numbers: RESULT_OK is 0, RESULT_USER_CANCELED 1, and so on
         * up to RESULT_ERROR at 6. Reordering these lines changes every mapping.
         */
        static final ResponseCode RESULT_OK                 = new ResponseCode();
        static final ResponseCode RESULT_USER_CANCELED      = new ResponseCode();
        static final ResponseCode RESULT_SERVICE_UNAVAILABLE= new ResponseCode();
        static final ResponseCode RESULT_BILLING_UNAVAILABLE= new ResponseCode();
        static final ResponseCode RESULT_ITEM_UNAVAILABLE   = new ResponseCode();
        static final ResponseCode RESULT_DEVELOPER_ERROR    = new ResponseCode();
        static final ResponseCode RESULT_ERROR              = new ResponseCode();

        /**
         * valueOf(3) gives RESULT_BILLING_UNAVAILABLE, while valueOf(-1) or valueOf(7) falls
         * outside the list and gives RESULT_ERROR.
         */
        public static ResponseCode valueOf(final int code) {
            if ((code < 0) || (code >= values.size())) {
                return RESULT_ERROR;
            }

            return values.get(code);
        }

        private final int value;

        private ResponseCode() {
            value = values.size();
            values.add(this);
        }

        public int ordinal() { return value; }
    }

    /**
     * Possible states of a purchase.
     */
    public enum PurchaseState {
        CANCELED,
        PURCHASED,
        REFUNDED;

        /**
         * Maps by enum ordinal: 1 gives PURCHASED, and an unknown value such as 5 or -1 becomes
         * CANCELED.
         */
        public static PurchaseState valueOf(final int state) {
            final PurchaseState[] values = PurchaseState.values();
            return ((state < 0) || (state >= values.length)) ? CANCELED : values[state];
        }
    }
}
