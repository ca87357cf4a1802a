/*
 * Turns the extras from a product row into a filled detail screen and keeps a local quantity and
 * ingredient selection in step with the server cart. onCreate reads the extras. ShowProductMethod
 * fills the views and stores the price view that ShowPriceMethod later rewrites, and
 * ShowIngredientsMethod builds check boxes whose ticks update selectedIngredients and the shown
 * unit price. The plus and minus buttons pass a target count through ChangeCountMethod's store and
 * sign-in checks to AddToCartRequestMethod. Only on a 200 reply does it store the count, redraw it
 * and broadcast the refreshes, with UnitPrice and ParsePrice supplying the prices sent and shown.
 */
package com.belrorix.customer.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddToCart;
import com.belrorix.customer.RequestModels.IngredTypeList;
import com.belrorix.customer.RequestModels.ProductList_Data;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.localization.LocalizationActivity;
import com.belrorix.customer.utils.LoginConfirmDialiog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail of one store product, opened from a ProductListAdapter row with the product
 * ("Prod_details") and its fields as separate string extras, the vendor and outlet ids and the
 * quantity already in the cart ("prod_count"). Shows image, name, store, rating, weight, prices,
 * description and the product's ingredient choices; the plus and minus buttons send the new
 * absolute quantity to add_to_cart, with the chosen ingredients, and tell the product list and
 * the cart badge to refresh.
 */
public class ProductDetailActivity extends LocalizationActivity {

