package com.belrorix.customer.Interface;

/**
 * Told by an OTP dialog that the code was confirmed, so the caller can go on (place the order,
 * sign in).
 */
public interface OtpConfirmedListener {

    /**
     * Called once the OTP is confirmed and not when it is refused.
     */
    void onOtpConfirmed();
}
