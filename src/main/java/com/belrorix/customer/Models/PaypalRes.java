package com.belrorix.customer.Models;

/**
 * Gson model of the PayPal OAuth2 "token" reply. No code reads its fields, so none are mapped.
 */
public class PaypalRes {
}
