/*
 * Shows the signed-in user's cart and saved addresses, lets them change quantities, delete
 * products or addresses, pick a delivery type, and then place an order. On creation it requests
 * the address list and the cart list at the same time; each reply fills shared list fields and
 * rebuilds its RecyclerView adapter, and the adapters call back into this class by list position.
 * Quantity changes and product deletions go to the server and then reload the whole cart. The
 * delivery-type buttons set delivery_type, address_id and an order JSON together, and checkout
 * sends that JSON before opening the matching follow-up screen. Every request reads its token,
 * user id, language and key from LoginPrefManager.
 */
package com.belrorix.customer.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belrorix.customer.Adapters.AddressListAdapter;
import com.belrorix.customer.Adapters.CartAdapter;
import com.belrorix.customer.DotsProgressBar.DDProgressBarDialog;
import com.belrorix.customer.R;
import com.belrorix.customer.RequestModels.AddressListResponse;
import com.belrorix.customer.RequestModels.CartListResponse;
import com.belrorix.customer.WebService.APIService;
import com.belrorix.customer.WebService.Webdata;
import com.belrorix.customer.activity.AddAddressActivity;
import com.belrorix.customer.activity.DeliveryTypeList;
import com.belrorix.customer.activity.ExpressDeliveryDetails;
import com.belrorix.customer.activity.HuaweiAddAddress;
import com.belrorix.customer.activity.MenuActivity;
import com.belrorix.customer.activity.ShopList;
import com.belrorix.customer.utils.LoginPrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the callback target for both adapters, so every position an adapter reports is an index
 * into list_product (cart rows) or address_list (address rows) as they are when the callback runs.
 */
