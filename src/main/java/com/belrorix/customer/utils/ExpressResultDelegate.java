/*
 * Receives payment results from the iPay SDK callback interface and turns each outcome into
 * display text for ExpressIPaymentFragment. Every callback overwrites the same three static fields
 * on that fragment: resultTitle, resultInfo and resultExtra. Only the most recent callback's
 * values therefore survive. resultExtra is built as tab-aligned "Label\t= value" lines, and most
 * callbacks also log the remark through Log.d.
 */
package com.belrorix.customer.utils;

import android.util.Log;

import com.ipay.IPayIHResultDelegate;
import com.belrorix.customer.Fragments.ExpressIPaymentFragment;

import java.io.Serializable;

public class ExpressResultDelegate implements IPayIHResultDelegate, Serializable
{
    private static final String TAG = "ExpressResultDelegate";
	/**
	 * Fixed so that serialized instances stay compatible across builds; ResultDelegate uses the
	 * same value.
	 */
	private static final long serialVersionUID = 10001L;

    public void onPaymentSucceeded(String transId, String refNo,
            String amount, String remark, String authCode)
    {
        // Info is fixed text here; the SDK's authCode appears only in the extra block below.
        ExpressIPaymentFragment.resultTitle = "SUCCESS";
        ExpressIPaymentFragment.resultInfo = "You have successfully completed your transaction.";

		// String concatenation turns a null argument into the text "null". For example, transId
		// "T1" with refNo null yields "TransId\t= T1\nRefNo\t\t= null\n".
		String extra = "TransId\t= " + transId + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
        extra += "Remark\t= " + remark + "\n";
        extra += "AuthCode\t= " + authCode + "\n";

        ExpressIPaymentFragment.resultExtra = extra;
        
        Log.d(TAG, "Remark: " + remark);
    }

    public void onPaymentFailed(String transId, String refNo, String amount,
            String remark, String errDesc)
    {
        ExpressIPaymentFragment.resultTitle = "FAILURE";
        // Unlike the other outcomes, the info line is the SDK's error description itself, so a
        // null errDesc leaves resultInfo null.
        ExpressIPaymentFragment.resultInfo = errDesc;

		String extra = "TransId\t= " + transId + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
        extra += "Remark\t= " + remark + "\n";
        extra += "ErrDesc\t= " + errDesc + "\n";

        ExpressIPaymentFragment.resultExtra = extra;
        
        Log.d(TAG, "ErrDesc: " + errDesc);
        Log.d(TAG, "Remark: " + remark);
    }

    public void onPaymentCanceled(String transId, String refNo, String amount,
            String remark, String errDesc)
    {
        ExpressIPaymentFragment.resultTitle = "CANCELED";
        // errDesc is not used for the info line here, but it still appears in the extra block.
        ExpressIPaymentFragment.resultInfo = "The transaction has been cancelled.";

		String extra = "TransId\t= " + transId + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
        extra += "Remark\t= " + remark + "\n";
        extra += "ErrDesc\t= " + errDesc + "\n";

        ExpressIPaymentFragment.resultExtra = extra;
        
        Log.d(TAG, "ErrDesc: " + errDesc);
        Log.d(TAG, "Remark: " + remark);
    }
    
    public void onRequeryResult(String merchantCode, String refNo, String amount, String result)
    {
        ExpressIPaymentFragment.resultTitle = "Requery Result";
        // Cleared to an empty string so that info from an earlier payment outcome is not shown
        // alongside this requery.
        ExpressIPaymentFragment.resultInfo = "";

        String extra = "MerchantCode\t= " + merchantCode + "\n";
        extra += "RefNo\t\t= " + refNo + "\n";
        extra += "Amount\t= " + amount + "\n";
        // No trailing newline, unlike the extra blocks built by the other callbacks.
        extra += "Result\t= " + result;

        ExpressIPaymentFragment.resultExtra = extra;
    }

	public void onConnectionError(String merchantCode, String refNo, String amount, String remark, String language, String country) {
		
	    // This callback writes only the fragment fields and logs nothing.
	    ExpressIPaymentFragment.resultTitle = "CONNECTION ERROR";
	    ExpressIPaymentFragment.resultInfo = "The transaction has been unsuccessful.";

		// Label is "Merchant Code" with a space, while the requery block uses "MerchantCode".
		String extra = "Merchant Code\t= " + merchantCode + "\n";
		extra += "RefNo\t\t= " + refNo + "\n";
		extra += "Amount\t= " + amount + "\n";
		extra += "Remark\t= " + remark + "\n";
		extra += "Language\t= " + language + "\n";
		extra += "Country\t= " + country + "\n";

		ExpressIPaymentFragment.resultExtra = extra;
		
	}
}
