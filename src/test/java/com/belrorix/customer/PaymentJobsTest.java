package com.belrorix.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrorix.customer.Fragments.CreditCardFragment;
import com.belrorix.customer.Fragments.DebitCardFragment;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.DeliveryTypeList;
import com.belrorix.customer.activity.ExpressDeliveryDetails;
import com.belrorix.customer.activity.Ipay88Activity;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.OrderConfirmationActivity;
import com.belrorix.customer.activity.PickUpProceedToPayment;
import com.belrorix.customer.activity.SplashScreen;
import com.belrorix.customer.utils.LoginPrefManager;
import com.belrorix.customer.utils.PaymentResultMessageDialog;
import com.belrorix.host.AppDriver;
import com.belrorix.stubserver.StubServer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ipay.IPayIH;
import com.ipay.IPayIHActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10, jobs 6-9: the Razorpay callbacks, the card forms, the delivery type screen and the
 * iPay88 screen, from the app's start against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.freshServer();
        IPayIH.resetTestState();
    }

    /** Puts 2 chargers (Belrorix Gadgets Pavilion, outlet 1) in the demo user's cart. */
    private void addToCart() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "add_to_cart").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Bearer demo-token-1");
        try (OutputStream out = http.getOutputStream()) {
            out.write("product_id=501&outlet_id=1&qty=2".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** SplashScreen -> MenuActivity, signed in by the prefs SignInActivity stores; waits for the gateways. */
    private MenuActivity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginPrefManager prefs = new LoginPrefManager(RuntimeEnvironment.getApplication());
        prefs.setStringValue("login_email", "demo@belrorix.test");
        prefs.setStringValue("user_id", "1");
        prefs.setStringValue("user_token", "demo-token-1");
        prefs.setStringValue("user_name", "Demo User");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MenuActivity menu = next(splash);
        AppDriver.waitFor("the payment gateways", () -> !prefs.getStringValue("razorpay_PaymentGateWay_Id").isEmpty());
        return menu;
    }

    private static <T extends Activity> T next(Activity from) throws Exception {
        AppDriver.waitFor("a screen after " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppDriver.follow(from);
    }

    private JsonObject latestOrder() {
        JsonArray orders = server.store.list("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The payment screen as DeliveryFragment opens it: checkout_detail's order, delivered to address 1. */
    private PickUpProceedToPayment openPayment() throws Exception {
        ProcToCheckResp order = Webdata.getRetrofit().create(APIService.class)
                .checkout_detail_call("Bearer demo-token-1", "1", "en").execute().body().getResponse();
        order.setDelivery_Addr_id("1");
        order.setDeliveryType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickUpProceedToPayment.class);
        intent.putExtra("ORDER_DETAILS", order);
        return Robolectric.buildActivity(PickUpProceedToPayment.class, intent).setup().get();
    }

    // ---- job 6: Razorpay ------------------------------------------------------------------------

    @Test
    public void razorpaySuccessPlacesThePaidOrderAndConfirmsIt() throws Exception {
        start();
        addToCart();
        PickUpProceedToPayment payment = openPayment();
        int before = server.store.list("orders").size();
        payment.onPaymentSuccess("pay_R1");
        OrderConfirmationActivity confirmation = next(payment);
        assertEquals("Razorpay", confirmation.getIntent().getStringExtra("PAYMENT_TYPE"));
        assertEquals(before + 1, server.store.list("orders").size());
        JsonObject paid = latestOrder().getAsJsonObject("payment");
        assertEquals("pay_R1", paid.get("transaction_id").getAsString());
        assertEquals("razorpay", paid.get("method").getAsString());
        assertEquals("paid", paid.get("status").getAsString());
    }

    /** A refused payment and a 400 reply (the cart emptied meanwhile) leave no order and stay on the screen. */
    @Test
    public void razorpayErrorAndRefusedOrderStayOnThePaymentScreen() throws Exception {
        start();
        addToCart();
        PickUpProceedToPayment payment = openPayment();
        int before = server.store.list("orders").size();
        payment.onPaymentError(2, "Payment cancelled by user");
        AppDriver.settle(200);
        assertTrue(ShadowLog.getLogsForTag("ProceedToPayment").stream()
                .anyMatch(l -> l.msg.equals("onPaymentError: responsePayment cancelled by user")));
        assertNull(shadowOf(payment).peekNextStartedActivity());

        JsonArray carts = server.store.list("carts");
        while (carts.size() > 0) {
            carts.remove(0);
        }
        payment.onPaymentSuccess("pay_R2");
        AppDriver.waitFor("the refusal", () -> ShadowLog.getLogsForTag("response").size() > 0);
        assertNull(shadowOf(payment).peekNextStartedActivity());
        assertEquals(before, server.store.list("orders").size());
    }

    // ---- job 7: card forms ----------------------------------------------------------------------

    @Test
    public void cardFormsCheckEachFieldInTurnAndFillTheExpirySpinners() {
        for (Fragment form : new Fragment[]{new CreditCardFragment(), new DebitCardFragment()}) {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
            View view = form.getView();
            Spinner month = view.findViewById(R.id.pay_opt_card_month_spinner);
            Spinner year = view.findViewById(R.id.pay_opt_card_year_spinner);
            assertEquals(12, month.getAdapter().getCount());
            assertEquals("01", month.getAdapter().getItem(0));
            assertEquals("12", month.getAdapter().getItem(11));
            assertEquals(12, year.getAdapter().getCount());

            View pay = view.findViewById(R.id.pay_opt_card_pay_btn);
            pay.performClick();
            assertEquals("Enter a valid card number", error(view, R.id.pay_opt_card_num_txt_lay));
            ((EditText) view.findViewById(R.id.pay_opt_card_num_edt_txt)).setText("4111111111111111");
            pay.performClick();
            assertNull(error(view, R.id.pay_opt_card_num_txt_lay));
            assertEquals("Enter the name on the card", error(view, R.id.pay_opt_card_name_on_card_txt_lay));
            ((EditText) view.findViewById(R.id.pay_opt_card_name_on_card_edt_txt)).setText("Demo User");
            pay.performClick();
            assertEquals("Enter a valid CVV", error(view, R.id.pay_opt_card_cvv_num_txt_lay));
            assertNull(ShadowToast.getTextOfLatestToast());
            ((EditText) view.findViewById(R.id.pay_opt_card_cvv_num_edt_txt)).setText("123");
            assertNull(error(view, R.id.pay_opt_card_cvv_num_txt_lay));
        }
    }

    private static String error(View form, int layout) {
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    // ---- job 8: delivery type list --------------------------------------------------------------

    @Test
    public void cartCheckoutOpensDeliveryTypesAndExpressPlacesTheOrder() throws Exception {
        addToCart();
        MenuActivity menu = start();
        menu.tabLayout.getTabAt(3).select();
        AppDriver.waitFor("the cart", () -> menu.findViewById(R.id.lyt_checkout) != null
                && menu.findViewById(R.id.lyt_checkout).getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.lyt_checkout).performClick();
        DeliveryTypeList types = next(menu);
        RecyclerView addresses = types.findViewById(R.id.expand_list);

        types.findViewById(R.id.btn_express).performClick();
        assertEquals("Select Address", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor("the addresses", () -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() > 0);
        int before = server.store.list("orders").size();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) addresses.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(addresses, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.proc_to_check_exp_list_add_row_check_box).performClick();
        types.findViewById(R.id.btn_express).performClick();
        AppDriver.waitFor("the next screen", () -> shadowOf(types).peekNextStartedActivity() != null);
        Intent details = shadowOf(types).getNextStartedActivity();
        assertEquals(ExpressDeliveryDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(before + 1, server.store.list("orders").size());
        JsonObject order = latestOrder();
        assertEquals(order.get("order_key").getAsString(), details.getStringExtra("order_id"));
        assertEquals("1", details.getStringExtra("delivery_type"));
        assertEquals(1, order.get("order_type").getAsInt());
    }

    // ---- job 9: iPay88 screen -------------------------------------------------------------------

    /** Runs the stand-in's screen for the intent the activity asked for and hands its result back. */
    private static AlertDialog gateway(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<IPayIHActivity> ipay = Robolectric.buildActivity(IPayIHActivity.class, asked).setup();
        shadowOf(activity).receiveResult(asked, shadowOf(ipay.get()).getResultCode(), shadowOf(ipay.get()).getResultIntent());
        AppDriver.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PaymentResultMessageDialog);
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void ipay88ScreenShowsPaymentAndRequeryResults() throws Exception {
        Ipay88Activity ipay = Robolectric.buildActivity(Ipay88Activity.class).setup().get();
        String ref = ((EditText) ipay.findViewById(R.id.txtRefID)).getText().toString();

        AlertDialog cancelled = gateway(ipay, R.id.btnPaymentSelection);
        assertEquals("CANCELED", shadowOf(cancelled).getTitle().toString());
        assertTrue(message(cancelled).startsWith("The transaction has been cancelled."));
        AlertDialog requery = gateway(ipay, R.id.btnRequery);
        assertTrue(message(requery), message(requery).endsWith("Result\t= Not paid"));

        IPayIH.setNextResult(IPayIH.Result.succeeded("T88", "AUTH1"));
        AlertDialog paid = gateway(ipay, R.id.btnPaymentSelection);
        assertEquals("SUCCESS", shadowOf(paid).getTitle().toString());
        assertTrue(message(paid), message(paid).contains("TransId\t= T88") && message(paid).contains("RefNo\t\t= " + ref)
                && message(paid).contains("Amount\t= 1.00"));
        assertTrue(message(gateway(ipay, R.id.btnRequery)).endsWith("Result\t= Paid"));

        IPayIH.setNextResult(IPayIH.Result.failed("T89", "Card declined"));
        AlertDialog failed = gateway(ipay, R.id.btnPaymentSelection);
        assertEquals("FAILURE", shadowOf(failed).getTitle().toString());
        assertTrue(message(failed).startsWith("Card declined"));
    }
}
