package com.belrorix.customer.Interface;

/**
 * Lets a caller trigger the offline payment flow without knowing who handles it.
 */
public interface invokeOfflinePaymentMethod {

    void offlinePaymentMethod();
}
