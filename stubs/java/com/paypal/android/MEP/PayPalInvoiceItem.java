/*
 * Stand-in for the PayPal library's invoice line (see PayPal): only the members the app calls.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public final class PayPalInvoiceItem {
	public void setName(String name) {
	}

	public void setQuantity(int quantity) {
	}

	public void setUnitPrice(BigDecimal price) {
	}

	public void setTotalPrice(BigDecimal price) {
	}

	public void setID(String id) {
	}
}