    /**
     * The serialized row model; only its ingredient types and outlet id are read. It is null when
     * the extra is missing, and both readers allow for that.
     */
    private ProductList_Data productData;
    /**
     * Copies of the row's fields, each "" when absent or sent as "null" (see ExtraValue), so later
     * checks use isEmpty rather than null tests.
     */
    private String product_id = "", product_name = "", outlet_name = "", average_rating = "",
            original_price = "", discount_price = "", unit = "", description = "", product_image = "",
            product_image_zoom = "", weight = "", vendor_id = "", outlet_id = "";
    /**
     * Quantity of this product in the cart as the server last confirmed it; it starts from the
     * "prod_count" extra and changes only after a 200 reply to add_to_cart.
     */
    private int prod_count = 0;
    /** Ingredients currently ticked, in the order they were ticked. */
    private final List<IngredTypeList.Ingredient> selectedIngredients = new ArrayList<>();
    /**
     * Kept as fields because the ingredient listeners and the cart reply redraw them after
     * onCreate has returned.
     */
    private TextView prod_detail_price_txt, prod_detail_quantity_txt;
    private ImageView prod_detail_decr_img_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra gives null here; any non-null value is cast to ProductList_Data.
            productData = (ProductList_Data) bundle.getSerializable("Prod_details");
            product_id = ExtraValue(bundle, "product_id");
            product_name = ExtraValue(bundle, "product_name");
            outlet_name = ExtraValue(bundle, "outlet_name");
            average_rating = ExtraValue(bundle, "average_rating");
            original_price = ExtraValue(bundle, "original_price");
            discount_price = ExtraValue(bundle, "discount_price");
            unit = ExtraValue(bundle, "unit");
            description = ExtraValue(bundle, "description");
            product_image = ExtraValue(bundle, "product_image");
            product_image_zoom = ExtraValue(bundle, "product_image_zoom");
            weight = ExtraValue(bundle, "Weight");
            vendor_id = ExtraValue(bundle, "vendor_id");
            outlet_id = ExtraValue(bundle, "outlet_id");
            try {
                // Worked cases: "3" or " 3 " gives 3, while a missing extra reads as "", which
                // throws and falls back to 0.
                prod_count = Integer.parseInt(ExtraValue(bundle, "prod_count").trim());
            } catch (NumberFormatException e) {
                prod_count = 0;
            }
        }

        Toolbar toolbar = findViewById(R.id.prod_detail_toolbar);
        toolbar.setTitle(getString(R.string.product_details_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.nav_arrow_back_ic_en);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // ShowProductMethod also stores prod_detail_price_txt, which the ingredient boxes'
        // listeners read through ShowPriceMethod, so it runs before any box can be ticked.
        ShowProductMethod();
        ShowIngredientsMethod();

        prod_detail_quantity_txt = findViewById(R.id.prod_detail_quantity_txt);
        prod_detail_decr_img_btn = findViewById(R.id.prod_detail_decr_img_btn);
        ImageView prod_detail_incr_img_btn = findViewById(R.id.prod_detail_incr_img_btn);
        // Needs both views found just above; it shows the starting count and hides minus at zero.
        ShowCountMethod();

        prod_detail_incr_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the absolute next quantity: with 2 in the cart the request carries 3, and
                // prod_count stays 2 until the server answers 200.
                ChangeCountMethod(prod_count + 1);
            }
        });
        prod_detail_decr_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button is already invisible at zero, and this guard also keeps a
                // negative count from being sent.
                if (prod_count > 0) {
                    ChangeCountMethod(prod_count - 1);
                }
            }
        });
    }

    /**
     * The list sends its fields as "" + value, so a missing one arrives as the text "null"; both
     * that and an absent extra read as "".
     */
    private static String ExtraValue(Bundle bundle, String key) {
        String value = bundle.getString(key);
        // Examples: an absent key and the text "null" both give "", while "12" stays "12".
        return value == null || value.equals("null") ? "" : value;
    }

    private void ShowProductMethod() {
        ImageView prod_detail_img = findViewById(R.id.prod_detail_img);
        TextView prod_detail_name_txt = findViewById(R.id.prod_detail_name_txt);
        TextView prod_detail_outlet_name_txt = findViewById(R.id.prod_detail_outlet_name_txt);
        RatingBar prod_detail_ratingBar = findViewById(R.id.prod_detail_ratingBar);
        TextView prod_detail_rating_txt = findViewById(R.id.prod_detail_rating_txt);
        TextView prod_detail_weight_txt = findViewById(R.id.prod_detail_weight_txt);
        TextView prod_detail_original_price_txt = findViewById(R.id.prod_detail_original_price_txt);
        TextView prod_detail_description_title_txt = findViewById(R.id.prod_detail_description_title_txt);
        TextView prod_detail_description_txt = findViewById(R.id.prod_detail_description_txt);
        prod_detail_price_txt = findViewById(R.id.prod_detail_price_txt);

        // The zoom image is the large one; the list image stands in when there is none.
        Glide.with(this).load(!product_image_zoom.isEmpty() ? product_image_zoom : product_image)
                .placeholder(R.drawable.image_placeholder).fitCenter().into(prod_detail_img);

        prod_detail_name_txt.setText(product_name);
        ShowTextOrHide(prod_detail_outlet_name_txt, outlet_name);
        // Weight "500" and unit "g" give "500 g"; only a unit gives "g"; both empty give "" and
        // the line is hidden.
        ShowTextOrHide(prod_detail_weight_txt, (weight + " " + unit).trim());

        // The rating goes through the price parser, so "4.5" fills four and a half stars and
        // unreadable text shows none, while the text beside it keeps the raw value.
        float rating = ParsePrice(average_rating);
        prod_detail_ratingBar.setRating(rating);
        prod_detail_rating_txt.setText(average_rating.isEmpty() ? "0" : average_rating);

        // As in the list: a discount price of "0" hides the prices, and the original price is
        // struck through beside it only when it is set and differs.
        if (discount_price.isEmpty() || discount_price.equals("0")) {
            // Hiding the price view here also stops ShowPriceMethod from writing to it, so ticking
            // ingredients on such a product changes no shown price. Only the exact text "0" takes
            // this branch; "0.00" does not.
            prod_detail_price_txt.setVisibility(View.GONE);
            prod_detail_original_price_txt.setVisibility(View.GONE);
        } else {
            // The price view is still visible at this point and nothing is ticked yet, so this
            // writes the plain discount price.
            ShowPriceMethod();
            if (original_price.isEmpty() || original_price.equals("0") || original_price.equals(discount_price)) {
                prod_detail_original_price_txt.setVisibility(View.GONE);
            } else {
                prod_detail_original_price_txt.setVisibility(View.VISIBLE);
                prod_detail_original_price_txt.setText(loginPrefManager.getFormatCurrencyValue(original_price));
                // ORing in the strike flag keeps the view's other paint flags.
                prod_detail_original_price_txt.setPaintFlags(prod_detail_original_price_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        if (description.isEmpty()) {
            prod_detail_description_title_txt.setVisibility(View.GONE);
            prod_detail_description_txt.setVisibility(View.GONE);
        } else {
            // Legacy HTML mode renders tags in the server text as formatting instead of showing
            // them literally.
            prod_detail_description_txt.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    /** The unit price: the discount price plus the prices of the ticked ingredients. */
    private void ShowPriceMethod() {
        // A view hidden for a zero or missing discount price stays hidden and unchanged.
        if (prod_detail_price_txt.getVisibility() == View.GONE) {
            return;
        }
        // The sum is formatted by GetEngDecimalFormatValues first and then given the currency
        // format.
        prod_detail_price_txt.setText(loginPrefManager.getFormatCurrencyValue(
                loginPrefManager.GetEngDecimalFormatValues(UnitPrice())));
    }

    private float UnitPrice() {
        // Worked case: discount "120" with ticked ingredients at "20" and "15.5" gives 155.5. An
        // ingredient price that does not parse adds 0.
        float price = ParsePrice(discount_price);
        for (IngredTypeList.Ingredient ingredient : selectedIngredients) {
            price += ParsePrice(ingredient.getPrice());
        }
        return price;
    }

    private static float ParsePrice(String value) {
        try {
            // Surrounding spaces are trimmed first. Null and blank both end in
            // NumberFormatException and read as 0, as does any text that is not a float.
            return Float.parseFloat(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private List<IngredTypeList> IngredientTypes() {
        // An empty list stands for both a missing model and a model without ingredient types, so
        // callers only test isEmpty.
        if (productData == null || productData.getIngredTypeList() == null) {
            return new ArrayList<>();
        }
        return productData.getIngredTypeList();
    }

    /**
     * One heading per ingredient type and a check box per ingredient, with its extra price.
     * The section stays hidden for a product without ingredients.
     */
    private void ShowIngredientsMethod() {
        LinearLayout prod_detail_ingredients_layout = findViewById(R.id.prod_detail_ingredients_layout);
        List<IngredTypeList> ingredTypes = IngredientTypes();
        if (ingredTypes.isEmpty()) {
            prod_detail_ingredients_layout.setVisibility(View.GONE);
            return;
        }
        prod_detail_ingredients_layout.setVisibility(View.VISIBLE);
        int padding = getResources().getDimensionPixelSize(R.dimen.screen_padding);
        for (IngredTypeList ingredType : ingredTypes) {
            TextView typeTitle = new TextView(this);
            // The "" prefix shows a missing type name as the text "null".
            typeTitle.setText("" + ingredType.getIngredientTypeName());
            typeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            typeTitle.setTypeface(Typeface.DEFAULT_BOLD);
            typeTitle.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
            // Headings use the full side padding, with half of it above and a quarter below.
            typeTitle.setPadding(padding, padding / 2, padding, padding / 4);
            prod_detail_ingredients_layout.addView(typeTitle);

            // A type without an ingredient list keeps its heading but gets no boxes.
            if (ingredType.getIngredients() == null) {
                continue;
            }
            for (final IngredTypeList.Ingredient ingredient : ingredType.getIngredients()) {
                CheckBox checkBox = new CheckBox(this);
                String name = "" + ingredient.getIngredientName();
                // Only a price above zero is added to the label; "0" or unreadable text leaves the
                // bare name.
                if (ParsePrice(ingredient.getPrice()) > 0) {
                    name = getString(R.string.prod_detail_ingredient_price_txt, name,
                            loginPrefManager.getFormatCurrencyValue(ingredient.getPrice()));
                }
                checkBox.setText(name);
                checkBox.setPadding(checkBox.getPaddingLeft(), padding / 4, padding, padding / 4);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Indents the boxes by the screen padding under their heading.
                params.leftMargin = padding;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Ticking appends, so the cart request lists ingredients in ticking
                            // order; unticking removes the ingredient object captured for this
                            // box.
                            selectedIngredients.add(ingredient);
                        } else {
                            selectedIngredients.remove(ingredient);
                        }
                        // Redraws the unit price after every tick or untick.
                        ShowPriceMethod();
                    }
                });
                prod_detail_ingredients_layout.addView(checkBox, params);
            }
        }
    }

    private void ShowCountMethod() {
        prod_detail_quantity_txt.setText("" + prod_count);
        // INVISIBLE rather than GONE keeps the minus button's space, so the quantity text does not
        // shift at zero.
        prod_detail_decr_img_btn.setVisibility(prod_count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same checks as the list's plus and minus buttons: a closed store only gets a toast and a
     * guest gets the sign-in prompt.
     */
    private void ChangeCountMethod(int newCount) {
        // A false or unset "outlet_status" preference blocks every cart change from this screen.
        if (!loginPrefManager.getBooleanValue("outlet_status")) {
            Toast.makeText(this, getString(R.string.closed_outlet_status), Toast.LENGTH_SHORT).show();
        } else if (loginPrefManager.getStringValue("user_id").isEmpty()) {
            // An empty stored user id marks a guest, who is asked to sign in instead.
            new LoginConfirmDialiog().LoginConfirmationDialog(this, "others");
        } else {
            AddToCartRequestMethod(newCount);
        }
    }

    /**
     * Sends the full new quantity, as the list does. A product with ingredients also sends the
     * ticked ingredients' ids, names and prices (comma separated, in ticking order), the total
     * for the new quantity and add_cart_pop "1"; without ingredients those fields are sent as the
     * list sends them ("", "", "", "0", "").
     */
    private void AddToCartRequestMethod(final int newCount) {
        String total_amount = "", prices = "", ingredient_ids = "", add_cart_pop = "0", ingredient_names = "";
        // This branch depends on the product having ingredient types, not on any being ticked.
        // With none ticked the three lists are empty, but the total and add_cart_pop "1" are still
        // sent.
        if (!IngredientTypes().isEmpty()) {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<String> priceList = new ArrayList<>();
            for (IngredTypeList.Ingredient ingredient : selectedIngredients) {
                ids.add("" + ingredient.getId());
                names.add("" + ingredient.getIngredientName());
                priceList.add(loginPrefManager.GetEngDecimalFormatValues(ParsePrice(ingredient.getPrice())));
            }
            ingredient_ids = TextUtils.join(",", ids);
            ingredient_names = TextUtils.join(",", names);
            prices = TextUtils.join(",", priceList);
            // Example: a unit price of 155.5 and a new count of 2 give a total of 311; decreasing
            // to 0 sends a total of 0.
            total_amount = loginPrefManager.GetEngDecimalFormatValues(UnitPrice() * newCount);
            add_cart_pop = "1";
        }
        // The list sends the product's own outlet; the outlet extra stands in without it.
        String cart_outlet_id = productData != null && productData.getOutletId() != null
                ? productData.getOutletId() : outlet_id;

        // The dialog is only shown when it exists; both reply handlers close it.
        if (progressBarDialog != null) {
            progressBarDialog.show();
        }
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("initiate_key")).create(APIService.class);
        // The "" prefixes turn any null into the text "null"; the ingredient fields go exactly as
        // built above.
        service.add_to_cart("" + loginPrefManager.getStringValue("Lang_code"), "" + vendor_id,
                "" + loginPrefManager.getStringValue("user_id"), "" + product_id, "" + newCount,
                "" + cart_outlet_id, "" + loginPrefManager.getStringValue("user_token"),
                total_amount, prices, ingredient_ids, add_cart_pop, ingredient_names).enqueue(new Callback<AddToCart>() {
            @Override
            public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
                progressBarDialog.dismiss();
                try {
                    // The server's message is toasted whatever its code. A null body or response
                    // throws and is caught, leaving the count as it was.
                    Toast.makeText(ProductDetailActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // Only a 200 commits the count, so the screen shows the quantity the
                        // server accepted.
                        prod_count = newCount;
                        ShowCountMethod();
                        // The open product list reloads its rows and the tab screen its cart badge.
                        LocalBroadcastManager.getInstance(ProductDetailActivity.this).sendBroadcast(new Intent("product_list_receiver"));
                        LocalBroadcastManager.getInstance(ProductDetailActivity.this).sendBroadcast(new Intent("product_cart_receiver"));
                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AddToCart> call, Throwable t) {
                // On a network failure only the dialog closes; prod_count and the shown quantity
                // keep their old value.
                progressBarDialog.dismiss();
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    private void ShowTextOrHide(TextView textView, String value) {
        // A null or empty value hides the view; a later non-empty value shows it again.
        if (value == null || value.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }
}
