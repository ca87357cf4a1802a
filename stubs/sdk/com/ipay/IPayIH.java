/* Stand-in for the iPay88 Android SDK (com.ipay.IPayIH), which is not served here. */
package com.ipay;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of the payment gateway. {@link #checkout} and {@link #requery} return an Intent for
 * {@link IPayIHActivity}; the caller starts it for a result. That screen tells the delegate the
 * outcome and finishes with a non-null result Intent (RESULT_OK for a successful payment or a
 * requery answer, RESULT_CANCELED otherwise).
 *
 * <p>No money moves here. A checkout is CANCELED (delegate.onPaymentCanceled) unless a test has
 * set the outcome of the next checkout with {@link #setNextResult} before calling checkout.
 * A requery answers {@link #REQUERY_PAID} only for a reference that a test-set successful checkout
 * paid; otherwise {@link #REQUERY_NOT_PAID}. The test hooks are for tests only: neither the app
 * nor this stand-in calls them.
 */
public final class IPayIH {
    /** Requery answer for a reference that was paid. */
    public static final String REQUERY_PAID = "Paid";
    /** Requery answer for a reference that was not paid. */
    public static final String REQUERY_NOT_PAID = "Not paid";

    static final String EXTRA_KIND = "com.ipay.KIND";
    static final String EXTRA_REQUEST = "com.ipay.REQUEST";
    static final String EXTRA_DELEGATE = "com.ipay.DELEGATE";
    static final String EXTRA_TOKEN = "com.ipay.TOKEN";
    static final String KIND_CHECKOUT = "checkout";
    static final String KIND_REQUERY = "requery";

    private static final IPayIH INSTANCE = new IPayIH();

    private static Result nextResult;
    private static long lastToken;
    /** Outcome decided for each checkout Intent handed out, by token; removed when used. */
    private static final Map<Long, Result> outcomes = new HashMap<>();
    private static final Set<String> paidRefNos = new HashSet<>();

    private IPayIH() {
    }

    public static IPayIH getInstance() {
        return INSTANCE;
    }

    /**
     * Prepares a payment. The outcome is fixed now: the result set by {@link #setNextResult}, if
     * any (it is used up), otherwise cancelled.
     *
     * @param mode payment mode flag of the gateway; the stand-in accepts any value and ignores it.
     */
    public Intent checkout(IPayIHPayment payment, Context context, IPayIHResultDelegate delegate, int mode) {
        if (payment == null || context == null || delegate == null) {
            throw new IllegalArgumentException("payment, context and delegate must not be null");
        }
        long token;
        synchronized (IPayIH.class) {
            token = ++lastToken;
            outcomes.put(token, nextResult != null ? nextResult : Result.CANCELED);
            nextResult = null;
        }
        Intent intent = new Intent(context, IPayIHActivity.class);
        intent.putExtra(EXTRA_KIND, KIND_CHECKOUT);
        intent.putExtra(EXTRA_REQUEST, payment);
        intent.putExtra(EXTRA_DELEGATE, delegate);
        intent.putExtra(EXTRA_TOKEN, token);
        return intent;
    }

    /** Prepares a requery of a payment's state; the answer is given when the screen runs. */
    public Intent requery(IPayIHR request, Context context, IPayIHResultDelegate delegate) {
        if (request == null || context == null || delegate == null) {
            throw new IllegalArgumentException("request, context and delegate must not be null");
        }
        Intent intent = new Intent(context, IPayIHActivity.class);
        intent.putExtra(EXTRA_KIND, KIND_REQUERY);
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_DELEGATE, delegate);
        return intent;
    }

    /** Test hook: the outcome of the next checkout call. */
    public static synchronized void setNextResult(Result result) {
        nextResult = result;
    }

    /** Test hook: forgets every set result, pending checkout and paid reference. */
    public static synchronized void resetTestState() {
        nextResult = null;
        outcomes.clear();
        paidRefNos.clear();
    }

    /** The outcome fixed for a checkout token; unknown or already used tokens are cancelled. */
    static synchronized Result takeOutcome(long token) {
        Result result = outcomes.remove(token);
        return result != null ? result : Result.CANCELED;
    }

    static synchronized void recordPaid(String refNo) {
        paidRefNos.add(refNo);
    }

    static synchronized String requeryAnswer(String refNo) {
        return paidRefNos.contains(refNo) ? REQUERY_PAID : REQUERY_NOT_PAID;
    }

    /**
     * The outcome of a checkout, as a test sets it.
     */
    public static final class Result {
        enum Kind { SUCCEEDED, FAILED, CANCELED }

        static final Result CANCELED = new Result(Kind.CANCELED, "", "Payment cancelled: no payment was made");

        final Kind kind;
        final String transId;
        /** The auth code of a success, or the error description otherwise. */
        final String detail;

        private Result(Kind kind, String transId, String detail) {
            this.kind = kind;
            this.transId = transId;
            this.detail = detail;
        }

        /** Paid: the delegate's onPaymentSucceeded gets this transaction id and auth code. */
        public static Result succeeded(String transId, String authCode) {
            return new Result(Kind.SUCCEEDED, transId, authCode);
        }

        /** Refused: the delegate's onPaymentFailed gets this transaction id and error. */
        public static Result failed(String transId, String errDesc) {
            return new Result(Kind.FAILED, transId, errDesc);
        }
    }
}
