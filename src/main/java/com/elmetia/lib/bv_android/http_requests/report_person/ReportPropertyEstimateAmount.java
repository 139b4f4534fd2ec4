/*
 * Wraps a nested JSON amount that holds a currency string and a numeric price. Its main job is
 * turning the price into display text. Setters let the amount be built before it is attached to a
 * parent such as ReportPropertyDetails.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;

import java.text.NumberFormat;
import java.util.Locale;

public final class ReportPropertyEstimateAmount extends JSONDataObject {

    //Current Value wrapper
    private String getEstimateAmountCurrency() {
        return this.getJSONString(JSON_DATA_AMOUNT.currency.toString());
    }
    /**
     * The price is a Double, so a missing value is null rather than zero.
     */
    private Double getEstimateAmountPrice() {
        return this.getJSONDouble (JSON_DATA_AMOUNT.price.toString());
    }

        //dollar formatted amount
        public String getEstimateAmountPriceFull() {
            final String full;

            // The price is read once and used both for the null check and for formatting.
            Double price = getEstimateAmountPrice();
            // A missing price gives an empty string rather than null, so callers can show the
            // result directly.
            if (price == null) {
                full = "";
            } else {
                // the stored currency is read but the amount is always formatted as US currency
                getEstimateAmountCurrency();
                // US currency formatting adds a dollar sign, grouping commas and two decimals; for
                // example, 1234.5 becomes "$1,234.50".
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                full = format.format(price);
            }
            return full;
        }



    /**
     * Both setters are public, so callers outside the package can build an amount.
     */
    public void setEstimateAmountCurrency(final String value) { this.setJSONString(JSON_DATA_AMOUNT.currency.toString(), value); }
    public void setEstimateAmountPrice(final Double value) { this.setJSONDouble(JSON_DATA_AMOUNT.price.toString(), value);}

    //JSON sub-class mappings
    private enum JSON_DATA_AMOUNT {
        currency,
        price
    }
}
