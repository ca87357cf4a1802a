package com.belrorix.customer.PayPalModule;

/**
 * Gson model of a PayPal payment looked up by id ("payment/{payment_id}"). No code reads its
 * fields, so none are mapped.
 */
public class PayPalPaymentRes {
}
