/*
 * Stand-in for the PayPal library's invoice (see PayPal): only the members the app calls.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class PayPalInvoiceData {
	private ArrayList<PayPalInvoiceItem> invoiceItems;

	public void setShipping(BigDecimal shipping) {
	}

	public void setTax(BigDecimal tax) {
	}

	public void setInvoiceItems(ArrayList<PayPalInvoiceItem> invoiceItems) {
		this.invoiceItems = invoiceItems;
	}

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}
}
