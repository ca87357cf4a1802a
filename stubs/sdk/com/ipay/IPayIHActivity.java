/* Stand-in for the iPay88 Android SDK's payment screen, which is not served here. */
package com.ipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The payment screen started with an Intent from IPayIH. It shows nothing: on creation it tells
 * the delegate the outcome fixed for this checkout (or the requery answer) and finishes with a
 * non-null result Intent: RESULT_OK after a successful payment or any requery, RESULT_CANCELED
 * after a cancelled or failed payment.
 */
public class IPayIHActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        IPayIHResultDelegate delegate = (IPayIHResultDelegate) intent.getSerializableExtra(IPayIH.EXTRA_DELEGATE);
        int resultCode = RESULT_CANCELED;
        if (IPayIH.KIND_REQUERY.equals(intent.getStringExtra(IPayIH.EXTRA_KIND))) {
            IPayIHR request = (IPayIHR) intent.getSerializableExtra(IPayIH.EXTRA_REQUEST);
            delegate.onRequeryResult(request.getMerchantCode(), request.getRefNo(), request.getAmount(),
                    IPayIH.requeryAnswer(request.getRefNo()));
            resultCode = RESULT_OK;
        } else {
            IPayIHPayment payment = (IPayIHPayment) intent.getSerializableExtra(IPayIH.EXTRA_REQUEST);
            IPayIH.Result outcome = IPayIH.takeOutcome(intent.getLongExtra(IPayIH.EXTRA_TOKEN, 0L));
            switch (outcome.kind) {
                case SUCCEEDED:
                    IPayIH.recordPaid(payment.getRefNo());
                    delegate.onPaymentSucceeded(outcome.transId, payment.getRefNo(), payment.getAmount(),
                            payment.getRemark(), outcome.detail);
                    resultCode = RESULT_OK;
                    break;
                case FAILED:
                    delegate.onPaymentFailed(outcome.transId, payment.getRefNo(), payment.getAmount(),
                            payment.getRemark(), outcome.detail);
                    break;
                default:
                    delegate.onPaymentCanceled(outcome.transId, payment.getRefNo(), payment.getAmount(),
                            payment.getRemark(), outcome.detail);
                    break;
            }
        }
        setResult(resultCode, new Intent());
        finish();
    }
}
