/* Stand-in for the iPay88 Android SDK (com.ipay.IPayIHResultDelegate), which is not served here. */
package com.ipay;

import java.io.Serializable;

/**
 * Told the outcome of a checkout or requery, just before the payment screen finishes. It travels
 * to that screen inside the Intent, hence Serializable; an implementation should only record the
 * outcome where the caller's onActivityResult can read it.
 */
public interface IPayIHResultDelegate extends Serializable {
    void onPaymentSucceeded(String transId, String refNo, String amount, String remark, String authCode);

    void onPaymentFailed(String transId, String refNo, String amount, String remark, String errDesc);

    void onPaymentCanceled(String transId, String refNo, String amount, String remark, String errDesc);

    void onRequeryResult(String merchantCode, String refNo, String amount, String result);

    void onConnectionError(String merchantCode, String refNo, String amount, String remark, String language, String country);
}
