/*
 * Collects iPay88 payment parameters in editable text fields, prefilled from the defaults below,
 * and on a button click builds either a checkout or a requery request through the IPayIH
 * singleton, starting the returned intent with request code 1. When that activity returns with
 * data, onActivityResult packs the static resultTitle, resultInfo and resultExtra strings into a
 * ResultPaymentMessage and clears them. It then saves the message on a SavePayHisThread and shows
 * it in a PaymentResultMessageDialog. onCreate must bind every field before a click, because
 * onClick reads each value straight from the views.
 */
package com.belrorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ipay.IPayIH;
import com.ipay.IPayIHPayment;
import com.ipay.IPayIHR;
import com.ipay.constants.ConnectAddress;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.ProcToCheckResp;
import com.belrorix.customer.utils.PaymentResultMessageDialog;
import com.belrorix.customer.utils.ResultDelegate;
import com.belrorix.customer.utils.ResultPaymentMessage;
import com.belrorix.customer.utils.ResultPaymentObject;
import com.belrorix.customer.utils.SavePayHisThread;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Ipay88Activity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Defaults copied into the text fields in onCreate; the request itself uses whatever the
	 * fields hold at click time, not these strings.
	 */
	String MerchantKey = "YOUR_MERCHANT_KEY";
	String MerchantCode = "YOUR_MERCHANT_CODE";
	String RefID = "";
	String ProdDesc = "Galaxy Tab";
	String Amount = "1.00";
	String UserName = "testuser";
	String UserEmail = "testuser@mail.example";
	String Remark = "test";
	String Country = "MY";
	private String PaymentId = "";
	private String Currency = "MYR";
	/**
	 * Passed to setLang as the request's language value, though it holds a character set name.
	 */
	private String Lang = "ISO-8859-1";
	EditText edtResponseURL;
	/**
	 * Overwritten in onCreate by the Base64-decoded backend address that ConnectAddress gives for
	 * country code MY.
	 */
	String backendPostURL = "www.google.com";

	EditText txtAmount;
	EditText txtBackendPost;
	EditText txtCountry;
	EditText txtCurrency;
	EditText txtLang;
	EditText txtMerchantCode;
	EditText txtMerchantKey;
	EditText txtPaymentID;
	EditText txtProdDesc;
	EditText txtRefID;
	EditText txtRemark;
	EditText txtTerminalId;
	EditText txtUserEmail;
	EditText txtUserName;
	EditText txtXField1;
	Button btnRequery;
	private Button selectButton = null;
	PaymentResultMessageDialog paymentResultMessageDialog;
	private ProcToCheckResp result_response;
	private RadioButton rbCambodia;
	private RadioGroup rgPaymentMethod;
	private RadioGroup rgServerType;
	private RadioButton rbMalaysia;
	private RadioButton rbPaymentCredit, rbPaymentEWallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipaypayment);

		// ConnectAddress supplies the address Base64-encoded; it is decoded as UTF-8 before it
		// fills txtBackendPost.
		backendPostURL = decodeBase64(ConnectAddress.getBackendPostAddr("MY"));

		txtMerchantCode = findViewById(R.id.txtMerchantCode);
		txtMerchantKey = findViewById(R.id.txtMerchantKey);
		txtPaymentID = findViewById(R.id.txtPaymentID);
		txtCurrency = findViewById(R.id.txtCurrency);
		txtLang = findViewById(R.id.txtLang);
		txtRemark = findViewById(R.id.txtRemark);
		txtCountry = findViewById(R.id.txtCountry);
		txtBackendPost = findViewById(R.id.txtBackendPost);

		edtResponseURL = findViewById(R.id.txtResponseURL);
		txtTerminalId = findViewById(R.id.txtTerminalId);
		txtXField1 = findViewById(R.id.txtXField1);

		txtMerchantCode.setText(MerchantCode);
		txtMerchantKey.setText(MerchantKey);
		txtPaymentID.setText(PaymentId);
		txtCurrency.setText(Currency);
		txtLang.setText(Lang);
		txtRemark.setText(Remark);
		txtCountry.setText(Country);
		txtBackendPost.setText(backendPostURL);

		txtRefID = findViewById(R.id.txtRefID);
		txtProdDesc = findViewById(R.id.txtProdDesc);
		txtAmount = findViewById(R.id.txtAmount);
		txtUserName = findViewById(R.id.txtUserName);
		txtUserEmail = findViewById(R.id.txtUserEmail);
		rgPaymentMethod = findViewById(R.id.rg_payment_method);
		rbPaymentCredit = findViewById(R.id.rb_payment_credit);
		rbPaymentEWallet = findViewById(R.id.rb_payment_ewallet);
		rgServerType = findViewById(R.id.rg_server_type);
		rbMalaysia = findViewById(R.id.rb_malaysia);
		rbCambodia = findViewById(R.id.rb_cambodia);
		// Both radio groups are hidden with preset choices, so the user cannot change server type
		// or payment method on this screen.
		rgServerType.setVisibility(View.GONE);
		rbCambodia.setChecked(true);
		rbPaymentCredit.setChecked(true);
		rgPaymentMethod.setVisibility(View.GONE);
		btnRequery = findViewById(R.id.btnRequery);
		btnRequery.setOnClickListener(this);

		// Reference number built from the launch time, e.g. millis 1234567890123 gives
		// android_1234567890123. Requery sends whatever txtRefID still holds, so it must match the
		// checkout being queried.
		RefID = "android_" + System.currentTimeMillis();

		txtRefID.setText(RefID);
		txtProdDesc.setText(ProdDesc);
		txtAmount.setText(Amount);
		txtUserName.setText(UserName);
		txtUserEmail.setText(UserEmail);

		selectButton = findViewById(R.id.btnPaymentSelection);
		selectButton.setOnClickListener(this);
	}

	/**
	 * Decodes with Base64 flag 0 (DEFAULT) and reads the bytes as UTF-8; if that charset were
	 * unsupported it would return the empty string instead of throwing.
	 */
	private String decodeBase64(String base64) {
		byte[] decodedByte = Base64.decode(base64, 0);
		String decoded = "";
		try {
			decoded = new String(decodedByte, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decoded.toString();
	}

	/**
	 * Returns the HMAC-SHA1 of data keyed with key, both taken as ASCII bytes, as lowercase hex:
	 * 40 characters for the 20-byte digest.
	 */
	private String sha1(String data, String key)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException {

		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("ASCII"),
				"HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);

		byte[] rawHmac = mac.doFinal(data.getBytes("ASCII"));
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < rawHmac.length; i++) {

			// Masking with 0xFF turns the signed byte into 0..255; a byte of 0x0A gives "a", which
			// the padding below turns into "0a" so each byte always takes two digits.
			String str = (Integer.toHexString((rawHmac[i] & 0xFF)));

			if (str.length() == 1)
				result.append('0');

			result.append(str);
		}

		return result.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPaymentSelection:
				try {

					// Every value is read from the views at click time, so edits the user makes to
					// the prefilled text are what get sent.
					IPayIHPayment pay = new IPayIHPayment();
					pay.setMerchantCode(txtMerchantCode.getText().toString());
					pay.setPaymentId(txtPaymentID.getText().toString());
					pay.setCurrency(txtCurrency.getText().toString());
					pay.setRefNo(txtRefID.getText().toString());
					pay.setAmount(txtAmount.getText().toString());
					pay.setProdDesc(txtProdDesc.getText().toString());
					pay.setUserName(txtUserName.getText().toString());
					pay.setUserEmail(txtUserEmail.getText().toString());
					pay.setRemark(txtRemark.getText().toString());
					pay.setLang(txtLang.getText().toString());
					pay.setCountry(txtCountry.getText().toString());
					pay.setBackendPostURL(txtBackendPost.getText().toString());
					pay.setResponseURL(edtResponseURL.getText().toString());

					// Failures here, including any thrown while building the intent, are only
					// printed, so no activity starts and the user sees nothing.
					final Intent checkoutIntent = IPayIH.getInstance().checkout(
							pay, Ipay88Activity.this, new ResultDelegate(), 0);
					startActivityForResult(checkoutIntent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Requery sends only amount, country, merchant code and reference number, and unlike
			// checkout it is not wrapped in a try block.
			case R.id.btnRequery:
				IPayIHR ihr = new IPayIHR();
				ihr.setAmount(txtAmount.getText().toString());
				ihr.setCountry_Code(txtCountry.getText().toString());
				ihr.setMerchantCode(txtMerchantCode.getText().toString());
				ihr.setRefNo(txtRefID.getText().toString());
				final Intent requeryIntent = IPayIH.getInstance().requery(ihr,
						Ipay88Activity.this, new ResultDelegate());
				// Uses the same request code 1 as checkout, so onActivityResult handles both
				// replies the same way.
				startActivityForResult(requeryIntent, 1);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with another request code or with no data intent are ignored.
		if (requestCode == 1 && data != null) {

			ResultPaymentMessage objResultPaymentmessage = new ResultPaymentMessage();
			// Each static value is moved into the message and reset to null, so a later result
			// cannot show stale text from this one.
			if (resultTitle != null) {
				objResultPaymentmessage.setStrResultTitle(resultTitle);
				resultTitle = null;
			}
			if (resultInfo != null) {
				objResultPaymentmessage.setStrResultInfo(resultInfo);
				resultInfo = null;
			}
			if (resultExtra != null) {
				objResultPaymentmessage.setStrResultExtra(resultExtra);
				resultExtra = null;
			}
			Log.v("testfairy-checkpoint", "Payment Response Message");
			ResultPaymentObject objResultPaymentObject = new ResultPaymentObject(objResultPaymentmessage);
			// Saving runs on its own thread while the dialog is shown at once; neither waits for
			// the other.
			SavePayHisThread objSavePayHisThread = new SavePayHisThread(objResultPaymentObject, Ipay88Activity.this);
			objSavePayHisThread.start();
			paymentResultMessageDialog =new PaymentResultMessageDialog(Ipay88Activity.this,objResultPaymentmessage);
			paymentResultMessageDialog.show();
		}
	}

	/**
	 * Static, so they outlive this activity instance; onActivityResult consumes and clears them.
	 */
	public static String resultTitle = null;
	public static String resultInfo = null;
	public static String resultExtra = null;
}