public class CartFragment extends Fragment implements CartAdapter.CartProductInterface, CartAdapter.CartRemoveInterface,
        CartAdapter.CartDeleteInterface, AddressListAdapter.SelectedInterface, AddressListAdapter.DeleteInterface
{
    /**
     * recycle_cartlist shows the products of all cart groups in one list; expand_list shows the
     * saved addresses.
     */
    RecyclerView recycle_cartlist,expand_list;
    AppCompatImageView img_back;
    LinearLayoutManager linearLayoutManager;
    CartAdapter cartAdapter;
    /**
     * One entry per cart group returned by the server; each group carries its own cart id, outlet
     * name and product list. It is replaced, not appended to, on every cart reload.
     */
    List<CartListResponse.Response.CartItem> cart_list = new ArrayList<>();
    /**
     * Every group's products joined into one list in group order, for example two groups of 2 and
     * 3 products give 5 rows, 0 to 4. Cart adapter positions index this list.
     */
    List<CartListResponse.Response.ProductList> list_product = new ArrayList<>();
    /**
     * The addresses from the last address reply; address adapter positions index it, and address
     * deletion removes entries from it in place.
     */
    List<AddressListResponse.AddressList> address_list = new ArrayList<>();
    AddressListAdapter addressListAdapter;
    DDProgressBarDialog progressDialog;
    LoginPrefManager loginPrefManager;
    /**
     * Order body last built by GenerateJsonData. ExpressAPIRequest reads its "order_type" to
     * rebuild it, so a type button must run before checkout takes that path.
     */
    JSONObject parent;
    /**
     * Captured once when the fragment object is created; its date is sent as delivery_date in
     * every order built afterwards.
     */
    private final Calendar current_date = Calendar.getInstance();
    LinearLayout lyt_checkout,lyt_address_selection,lyt_deliverytype;
    TextView btn_selfpickup,btn_express,tv_totalamount,btn_postdelvry,tv_nocart,tv_address;
    /**
     * Null, "Express Delivery", "Postal Delivery" or "Self Pickup". Every branch compares these
     * exact strings, so a changed label must change in all of them.
     */
    String delivery_type = null;
    /**
     * Null when no address is chosen, "0" for self pickup, otherwise a server address id. Express
     * and postal delivery refuse both null and "0".
     */
    String address_id = null;
    /**
     * Amounts and ids copied from the last successful cart reply as the server sent them; checkout
     * and the order JSON read them from here.
     */
    String vendor_id,outlet_id,tax,total,packageing_charge,sub_total;

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached, as a fragment must; the fragment manager
        // attaches it.
        View view=inflater.inflate(R.layout.fragment_cart, container, false);
        ((MenuActivity) getActivity()).getSupportActionBar().hide();
        // The dialog is shown only by requests that call show() on it. The cart reload does not,
        // so it runs without the dialog.
        progressDialog=Webdata.getProgressBarDialog(getContext());
        loginPrefManager=new LoginPrefManager(getContext());
        recycle_cartlist=view.findViewById(R.id.recycle_cartlist);
        lyt_checkout=view.findViewById(R.id.lyt_checkout);
        tv_totalamount=view.findViewById(R.id.tv_totalamount);
        btn_express=view.findViewById(R.id.btn_express);
        btn_postdelvry=view.findViewById(R.id.btn_postdelvry);
        btn_selfpickup=view.findViewById(R.id.btn_selfpickup);
        tv_nocart=view.findViewById(R.id.tv_nocart);
        img_back=view.findViewById(R.id.img_back);
        expand_list=view.findViewById(R.id.expand_list);
        tv_address=view.findViewById(R.id.tv_address);
        lyt_address_selection=view.findViewById(R.id.lyt_address_selection);
        lyt_deliverytype=view.findViewById(R.id.lyt_deliverytype);
        // The empty-cart text, checkout bar and delivery-type row stay hidden until the cart reply
        // decides which of them to show.
        tv_nocart.setVisibility(View.GONE);
        lyt_checkout.setVisibility(View.GONE);
        linearLayoutManager=new LinearLayoutManager(getContext());
        expand_list.setLayoutManager(linearLayoutManager);
        lyt_deliverytype.setVisibility(View.GONE);
        // Both requests run at once and their replies can arrive in either order. Addresses and
        // cart fill separate fields, so neither depends on the other.
        AddressListRequest();
        CartListRequest();
        // Express needs a loaded cart and a real address. If the address id is "0" (left by self
        // pickup) or null, both address and type are cleared and the user must pick an address
        // again before trying once more.
        btn_express.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(cart_list != null && cart_list.size() > 0)
                {
                    if(address_id != null)
                    {
                        // Trace: after self pickup, address_id is "0"; tapping Express lands in
                        // the else branch, which nulls both fields. delivery_type is now null, so
                        // the next address tap stores a real id and Express then succeeds.
                        if(!address_id.equals("0"))
                        {
                            delivery_type = "Express Delivery";
                            ChangeButtonColor(btn_express,btn_selfpickup,btn_postdelvry);
                            // "1" becomes order_type in the JSON; postal sends "2" and self pickup
                            // "3".
                            GenerateJsonData("1");
                        }
                        else
                        {
                            address_id = null;
                            delivery_type = null;
                            Toast.makeText(getContext(), "Select Address", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        address_id = null;
                        delivery_type = null;
                        Toast.makeText(getContext(), "Select Address", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getContext(), "Your Cart is Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Self pickup needs only a non-empty cart. It forces address_id to "0", so no address is
        // marked selected, and it redraws the address list with that value.
        btn_selfpickup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(cart_list != null && cart_list.size() > 0)
                {
                    delivery_type = "Self Pickup";
                    ChangeButtonColor(btn_selfpickup,btn_postdelvry,btn_express);
                    address_id = "0";
                    // The address adapter exists only once addresses have loaded, so this redraw
                    // is skipped before that.
                    if(addressListAdapter != null)
                    {
                        addressListAdapter.addAll(address_list,address_id);
                        addressListAdapter.notifyDataSetChanged();
                    }
                    GenerateJsonData("3");
                }
                else
                {
                    Toast.makeText(getContext(), "Your Cart is Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same checks as Express. The self pickup button is reset to black on white first, even
        // when the address check then fails.
        btn_postdelvry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(cart_list != null && cart_list.size() > 0)
                {
                    if(address_id != null)
                    {
                        btn_selfpickup.setTextColor(Color.BLACK);
                        btn_selfpickup.setBackgroundColor(getResources().getColor(R.color.white_color));
                        if(!address_id.equals("0"))
                        {
                            delivery_type = "Postal Delivery";
                            // ChangeButtonColor recolors only its first argument; the others keep
                            // whatever colors they already have.
                            ChangeButtonColor(btn_postdelvry,btn_express,btn_selfpickup);
                            GenerateJsonData("2");
                        }
                        else
                        {
                            address_id = null;
                            delivery_type = null;
                            Toast.makeText(getContext(), "Select Address", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        address_id = null;
                        delivery_type = null;
                        Toast.makeText(getContext(), "Select Address", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getContext(), "Your Cart is Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens the add-address screen, or its Huawei version when the host's isHms flag is set.
        // The result comes back to onActivityResult under request code 100.
        lyt_address_selection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!((MenuActivity)getActivity()).isHms)
                {
                    Intent mainIntent = new Intent(getActivity(), AddAddressActivity .class);
                    mainIntent.putExtra("screen_flow","5");
                    startActivityForResult(mainIntent,100);
                }
                else
                {
                    Intent mainIntent = new Intent(getActivity(), HuaweiAddAddress.class);
                    mainIntent.putExtra("screen_flow","5");
                    startActivityForResult(mainIntent,100);
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getActivity().onBackPressed();
            }
        });
        // With a type chosen, all three types take the same request path; ExpressAPIRequest picks
        // the next screen from delivery_type. With no type chosen, the current cart fields are
        // passed on to DeliveryTypeList.
        lyt_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(cart_list != null && cart_list.size() > 0)
                {
                    if(delivery_type != null)
                    {
                        // Any other non-null value matches no branch, and the tap does nothing.
                        if(delivery_type.equals("Express Delivery"))
                        {
                            ExpressAPIRequest();
                        }
                        else if(delivery_type.equals("Self Pickup"))
                        {
                            ExpressAPIRequest();
                        }
                        else if(delivery_type.equals("Postal Delivery"))
                        {
                            ExpressAPIRequest();
                        }
                    }
                    else
                    {
                        // No type chosen here: the delivery type list, with this cart, lets the
                        // user choose one.
                        Toast.makeText(getContext(), "Choose Delivery Type", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getContext(), DeliveryTypeList.class);
                        i.putExtra("vendor_id", vendor_id);
                        i.putExtra("outlet_id", outlet_id);
                        i.putExtra("tax", tax);
                        i.putExtra("total", total);
                        i.putExtra("sub_total", sub_total);
                        i.putExtra("cart_response", cart_response);
                        startActivity(i);
                    }
                }
                else
                {
                    Toast.makeText(getContext(), "Your Cart is Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Builds a new CartAdapter over the flattened product list whenever the cart has groups, and
     * registers this fragment for add, remove and delete taps. Emptiness is judged by cart_list,
     * not by product_list.
     */
    private void AdapterClass(List<CartListResponse.Response.ProductList> product_list)
    {
        if(cart_list.size()>0)
        {
            lyt_checkout.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are made on every reload, so no old adapter keeps a
            // list that has since been replaced.
            linearLayoutManager= new LinearLayoutManager(getContext());
            recycle_cartlist.setLayoutManager(linearLayoutManager);
            cartAdapter=new CartAdapter(getActivity(),product_list);
            recycle_cartlist.setAdapter(cartAdapter);
            lyt_deliverytype.setVisibility(View.VISIBLE);
            // Method references to this fragment's interface methods; the adapter passes back the
            // tapped row's position in list_product.
            cartAdapter.ProductCallbackAdd(this::ProductAdd);
            cartAdapter.ProductCallbackRemove(this::ProductRemove);
            cartAdapter.ProductDeleteCallback(this::ItemDelete);
        }
        else
        {
            // An empty cart hides the list, checkout and delivery types and shows the empty-cart
            // text.
            lyt_deliverytype.setVisibility(View.GONE);
            tv_nocart.setVisibility(View.VISIBLE);
            recycle_cartlist.setVisibility(View.GONE);
            lyt_checkout.setVisibility(View.GONE);
        }

    }
    /**
     * Makes a fresh address adapter each time the address list loads. It is given the current
     * address_id so that address can be marked as chosen.
     */
    private void AdapterClass1(List<AddressListResponse.AddressList> data)
    {
        expand_list.setVisibility(View.VISIBLE);
        addressListAdapter=new AddressListAdapter(getContext());
        // If address_id is "0" or null, no row can match a real address id.
        addressListAdapter.addAll(data,address_id);
        expand_list.setAdapter(addressListAdapter);
        addressListAdapter.ProductCallbackAdd(this::ItemSelect);
        addressListAdapter.ProductCallbackDelete(this::DeleteItemSelect);
    }
    /**
     * Loads the user's saved addresses with the dialog shown. On an HTTP 200 whose inner httpCode
     * is 200 it replaces address_list and rebuilds the adapter; otherwise the list is hidden or
     * the server's error message is shown.
     */
    private void AddressListRequest()
    {
        if(progressDialog!=null)
        {
            progressDialog.show();
        }
        String initiate_key=loginPrefManager.getStringValue("initiate_key");
        String user_token=loginPrefManager.getStringValue("user_token");
        String user_id=loginPrefManager.getStringValue("user_id");
        String lang_code=loginPrefManager.getStringValue("Lang_code");
        APIService apiService= Webdata.getRetrofit(initiate_key).create(APIService.class);

        Call<AddressListResponse> call=apiService.AddressListRequest("Bearer "+user_token,lang_code,user_id);
        call.enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response)
            {
                try
                {
                    // The old list is emptied and then dropped for a new one. An adapter that
                    // still holds the old list sees it empty until AdapterClass1 runs.
                    if(address_list != null && address_list.size() > 0)
                    {
                        address_list.clear();
                    }
                    address_list=new ArrayList<>();
                    progressDialog.dismiss();
                    if(response.code()==200)
                    {
                        int http_code=response.body().getResponse().getHttpCode();
                        if(http_code==200)
                        {
                            // The field now refers to the list inside the reply, so later removals
                            // in DeleteAddressRequest change that list.
                            address_list=response.body().getResponse().getAddressList();
                            if(address_list.size() > 0)
                            {
                                AdapterClass1(address_list);
                            }
                            else
                            {
                                expand_list.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            expand_list.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // Non-200 replies carry a JSON error body whose "message" is shown; a body
                        // that can't be parsed is only printed.
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure in the reply handling, such as a null body, ends here with only
                    // a log line, and the screen keeps its previous state.
                    Log.e("Exception Error", ""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t)
            {
                Log.e("onFailure", ""+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Loads the cart and derives every field that checkout depends on. It also runs after each
     * successful quantity change or product deletion, so the screen always redraws from the
     * server's cart rather than from local edits.
     */
    private void CartListRequest() {

        String initiate_key=loginPrefManager.getStringValue("initiate_key");
        String lang_code=loginPrefManager.getStringValue("Lang_code");
        String user_token=loginPrefManager.getStringValue("user_token");
        String user_id=loginPrefManager.getStringValue("user_id");
        Log.d("language",lang_code);
        Log.d("user_id",user_id);
        APIService apiService= Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<CartListResponse> call=apiService.getCartList("Bearer "+user_token,lang_code,user_id);
        call.enqueue(new Callback<CartListResponse>() {
            @Override
            public void onResponse(Call<CartListResponse> call, Response<CartListResponse> response)
            {
                try
                {
                    CartListResponse res = response.body();
                    // httpCode arrives as a string here, unlike in the address response. A
                    // non-numeric value falls into the outer catch and the screen keeps its
                    // previous state. A non-2xx reply has no body; its status leads to the error
                    // branch.
                    int http_code = res != null ? Integer.parseInt(res.getResponse().getHttpCode()) : response.code();
                    if(http_code == 200)
                    {
                        // The old lists are cleared only now, so after a failed reload the shown
                        // rows keep the lists they index. Any adapter still holding them shows
                        // empty data until AdapterClass installs the new ones.
                        list_product.clear();
                        cart_list.clear();
                        // New lists replace the cleared ones, so an adapter that kept a reference
                        // to the old lists never sees the new data.
                        cart_list = new ArrayList<>();
                        list_product = new ArrayList<>();
                        // Kept whole: GenerateJsonData, the delivery-type screen and the order
                        // screens all read from it.
                        cart_response = res.getResponse();
                        vendor_id = cart_response.getVendorId();
                        outlet_id = cart_response.getOutletId();
                        tax = cart_response.getTaxAmount();
                        total = cart_response.getTotal();
                        packageing_charge = cart_response.getPackaging_charge();
                        // A missing packaging charge or tax becomes "0", so the order JSON always
                        // gets a value for these two keys.
                        if(packageing_charge == null)
                        {
                            packageing_charge = "0";
                        }
                        if(tax == null)
                        {
                            tax = "0";
                        }
                        Log.d("packaging_charge",""+packageing_charge);
                        Log.d("tax_amount",tax);
                        sub_total = cart_response.getSubTotal();
                        cart_list = res.getResponse().getCartItems();
                        String amount = res.getResponse().getTotal();
                        // The shown total is cut at the decimal point, not rounded: "149.90"
                        // splits into "149" and "90" and shows "RM 149". A total with no point is
                        // shown as it is.
                        if(amount.contains("."))
                        {
                            String[] show_amount = amount.split("\\.");
                            amount = show_amount[0];
                        }
                        tv_totalamount.setText("RM "+amount);
                        // Joins the products of every group in order; this order is the one the
                        // cart adapter positions follow.
                        for(int i = 0; i < cart_list.size(); i++)
                        {
                            list_product.addAll(cart_list.get(i).getProduct_list());
                        }
                        AdapterClass(list_product);
                    }
                    else
                    {
                        // Reached both for a non-2xx reply and for a 200 reply whose httpCode is
                        // not 200. In the second case errorBody() is null, so the exception is
                        // caught and printed and no message appears.
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Exception Error", ""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CartListResponse> call, Throwable t) {
                Log.e("onFailure", ""+t.getMessage());
            }
        });
    }

    /**
     * Sends a product's new quantity together with its attribute values, and reloads the cart on
     * success. The caller has already worked out the new quantity and the cart id.
     */
    private void AddorRemoveProduct(String product_id,String vendor_id,String outlet_id,String product_variant_id,
                                    String cart_id,String quanity,String cart_detail_id,
                                    String color,String ram,String storage,String original_price,
                                    String discount_price,String screen_size,String specification)
    {
        if(progressDialog!=null)
        {
            progressDialog.show();
        }
        String initiate_key=loginPrefManager.getStringValue("initiate_key");
        String lang_code=loginPrefManager.getStringValue("Lang_code");
        String user_id=loginPrefManager.getStringValue("user_id");
        String user_token=loginPrefManager.getStringValue("user_token");
        Log.d("cart_remove_request",cart_id+","+product_id+","+cart_detail_id
        +","+outlet_id+","+color+","+ram+","+storage+","+specification+","+screen_size
        +","+original_price+","+discount_price);

        APIService apiService= Webdata.getRetrofit(initiate_key).create(APIService.class);
        // The argument order here must match APIService.UpdateCart's parameter order; the fourth
        // argument is always the fixed string "1".
        Call<ResponseBody> call=apiService.UpdateCart("Bearer "+user_token,cart_id,quanity,
                "1",cart_detail_id,product_id,user_id,lang_code,outlet_id,color,ram,storage,specification,
                screen_size,original_price,discount_price);

        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    progressDialog.dismiss();
                    // A 200 reply still holds an inner httpCode. Only an inner 200 triggers the
                    // reload; any other code just shows the server's message.
                    if(response.code()==200)
                    {
                        try
                        {
                            JSONObject parentObject = new JSONObject(response.body().string());
                            JSONObject jobject_response=parentObject.getJSONObject("response");
                            String message  = jobject_response.getString("Message");
                            int http_code = Integer.parseInt(jobject_response.getString("httpCode"));
                            if(http_code == 200)
                            {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                CartListRequest();
                            }
                            else
                            {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if(response.code()==422)
                    {
                        // A 422 reply shows this fixed text instead of the server's message.
                        Toast.makeText(getContext(), "The quantity must at least one", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                            catch (Exception e)
                            {
                            e.printStackTrace();

                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Exception Error", ""+e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.e("onFailure", ""+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Raises the tapped product's quantity by one: "3" is parsed, 4 is sent. The cart id is taken
     * from the first group whose outlet name equals the product's; if none matches, null is sent.
     */
    @Override
    public void ProductAdd(int Position)
    {
        String prod_id = list_product.get(Position).getProductId();
        String vendor_id = list_product.get(Position).getVendorId();
        String outlet_id = list_product.get(Position).getOutletId();
        String product_variant_id = list_product.get(Position).getProduct_variant_id();
        String quantity = list_product.get(Position).getQuantity();
        String cart_detail_id = list_product.get(Position).getCartDetailId();
        String color = list_product.get(Position).getColor();
        String ram = list_product.get(Position).getRam();
        String storage = list_product.get(Position).getStorage();
        String outlet_name = list_product.get(Position).getOutletName();
        String discount_price = list_product.get(Position).getDiscountPrice();
        String original_price = list_product.get(Position).getOriginalPrice();
        String specification = list_product.get(Position).getSpecification();
        String screen_size = list_product.get(Position).getScreen_size();
        String cart_id = null;
        // Groups are matched by outlet name, so two groups with the same name both resolve to the
        // first one.
        for(int i = 0; i < cart_list.size(); i++)
        {
            if(cart_list.get(i).getOutletName().equals(outlet_name))
            {
                cart_id = cart_list.get(i).getCartId();
                break;
            }
        }
        // A quantity string that is not an integer throws NumberFormatException here, before any
        // request is sent.
        Integer quantity_value = Integer.parseInt(quantity) + 1;
        Log.d("product_selection","Added");
        AddorRemoveProduct(prod_id,vendor_id,outlet_id,product_variant_id,
                cart_id,String.valueOf(quantity_value),cart_detail_id,color,ram,storage,original_price,
                discount_price,screen_size,specification);
    }

    /**
     * Lowers the tapped product's quantity by one. From "1" this sends "0", with no local check;
     * the screen relies on the server's reply, shown through the 422 branch or the error message.
     */
    @Override
    public void ProductRemove(int Position)
    {

        String prod_id = list_product.get(Position).getProductId();
        String vendor_id = list_product.get(Position).getVendorId();
        String outlet_id = list_product.get(Position).getOutletId();
        String product_variant_id = list_product.get(Position).getProduct_variant_id();
        String quantity = list_product.get(Position).getQuantity();
        String cart_detail_id = list_product.get(Position).getCartDetailId();
        String color = list_product.get(Position).getColor();
        String ram = list_product.get(Position).getRam();
        String storage = list_product.get(Position).getStorage();
        String discount_price = list_product.get(Position).getDiscountPrice();
        String original_price = list_product.get(Position).getOriginalPrice();
        String specification = list_product.get(Position).getSpecification();
        String screen_size = list_product.get(Position).getScreen_size();
        Integer quantity_value = Integer.parseInt(quantity) - 1;
        String cart_id = null;
        String outlet_name = list_product.get(Position).getOutletName();
        for(int i = 0; i < cart_list.size(); i++)
        {
            if(cart_list.get(i).getOutletName().equals(outlet_name))
            {
                cart_id = cart_list.get(i).getCartId();
                break;
            }
        }
        Log.d("product_selection","Remove");
        AddorRemoveProduct(prod_id,vendor_id,outlet_id,product_variant_id,
                cart_id,String.valueOf(quantity_value),cart_detail_id,color,ram,storage,original_price,
                discount_price,screen_size,specification);
    }

    /**
     * Deletes the tapped product's line. It runs only while both lists are non-empty, and it looks
     * up the cart id by outlet name in the same way as ProductAdd.
     */
    @Override
    public void ItemDelete(int Position)
    {
        if(cart_list.size() > 0 && list_product.size() > 0)
        {
            String quantity = list_product.get(Position).getQuantity();
            String cart_detail_id = list_product.get(Position).getCartDetailId();
            String outlet_id = list_product.get(Position).getOutletId();
            String cart_id = null;
            String outlet_name = list_product.get(Position).getOutletName();
            for(int i = 0; i < cart_list.size(); i++)
            {
                if(cart_list.get(i).getOutletName().equals(outlet_name))
                {
                    cart_id = cart_list.get(i).getCartId();
                    break;
                }
            }
            // The position is passed on so the row can be removed locally once the server
            // confirms.
            DeleteItemRequest(cart_id, cart_detail_id, quantity, outlet_id, Position);
        }
    }
    /**
     * Deletes one cart line on the server, with "0" as the fixed third argument. Any HTTP 200
     * whose body parses is treated as success: the message is shown, the row is removed, and the
     * cart is reloaded.
     */
    private void DeleteItemRequest(String cart_id, String cart_detail_id, String quantity,
                                   String outlet_id, int Position)
    {
        if(progressDialog!=null)
        {
            progressDialog.show();
        }
        String initiate_key=loginPrefManager.getStringValue("initiate_key");
        String lang_code=loginPrefManager.getStringValue("Lang_code");
        String user_id=loginPrefManager.getStringValue("user_id");
        String user_token=loginPrefManager.getStringValue("user_token");
        APIService apiService= Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<ResponseBody> call=apiService.DeleteCart("Bearer "+user_token,cart_id,"0",
                cart_detail_id,user_id,lang_code,outlet_id);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    progressDialog.dismiss();
                    if(response.code()==200)
                    {
                        try
                        {
                            JSONObject parentObject = new JSONObject(response.body().string());
                            JSONObject jobject_response=parentObject.getJSONObject("response");
                            String message  = jobject_response.getString("Message");
                            Toast.makeText(getContext(), ""+message, Toast.LENGTH_SHORT).show();
                            // The row is removed locally before the reload; the reload then
                            // replaces list_product with a new list built from the server's data.
                            list_product.remove(Position);
                            CartListRequest();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Exception Error", ""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.e("onFailure", ""+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Marks the tapped address as chosen unless self pickup is active, in which case the choice
     * stays "0" and no row is marked. Both branches redraw the adapter with the resulting id.
     */
    @Override
    public void ItemSelect(int Position)
    {
        // A null type counts as an address-based type, so an address can be chosen before any
        // delivery button is pressed.
        if(delivery_type == null || delivery_type.equals("Postal Delivery") || delivery_type.equals("Express Delivery"))
        {
            address_id = address_list.get(Position).getAddressId();
            Log.d("address_id",address_list.get(Position).getAddressId());
            addressListAdapter.addAll(address_list, address_id);
            addressListAdapter.notifyDataSetChanged();
        }
        else if(delivery_type.equals("Self Pickup"))
        {
            address_id = "0";
            addressListAdapter.addAll(address_list, "0");
            addressListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter reports a delete tap here; the address is deleted only if the user confirms the
     * dialog.
     */
    @Override
    public void DeleteItemSelect(int Position)
    {
        Log.d("selected_position",String.valueOf(Position));
        DeleteDialog(Position);
    }
    /**
     * Shows a cancelable confirmation dialog. Cancel only closes it; OK closes it and then sends
     * the delete for the position captured when it opened.
     */
    private void DeleteDialog(final int selected_position)
    {
        View dialog_delete = View.inflate(getContext(), R.layout.alert_delete, null);
        final Dialog alertDialog= new Dialog(getContext(),R.style.NewDialog);
        alertDialog.setContentView(dialog_delete);
        alertDialog.setCancelable(true);
        alertDialog.show();
        TextView text_cancel=alertDialog.findViewById(R.id.tv_cancel);
        TextView text_ok=alertDialog.findViewById(R.id.tv_ok);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                DeleteAddressRequest(selected_position);
            }
        });
    }
    /**
     * Places the order of the delivery type chosen last, with parent rebuilt from the cart and
     * address as they are now (the cart may have been reloaded since the type was chosen).
     */
    private void ExpressAPIRequest() {
        // Shows the dialog, rebuilds the order JSON with the type code already stored in it, saves
        // the delivery type to preferences, and posts the JSON as a string.
        if(progressDialog!=null)
        {
            progressDialog.show();
        }
        // The rebuild makes the sent totals, items and address match the current cart and
        // selection rather than those from when the type button was tapped.
        GenerateJsonData(parent.optString("order_type"));
        Log.d("address_id",address_id);
        Log.e("object_value",parent.toString());
        // The chosen type is saved to preferences before the request, so it is stored even if the
        // order fails.
        loginPrefManager.setStringValue("delivery_type",delivery_type);
        String initiate_key=loginPrefManager.getStringValue("initiate_key");
        String user_token=loginPrefManager.getStringValue("user_token");
        String user_id=loginPrefManager.getStringValue("user_id");
        String lang_code=loginPrefManager.getStringValue("Lang_code");
        APIService apiService= Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<ResponseBody> call=apiService.ExpressDeliveryRequest("Bearer "+user_token
                ,parent.toString(),user_id,lang_code);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    progressDialog.dismiss();
                    if(response.code()==200)
                    {
                        Intent i;
                        try
                        {
                            JSONObject parentObject = new JSONObject(response.body().string());
                            JSONObject jobject_response=parentObject.getJSONObject("response");
                            String message  = jobject_response.getString("Message");
                            String order_id = jobject_response.getString("order_key");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            Log.d("order_id", order_id);
                            // The next screen gets the server's order_key as "order_id", the cart
                            // serialized to JSON with Gson, and the address id. Express and postal
                            // open ExpressDeliveryDetails with "1" or "2".
                            if(delivery_type.equals("Express Delivery"))
                            {
                                i = new Intent(getContext(), ExpressDeliveryDetails.class);
                                i.putExtra("order_id",order_id);
                                i.putExtra("delivery_type","1");
                                i.putExtra("cart_response", new Gson().toJson(cart_response));
                                i.putExtra("address_id", address_id);
                                startActivity(i);
                            }
                            else if(delivery_type.equals("Postal Delivery"))
                            {
                                i = new Intent(getContext(), ExpressDeliveryDetails.class);
                                i.putExtra("order_id",order_id);
                                i.putExtra("delivery_type","2");
                                i.putExtra("cart_response", new Gson().toJson(cart_response));
                                i.putExtra("address_id", address_id);
                                startActivity(i);
                            }
                            else if(delivery_type.equals("Self Pickup"))
                            {
                                // Self pickup goes to ShopList with "3"; address_id here is "0".
                                i = new Intent(getContext(), ShopList.class);
                                i.putExtra("delivery_type","3");
                                i.putExtra("cart_response", new Gson().toJson(cart_response));
                                i.putExtra("order_id",order_id);
                                i.putExtra("address_id", address_id);
                                startActivity(i);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Exception Error", ""+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.e("onFailure", ""+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Builds the order body from cart_response's groups, not from list_product, so it reflects the
     * last successful cart reply. type goes in as order_type; the other fixed strings are sent
     * exactly as written.
     */
    private void GenerateJsonData(String type)
    {
        List<CartListResponse.Response.ProductList> product_list1 = new ArrayList<>();
        // Uses the same group-by-group flattening as CartListRequest, so items keep the order the
        // cart screen shows.
        for(int i = 0; i < cart_response.getCartItems().size(); i++)
        {
            product_list1.addAll(cart_response.getCartItems().get(i).getProduct_list());
        }
        try {
            // A new object on each call, so keys from an earlier build never carry over.
            parent = new JSONObject();


            parent.put("user_id", ""+loginPrefManager.getStringValue("user_id"));
            parent.put("vendor_key","");

            parent.put("vendor_name", "");
            // String concatenation turns a null total or sub-total into the text "null" rather
            // than leaving the key out.
            parent.put("total", ""+total);
            parent.put("sub_total", ""+sub_total);
            parent.put("tax_amount", tax);
            parent.put("gst_amount",  "0");
            parent.put("service_tax", "0");
            parent.put("order_status","30");
            parent.put("transaction_staus","1");
            parent.put("transaction_amount",""+total);
            parent.put("currency_code", "MYR");
            parent.put("payment_gateway_id", "0");
            parent.put("delivery_charge", ""+cart_response.getDeliveryCost());
            parent.put("payment_status", "0");
            parent.put("packaging_charge", packageing_charge);
            parent.put("admin_commission", "0");
            parent.put("vendor_commission", "0");
            parent.put("payment_gateway_commission", "0");
            parent.put("delivery_instructions", "");
            // With org.json, a null value removes the key; if no address is chosen,
            // delivery_address is simply left out of the body.
            parent.put("delivery_address",address_id);
            parent.put("delivery_slot", "0");
            parent.put("delivery_cost",""+cart_response.getDeliveryCost());
            // The pattern gives a four-digit year, two-digit month and two-digit day joined by
            // hyphens, taken from current_date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = dateFormat.format(current_date.getTime());
            parent.put("delivery_date",dateString);
            // ExpressAPIRequest reads this key back, which keeps the chosen type across rebuilds.
            parent.put("order_type",type);
            parent.put("coupon_type","0");
            parent.put("coupon_id","0");
            parent.put("coupon_amount","0");
            JSONArray array =new JSONArray();
            // One JSON object per cart product, holding its quantity, variant, outlet and
            // attributes; the vendor id is sent as store_id.
            for(int i=0;i<product_list1.size();i++)
            {
                JSONObject object=new JSONObject();
                object.put("product_id",""+product_list1.get(i).getProductId());
                object.put("quantity",""+product_list1.get(i).getQuantity());
                object.put("product_variant_id",product_list1.get(i).getProduct_variant_id());
                object.put("ingredients","");
                object.put("discount_price",product_list1.get(i).getDiscountPrice());
                object.put("item_offer","0");
                object.put("store_id",product_list1.get(i).getVendorId());
                object.put("outlet_id",product_list1.get(i).getOutletId());
                object.put("ram",product_list1.get(i).getRam());
                object.put("color",product_list1.get(i).getColor());
                object.put("storage",product_list1.get(i).getStorage());
                object.put("screen_size",product_list1.get(i).getScreen_size());
                object.put("specification",product_list1.get(i).getSpecification());
                array.put(object);
            }
            parent.put("items",array);
            Log.e("offline_pay_array",""+parent.toString());
        }
        catch (JSONException e) {
            // A JSONException leaves parent holding only the keys put before the failure, and that
            // partial object is what gets sent.
            e.printStackTrace();
        }
    }

    /**
     * Deletes a saved address on the server. Only on an inner httpCode of 200 does it remove the
     * row locally, clear the selection if that address was chosen, and redraw the list; the
     * server's message is shown in either case.
     */
    private void DeleteAddressRequest(int position)
    {
        if(progressDialog!=null)
        {
            progressDialog.show();
        }
        // Stores the current delivery type in preferences, as the checkout request also does.
        loginPrefManager.setStringValue("delivery_type",delivery_type);
        String initiate_key=loginPrefManager.getStringValue("initiate_key");
        String user_token=loginPrefManager.getStringValue("user_token");
        String user_id=loginPrefManager.getStringValue("user_id");
        String lang_code=loginPrefManager.getStringValue("Lang_code");
        // The deleted address's id; the redraw below passes the user's selection (the field).
        final String address_id = address_list.get(position).getAddressId();
        APIService apiService = Webdata.getRetrofit(initiate_key).create(APIService.class);
        Call<ResponseBody> call = apiService.DeleteAddressRequest("Bearer "+user_token,address_id,user_id,lang_code);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    progressDialog.dismiss();
                    if(response.code()==200)
                    {
                        try
                        {
                            JSONObject parentObject = new JSONObject(response.body().string());
                            JSONObject jobject_response=parentObject.getJSONObject("response");
                            String message  = jobject_response.getString("Message");
                            int http_code = Integer.parseInt(jobject_response.getString("httpCode"));
                            if(http_code == 200)
                            {
                                // The position was captured when the dialog opened; if the address
                                // list reloaded in the meantime, it may now point at a different
                                // address.
                                address_list.remove(position);
                                // The deleted address can't be ordered to: the choice starts again.
                                if(address_id.equals(CartFragment.this.address_id))
                                {
                                    CartFragment.this.address_id = null;
                                    delivery_type = null;
                                }
                                if(addressListAdapter != null) {
                                    addressListAdapter.addAll(address_list, CartFragment.this.address_id);
                                    addressListAdapter.notifyDataSetChanged();
                                }
                            }
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String message = jsonObject.getString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Exception Error", ""+e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.e("onFailure", ""+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }
    /**
     * The inner response of the last successful cart reply; it stays null until the first cart
     * reply arrives.
     */
    CartListResponse.Response cart_response;
    /**
     * Turns only select_tv white on the primary color; the other two buttons are left as they are.
     */
    private void ChangeButtonColor(TextView select_tv, TextView tv, TextView textView)
    {
        select_tv.setTextColor(Color.WHITE);
        select_tv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Handles the return from the add-address screen opened with request code 100. On RESULT_OK
     * the address list is reloaded, which rebuilds the adapter with the current address_id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result, or any other request code, leaves the address list unchanged.
        if(requestCode == 100 && resultCode==Activity.RESULT_OK)
        {
            String result=data.getStringExtra("result");
            AddressListRequest();
        }
    }
}
