/*
 * Stand-in for the PayPal library's payment (see PayPal): only the members the app calls.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public final class PayPalPayment {
	private PayPalInvoiceData invoiceData;

	/**
	 * In this stub every setter except setInvoiceData drops its value, unlike the PayPal library's
	 * payment, which keeps it.
	 */
	public void setPaymentType(int type) {
	}

	public void setPaymentSubtype(int subtype) {
	}

	public void setCurrencyType(String currency) {
	}

	public void setDescription(String description) {
	}

	public void setMemo(String memo) {
	}

	public void setMerchantName(String name) {
	}

	public void setRecipient(String recipient) {
	}

	public void setCustomID(String id) {
	}

	public void setSubtotal(BigDecimal subtotal) {
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public PayPalInvoiceData getInvoiceData() {
		return invoiceData;
	}
}
