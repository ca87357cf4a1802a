/*
 * Runs on its own thread and, once started, sets the held payment object's time to the current
 * milliseconds.
 */
package com.belrorix.customer.utils;

import android.content.Context;

public class SavePayHisThread extends Thread {
	Context savePayHisContext;
	ResultPaymentObject paymentObject;

	public SavePayHisThread(ResultPaymentObject paymentObject, Context cxt) {
		this.paymentObject = paymentObject;
		this.savePayHisContext = cxt;
	}

	@Override
	public void run() {
		this.paymentObject.setlTime(System.currentTimeMillis());
	}

}
