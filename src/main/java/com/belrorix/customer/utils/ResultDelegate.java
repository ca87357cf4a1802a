/*
 * Handles iPay SDK payment callbacks for IPaymentFragment by overwriting that fragment's static
 * resultTitle, resultInfo and resultExtra fields. Because each outcome replaces all three fields,
 * the fragment only ever sees the last result. The extra text is a block of "Label\t= value"
 * lines, and the success, failure and cancel paths also log the remark.
 */
package com.belrorix.customer.utils;

import android.util.Log;

import com.ipay.IPayIHResultDelegate;
import com.belrorix.customer.Fragments.IPaymentFragment;

import java.io.Serializable;

public class ResultDelegate implements IPayIHResultDelegate, Serializable
{
    private static final String TAG = "ResultDelegate";
	/**
	 * Shares the value used by ExpressResultDelegate and is pinned so the serialized form stays
	 * stable.
	 */
	private static final long serialVersionUID = 10001L;

    public void onPaymentSucceeded(String transId, String refNo,
            String amount, String remark, String authCode)
    {
        IPaymentFragment.resultTitle = "SUCCESS";
        IPaymentFragment.resultInfo = "You have successfully completed your transaction.";

		// Concatenation prints null arguments as "null" rather than failing, so the block is
		// always built.
		String extra = "TransId\t= " + transId + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
        extra += "Remark\t= " + remark + "\n";
        extra += "AuthCode\t= " + authCode + "\n";

        IPaymentFragment.resultExtra = extra;
        
        Log.d(TAG, "Remark: " + remark);
    }

    public void onPaymentFailed(String transId, String refNo, String amount,
            String remark, String errDesc)
    {
        IPaymentFragment.resultTitle = "FAILURE";
        // The error description becomes the info line directly, so a null errDesc also makes
        // resultInfo null.
        IPaymentFragment.resultInfo = errDesc;

		String extra = "TransId\t= " + transId + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
        extra += "Remark\t= " + remark + "\n";
        extra += "ErrDesc\t= " + errDesc + "\n";

        IPaymentFragment.resultExtra = extra;
        
        Log.d(TAG, "ErrDesc: " + errDesc);
        Log.d(TAG, "Remark: " + remark);
    }

    public void onPaymentCanceled(String transId, String refNo, String amount,
            String remark, String errDesc)
    {
        IPaymentFragment.resultTitle = "CANCELED";
        // Fixed message; errDesc is kept only in the extra text below.
        IPaymentFragment.resultInfo = "The transaction has been cancelled.";

		String extra = "TransId\t= " + transId + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
        extra += "Remark\t= " + remark + "\n";
        extra += "ErrDesc\t= " + errDesc + "\n";

        IPaymentFragment.resultExtra = extra;
        
        Log.d(TAG, "ErrDesc: " + errDesc);
        Log.d(TAG, "Remark: " + remark);
    }
    
    public void onRequeryResult(String merchantCode, String refNo, String amount, String result)
    {
        IPaymentFragment.resultTitle = "Requery Result";
        // Reset to empty so that a previous outcome's info does not linger next to the requery
        // data.
        IPaymentFragment.resultInfo = "";

        String extra = "MerchantCode\t= " + merchantCode + "\n";
        extra += "RefNo\t\t= " + refNo + "\n";
        extra += "Amount\t= " + amount + "\n";
        // This last line lacks the trailing "\n" that the other blocks end with.
        extra += "Result\t= " + result;

        IPaymentFragment.resultExtra = extra;
    }

	public void onConnectionError(String merchantCode, String refNo, String amount, String remark, String language, String country) {
		
	    // No logging on this path; only the three fragment fields change.
	    IPaymentFragment.resultTitle = "CONNECTION ERROR";
        IPaymentFragment.resultInfo = "The transaction has been unsuccessful.";

		String extra = "Merchant Code\t= " + merchantCode + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
		extra += "Remark\t= " + remark + "\n";
		extra += "Language\t= " + language + "\n";
		extra += "Country\t= " + country + "\n";

		IPaymentFragment.resultExtra = extra;
		
	}
}
