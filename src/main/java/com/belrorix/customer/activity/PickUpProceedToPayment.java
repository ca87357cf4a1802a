package com.belrorix.customer.activity;

/**
 * Payment options for a checkout handed over by DeliveryFragment under "ORDER_DETAILS". This is
 * the same screen as ProceedToPayment (same extra, same ProcToCheckResp, both delivery types and
 * the Razorpay flow), so it only gives that screen the name its caller opens.
 */
public class PickUpProceedToPayment extends ProceedToPayment {
}
