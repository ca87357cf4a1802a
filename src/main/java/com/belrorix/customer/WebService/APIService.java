/*
 * Declares, as a Retrofit interface, the HTTP calls the customer app makes to its backend. These
 * cover catalogue browsing, cart, wishlist and comparison lists, addresses, sign-up and login, OTP
 * checks, orders, payments, ratings and notifications. Each method only describes a request: a
 * Retrofit instance turns it into a Call, which the caller runs with execute or enqueue. The
 * configured converter maps the reply onto the declared model, or leaves it raw when the type is
 * ResponseBody. The interface holds no state; calls are linked only by the identifiers they pass
 * along, such as user_id, cart_id, order_id and order_key. Requests authenticate in differing
 * ways: an Authorization header, a token form field, an apiAccess header, or nothing at all.
 */
package com.belrorix.customer.WebService;

import com.belrorix.customer.Fragments.ProductSeriesResponse;
import com.belrorix.customer.Models.ImgUpload;
import com.belrorix.customer.Models.PaypalRes;
import com.belrorix.customer.PayPalModule.OnlinePayRes;
import com.belrorix.customer.PayPalModule.PayPalPaymentRes;
import com.belrorix.customer.RequestModels.AddFavourites;
import com.belrorix.customer.RequestModels.AddToCart;
import com.belrorix.customer.RequestModels.Addaddress;
import com.belrorix.customer.RequestModels.AddressListResponse;
import com.belrorix.customer.RequestModels.AddressListing;
import com.belrorix.customer.RequestModels.AddressType;
import com.belrorix.customer.RequestModels.BrandListResponse;
import com.belrorix.customer.RequestModels.BrandResponse;
import com.belrorix.customer.RequestModels.CancelOrder;
import com.belrorix.customer.RequestModels.CartCount;
import com.belrorix.customer.RequestModels.CartListResponse;
import com.belrorix.customer.RequestModels.CategoriesList;
import com.belrorix.customer.RequestModels.CompareListResponse;
import com.belrorix.customer.RequestModels.Cooperatives;
import com.belrorix.customer.RequestModels.CurrConvRes;
import com.belrorix.customer.RequestModels.DeleteAddress;
import com.belrorix.customer.RequestModels.DeleteCart;
import com.belrorix.customer.RequestModels.DeliveryUtilityResponse;
import com.belrorix.customer.RequestModels.DriverLocDetRes;
import com.belrorix.customer.RequestModels.ExpressDeliveryResponse;
import com.belrorix.customer.RequestModels.FaceBookRegReq;
import com.belrorix.customer.RequestModels.FaceBookReq;
import com.belrorix.customer.RequestModels.FaqList;
import com.belrorix.customer.RequestModels.FeaturedStoresList;
import com.belrorix.customer.RequestModels.ForgotPassword;
import com.belrorix.customer.RequestModels.GeneralNotificationResponse;
import com.belrorix.customer.RequestModels.GetCityReponse;
import com.belrorix.customer.RequestModels.Language;
import com.belrorix.customer.RequestModels.LocationList;
import com.belrorix.customer.RequestModels.LocationOutlet;
import com.belrorix.customer.RequestModels.LocationbasedCity;
import com.belrorix.customer.RequestModels.Login;
import com.belrorix.customer.RequestModels.MyCart;
import com.belrorix.customer.RequestModels.MyFavourites;
import com.belrorix.customer.RequestModels.MyOrdRetOrdRes;
import com.belrorix.customer.RequestModels.MyOrderResponse;
import com.belrorix.customer.RequestModels.NotifiDeleteResp;
import com.belrorix.customer.RequestModels.NotifiListResp;
import com.belrorix.customer.RequestModels.Offerlist;
import com.belrorix.customer.RequestModels.OfflinePayment;
import com.belrorix.customer.RequestModels.OrderDetail;
import com.belrorix.customer.RequestModels.Outlet;
import com.belrorix.customer.RequestModels.PassWordUpdResponse;
import com.belrorix.customer.RequestModels.PaymentGateWayResp;
import com.belrorix.customer.RequestModels.PendingResponse;
import com.belrorix.customer.RequestModels.ProcToCheck;
import com.belrorix.customer.RequestModels.ProductDetailResponse;
import com.belrorix.customer.RequestModels.ProductList;
import com.belrorix.customer.RequestModels.ProductVariantResponse;
import com.belrorix.customer.RequestModels.ProfImgUpdate;
import com.belrorix.customer.RequestModels.ProfUpdResponse;
import com.belrorix.customer.RequestModels.PromoCode;
import com.belrorix.customer.RequestModels.RatingResponse;
import com.belrorix.customer.RequestModels.ReOrder;
import com.belrorix.customer.RequestModels.SendOTP;
import com.belrorix.customer.RequestModels.SocUserCredReqResp;
import com.belrorix.customer.RequestModels.StoProdBanner;
import com.belrorix.customer.RequestModels.StoProdVendorInfo;
import com.belrorix.customer.RequestModels.StoRettingRes;
import com.belrorix.customer.RequestModels.StoreList;
import com.belrorix.customer.RequestModels.StoreListBanner;
import com.belrorix.customer.RequestModels.StoreReview;
import com.belrorix.customer.RequestModels.TodaysDealModel;
import com.belrorix.customer.RequestModels.UserProfDet;
import com.belrorix.customer.RequestModels.VendorResponse;
import com.belrorix.customer.RequestModels.cityList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Every path is relative, so it resolves against the base URL the Retrofit instance was built
 * with; adding a leading slash would drop any path segments of that base URL. Every form value is
 * a String, so callers format numbers, ids and arrays such as payment_array themselves before
 * passing them in.
 */
public interface APIService {
    /**
     * The comparison endpoints use camelCase keys (userId, comparisonId, productId) while most
     * other calls use snake_case user_id; each key is sent exactly as written in its annotation.
     */
    @FormUrlEncoded
    @POST("comparison-list")
    Call<CompareListResponse> CompareList
            (@Header("Authorization") String userToken,
             @Field("userId") String usrID
            );


    /**
     * Sends the entry to remove under comparisonId together with userId. The reply is a raw
     * ResponseBody, so the caller must read and close it itself, as with every ResponseBody method
     * here.
     */
    @FormUrlEncoded
    @POST("comparison-delete")
    Call<ResponseBody> DeleteCompareList
            (@Header("Authorization") String userToken,
             @Field("userId") String usrID,
             @Field("comparisonId") String comId
            );

    /**
     * Sends productId and productVariantId together in one form, so the variant has to be known
     * before this call is made.
     */
    @FormUrlEncoded
    @POST("comparison-add")
    Call<ResponseBody> addCompareList
            (@Header("Authorization") String userToken,
             @Field("userId") String usrID,
             @Field("productId") String productId,
             @Field("productVariantId") String productVariantId
            );

    /**
     * Unlike the comparison-* calls, this one uses the snake_case key user_id and the path
     * product_compare; its reply is also left as a raw ResponseBody.
     */
    @FormUrlEncoded
    @POST("product_compare")
    Call<ResponseBody> ProductCompare
            (@Header("Authorization") String userToken,
             @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("check-social-login-id")
    Call<FaceBookReq> CheckFaceBookLoginReqMethod(@Field("language") String language,
                                                  @Field("user_type") String user_type,
                                       @Field("facebook_id") String facebook_id, @Field("google_id") String google_id);

    /**
     * Sends email and phone with the provider under social_type and its id under social_id,
     * instead of the provider-specific keys that CheckFaceBookLoginReqMethod uses.
     */
    @FormUrlEncoded
    @POST("check-social-user-credientials")
    Call<SocUserCredReqResp> CheckSocialUserCredientialsReqMethod(@Field("language") String language,
                                                  @Field("user_type") String user_type,
                                                  @Field("email") String email,
                                                  @Field("phone") String phone,
                                                  @Field("social_type") String social_type,
                                                  @Field("social_id") String social_id,
                                                  @Field("login_type") String login_type);

    /**
     * Declares no parameters and no form encoding, so the POST goes out with an empty body and no
     * authentication.
     */
    @POST("get_coperatives")
    Call<Cooperatives> get_coperatives();

    /**
     * The reply is left as a raw ResponseBody, so the caller parses the product list itself. The
     * Authorization value is sent verbatim, so any scheme prefix must already be part of
     * userToken.
     */
    @FormUrlEncoded
    @POST("product_list")
    Call<ResponseBody> ProductListRequest(@Header("Authorization") String userToken,
                                          @Field("user_id") String userId,
                                          @Field("language") String language);

    /**
     * This endpoint authenticates with a "token" form field instead of the Authorization header.
     */
    @FormUrlEncoded
    @POST("currency-converter")
    Call<CurrConvRes> CurrentyConverterRequest(@Field("user_id") String userId,
                                          @Field("token") String token,
                                                            @Field("currency_amount") String currency_amount,
                                                            @Field("from_currency") String from_currency);

    /**
     * Takes three cart identifiers, cart_id, cart_detail_id and cart_outlet_id, plus qty.
     * Delete_cart_call posts to the same path without the header or cart_outlet_id and parses the
     * reply as DeleteCart.
     */
    @FormUrlEncoded
    @POST("delete_cart")
    Call<ResponseBody> DeleteCart(@Header("Authorization") String userToken,
                                          @Field("cart_id") String cartId,
                                          @Field("qty") String qty,
                                          @Field("cart_detail_id") String cartDetailId,
                                          @Field("user_id") String userId,
                                          @Field("language") String language,
                                  @Field("cart_outlet_id") String cartOutletId);


    /**
     * payment_array and payment_params are each a single String field, so any structured data is
     * serialised by the caller before the call. The gateway reply comes back unparsed.
     */
    @FormUrlEncoded
    @POST("ipay88_payment")
    Call<ResponseBody> IPayPayment(@Header("Authorization") String userToken,
                                          @Field("user_id") String userId,
                                          @Field("language") String language,
                                          @Field("pay_type") String payType,
                                          @Field("payment_array") String paymentArray,
                                          @Field("payment_params") String paymentParams);

    /**
     * Sends the same payment_array field as offlinePayment and onlinePayment but authenticates
     * with the header; its reply maps to OnlinePayRes, the type onlinePayment also returns.
     */
    @FormUrlEncoded
    @POST("razor_online_payment")
    Call<OnlinePayRes> getRazorPayApi(@Header("Authorization") String userToken,
                                      @Field("user_id") String userId,
                                      @Field("language") String language,
                                      @Field("payment_array") String paymentArray);

    /**
     * Sends the header credential, user_id, language and payment_array; the reply is read as
     * OfflinePayment.
     */
    @FormUrlEncoded
    @POST("offline_payment")
    Call<OfflinePayment> offlinePayment(@Header("Authorization") String userToken,
                                        @Field("user_id") String userId,
                                        @Field("language") String language,
                                        @Field("payment_array") String paymentArray);

    /**
     * Unlike getRazorPayApi, authenticates through a token form field and sends no Authorization
     * header; payment_params is an extra field that the razor call does not send.
     */
    @FormUrlEncoded
    @POST("online_payment")
    Call<OnlinePayRes> onlinePayment(@Field("token") String token,
                                     @Field("user_id") String userId,
                                     @Field("language") String language,
                                     @Field("payment_array") String paymentArray,
                                     @Field("payment_params") String paymentParams);

    /**
     * Needs only the header and language; the gateway list maps to PaymentGateWayResp.
     */
    @FormUrlEncoded
    @POST("payment_gateway_list")
    Call<PaymentGateWayResp> paymentGatewayCall(@Header("Authorization") String userToken,
                                                @Field("language") String language);

    /**
     * Takes an order_key, the same key that ExpressDeliveryInitiate, getShopList and
     * orderNotifyVendors send, together with payment_array; the reply stays raw.
     */
    @FormUrlEncoded
    @POST("express_payment_accepted")
    Call<ResponseBody> ExpressPayment(@Header("Authorization") String userToken,
                                          @Field("order_key") String orderKey,
                                          @Field("user_id") String userId,
                                          @Field("language") String language,
                                          @Field("payment_array") String payment_array);

    /**
     * Sends payment_array with the user but, unlike the other express calls, no order_key; its raw
     * ResponseBody is parsed by the caller.
     */
    @FormUrlEncoded
    @POST("express_initiate_order")
    Call<ResponseBody> ExpressDeliveryRequest(@Header("Authorization") String userToken,
                                              @Field("payment_array") String payment_array,
                                              @Field("user_id") String userId,
                                              @Field("language") String language);


    /**
     * Carries only the header and one order_key, and maps the vendor acceptance status reply to
     * ExpressDeliveryResponse.
     */
    @FormUrlEncoded
    @POST("check_vendor_acceptance_status")
    Call<ExpressDeliveryResponse> ExpressDeliveryInitiate(@Header("Authorization") String userToken,
                                                          @Field("order_key") String orderKey);

    /**
     * Sends no authentication. latitude and longitude are Strings, so the caller decides their
     * format and precision when converting.
     */
    @FormUrlEncoded
    @POST("outlet-list-byitems")
    Call<VendorResponse> getShopList(@Field("deliveryMode") String deliveryMode,
                                     @Field("latitude") String latitude,
                                     @Field("longitude") String longitude,
                                     @Field("order_key") String orderKey);

    /**
     * Unauthenticated; each call sends an order_key with exactly one outlet_id and one vendor_id,
     * so notifying several vendors takes one call per pair.
     */
    @FormUrlEncoded
    @POST("ordernotify-vendors")
    Call<ResponseBody> orderNotifyVendors(@Field("order_key") String orderKey,
                                          @Field("outlet_id") String outletId,
                                          @Field("vendor_id") String vendorId);

    @FormUrlEncoded
    @POST("delivery-utilities")
    Call<DeliveryUtilityResponse> deliveryType(@Field("language") String language);


    /**
     * Three methods post to add_to_cart with different field sets. This one sends a variant id,
     * AddCart sends the variant attributes and prices, and add_to_cart sends a token, ingredients
     * and totals; the path is the same, so only the submitted keys differ.
     */
    @FormUrlEncoded
    @POST("add_to_cart")
    Call<ResponseBody> addCart(@Header("Authorization") String userToken,
              @Field("user_id") String user_id,
              @Field("vendors_id") String vendors_id,
              @Field("outlet_id") String outlet_id,
              @Field("product_id") String product_id,
              @Field("productVariantId") String productVariantId,
              @Field("qty") String qty);

    /**
     * Describes the chosen variant by its ram, storage, color, specification and screen_size
     * values, plus offer_price, actual_price and variants_sku; any of these passed as null is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("add_to_cart")
    Call<ResponseBody> AddCart(@Header("Authorization") String userToken,
                               @Field("user_id") String user_id,
                               @Field("vendors_id") String vendors_id,
                               @Field("outlet_id") String outlet_id,
                               @Field("product_id") String product_id,
                               @Field("qty") String qty,
                               @Field("ram") String ram,
                               @Field("storage") String storage,
                               @Field("color") String color,
                               @Field("specification") String specification,
                               @Field("screen_size") String screen_size,
                               @Field("offer_price") String offer_price,
                               @Field("actual_price") String actual_price,
                               @Field("variants_sku") String variants_sku);

    /**
     * Authenticates with a token field instead of a header and returns a parsed AddToCart. prices,
     * ingredient_ids and ingredient_names are each one String, so any list has to be joined by the
     * caller.
     */
    @FormUrlEncoded
    @POST("add_to_cart")
    Call<AddToCart> add_to_cart(@Field("language") String language,
                                @Field("vendors_id") String vendors_id,
                                @Field("user_id") String user_id,
                                @Field("product_id") String product_id,
                                @Field("qty") String qty,
                                @Field("outlet_id") String outlet_id,
                                @Field("token") String token,
                                @Field("total_amount") String total_amount,
                                @Field("prices") String prices,
                                @Field("ingredient_ids") String ingredient_ids,
                                @Field("add_cart_pop") String add_cart_pop,
                                @Field("ingredient_names") String ingredient_names);


    /**
     * Like AddCart, it resends the variant attributes and both prices with every quantity change,
     * with type sent beside qty. update_cart_call posts to the same path without those attributes
     * or cart_outlet_id, and with a token field.
     */
    @FormUrlEncoded
    @POST("update_cart")
    Call<ResponseBody> UpdateCart(@Header("Authorization") String userToken,
              @Field("cart_id") String cart_id,
              @Field("qty") String qty,
              @Field("type") String type,
              @Field("cart_detail_id") String cart_detail_id,
              @Field("product_id") String product_id,
              @Field("user_id") String user_id,
              @Field("language") String language,
              @Field("cart_outlet_id") String cart_outlet_id,
              @Field("color") String color,
              @Field("ram") String ram,
              @Field("storage") String storage,
              @Field("specification") String specification,
              @Field("screen_size") String screen_size,
              @Field("actual_price") String actual_price,
              @Field("offer_price") String offer_price);

    /**
     * Same path and fields as get_favourites_list, but this variant returns the unparsed body
     * instead of MyFavourites.
     */
    @FormUrlEncoded
    @POST("wishlist")
    Call<ResponseBody> get_favourites_list_body(@Header("Authorization") String userToken,
                                             @Field("userId") String user_id,
                                             @Field("language") String language);


    /**
     * Sends only the header and wishlistId, with no user id.
     */
    @FormUrlEncoded
    @POST("remove-from-wishlist")
    Call<ResponseBody> Removefavourites(@Header("Authorization") String userToken,
                                        @Field("wishlistId") String wishlistId);

    /**
     * Adds a product variant to the wishlist using camelCase keys (userId, productId,
     * productVariantId), like the comparison calls.
     */
    @FormUrlEncoded
    @POST("add-to-wishlist")
    Call<ResponseBody> addWishList(@Header("Authorization") String userToken,
                                      @Field("userId") String user_id,
                                      @Field("productId") String product_id,
                                      @Field("productVariantId") String product_variant_id);

    /**
     * Posts to a separate path, addto_favourite, keyed by vendor_id rather than by product, and
     * authenticates through the token field.
     */
    @FormUrlEncoded
    @POST("addto_favourite")
    Call<AddFavourites> addto_favourite(@Field("user_id") String user_id,
                                        @Field("vendor_id") String vendor_id,
                                        @Field("token") String token,
                                        @Field("language") String language);


    /**
     * Sends only the keyword, with no language, user or authentication; the reply type is written
     * fully qualified in the signature.
     */
    @FormUrlEncoded
    @POST("search")
    Call<com.belrorix.customer.RequestModels.SearchResponse> SearchProduct(@Field("keyword") String keyword);

    /**
     * Looks up a variant by productId, color and storage only; attributes such as ram are not
     * sent.
     */
    @FormUrlEncoded
    @POST("variants_detail")
    Call<ProductVariantResponse> ProductVariantDetails(@Field("productId") String productId,
                                                       @Field("color") String color,
                                                       @Field("storage") String storage);

    /**
     * Takes both productId and productSeriesId; a null for either is left out of the form.
     */
    @FormUrlEncoded
    @POST("product-view")
    Call<ProductDetailResponse> getProductDetails(@Field("productId") String productId,
                                                  @Field("productSeriesId") String productSeriesId);

    /**
     * A plain GET with no parameters; ProductSeriesResponse comes from the Fragments package
     * rather than RequestModels.
     */
    @GET("product-series-list")
    Call<ProductSeriesResponse> getProductSeries();

    /**
     * Posts brandId to the category-view path and maps the reply to BrandResponse. The path, the
     * key and the method name do not share one word, so search by each when changing this call.
     */
    @FormUrlEncoded
    @POST("category-view")
    Call<BrandResponse> getBrandDetails(@Field("brandId") String brandId,
                                        @Field("userId") String userId,
                                        @Field("language") String language);

    /**
     * Header-authenticated address list parsed as AddressListResponse; get_address posts to the
     * same path with a token field and parses AddressListing.
     */
    @FormUrlEncoded
    @POST("get_address")
    Call<AddressListResponse> AddressListRequest(@Header("Authorization") String userToken,
                                                 @Field("language") String language,
                                                 @Field("user_id") String userId);

    /**
     * Deletes by address_id under the header; delete_address posts to the same path with no
     * authentication and parses DeleteAddress.
     */
    @FormUrlEncoded
    @POST("delete_address")
    Call<ResponseBody> DeleteAddressRequest(@Header("Authorization") String userToken,
                                              @Field("address_id") String address_id,
                                              @Field("user_id") String user_id,
                                              @Field("language") String language);

    /**
     * Sends language, user_id and the address key with no credential; the reply maps to
     * DeleteAddress.
     */
    @FormUrlEncoded
    @POST("delete_address")
    Call<DeleteAddress> delete_address(@Field("language") String language,
                                       @Field("user_id") String user_id,
                                       @Field("address id") String address_id);



    /**
     * Fetches driver location details for one order_id; authentication travels in the token field.
     */
    @FormUrlEncoded
    @POST("order-driver-location-details")
    Call<DriverLocDetRes> Order_driver_loc_req_method(@Field("language") String language,
                                                      @Field("order_id") String order_id,
                                                      @Field("user_id") String user_id,
                                                      @Field("token") String token);

    /**
     * Sends only the header and order_id; the reply maps to PendingResponse.
     */
    @FormUrlEncoded
    @POST("order_pending_items")
    Call<PendingResponse> PendingOrders(@Header("Authorization") String userToken,
                                       @Field("order_id") String orderId);

    /**
     * Returns the profile for user_id, with the header value sent unchanged.
     */
    @FormUrlEncoded
    @POST("user_detail")
    Call<UserProfDet> user_Profile_Details(@Header("Authorization") String userToken,
                                         @Field("user_id") String userId);

    /**
     * Sends the credential twice, once as the Authorization header and once as the token field, so
     * both arguments must be supplied. password and password_confirmation are passed as given,
     * with no check here that they match.
     */
    @FormUrlEncoded
    @POST("update_password")
    Call<PassWordUpdResponse> update_password(@Header("Authorization") String userToken,
                                           @Field("token") String token,
                                           @Field("user_id") String user_id,
                                           @Field("old_password") String old_password,
                                           @Field("password") String password,
                                           @Field("password_confirmation") String password_confirmation,
                                           @Field("language") String language);


    /**
     * The header parameter comes last, but Retrofit places headers by annotation, not by position,
     * so parameter order only matters at call sites.
     */
    @FormUrlEncoded
    @POST("update_profile")
    Call<ProfUpdResponse> update_profile(@Field("user_id") String user_id,
                                         @Field("first_name") String first_name,
                                         @Field("last_name") String last_name,
                                         @Field("phone") String phone,
                                         @Field("gender") String gender,
                                         @Field("email") String email,
                                         @Header("Authorization") String userToken);

    @Multipart
    @POST("signup_user")
    Call<com.belrorix.customer.RequestModels.Signup> Sign_up_with_prof_img_call(@Part("first_name") RequestBody first_name,
                                                                            @Part("last_name") RequestBody last_name,
                                                                            @Part("email") RequestBody email,
                                                                            @Part("password") RequestBody password,
                                                                            @Part("phone") RequestBody phone,
                                                                            @Part("gender") RequestBody gender,
                                                                            @Part("terms_condition") RequestBody terms_condition,
                                                                            @Part("login_type") RequestBody login_type,
                                                                            @Part("language") RequestBody language,
                                                                            @Part("user_type") RequestBody user_type,
                                                                            @Part("device_id") RequestBody device_id,
                                                                            @Part("device_token") RequestBody device_token,
                                                                            @Part MultipartBody.Part img
    );

    /**
     * Same path and keys as Sign_up_with_prof_img_call without the image, sent as a URL-encoded
     * form of plain Strings.
     */
    @FormUrlEncoded
    @POST("signup_user")
    Call<com.belrorix.customer.RequestModels.Signup> signup_user_without_prof_img_call(@Field("first_name") String first_name,
                                                                                   @Field("last_name") String last_name,
                                                                                   @Field("email") String email,
                                                                                   @Field("password") String password,
                                                                                   @Field("phone") String phone,
                                                                                   @Field("gender") String gender,
                                                                                   @Field("terms_condition") String terms_condition,
                                                                                   @Field("login_type") String login_type,
                                                                                   @Field("language") String language,
                                                                                   @Field("user_type") String user_type,
                                                                                   @Field("device_id") String device_id,
                                                                                   @Field("device_token") String device_token
    );

    /**
     * mobile and image_url are ordinary fields, and a null for either is left out. The reply type
     * FaceBookRegReq is shared with facebook_signup_user.
     */
    @FormUrlEncoded
    @POST("signup_google_user")
    Call<FaceBookRegReq> google_signup_user(@Field("google_id") String google_id,
                                             @Field("email") String email,
                                             @Field("name") String name,
                                             @Field("first_name") String first_name,
                                             @Field("last_name") String last_name,
                                             @Field("gender") String gender,
                                             @Field("image_url") String image_url,
                                             @Field("device_id") String device_id,
                                             @Field("device_token") String device_token,
                                             @Field("language") String language,
                                             @Field("user_type") String user_type,
                                             @Field("login_type") String login_type,
                                             @Field("mobile") String mobile);



    /**
     * Mirrors google_signup_user with facebook_id in place of google_id and its own path; every
     * other key is the same.
     */
    @FormUrlEncoded
    @POST("signup_fb_user")
    Call<FaceBookRegReq> facebook_signup_user(@Field("facebook_id") String facebook_id,
                                                @Field("email") String email,
                                                @Field("name") String name,
                                                @Field("first_name") String first_name,
                                                @Field("last_name") String last_name,
                                                @Field("gender") String gender,
                                                @Field("image_url") String image_url,
                                                @Field("device_id") String device_id,
                                                @Field("device_token") String device_token,
                                                @Field("language") String language,
                                                @Field("user_type") String user_type,
                                                @Field("login_type") String login_type,
                                                @Field("mobile") String mobile);

    /**
     * Unauthenticated outlet lookup by latitude, longitude and language.
     */
    @FormUrlEncoded
    @POST("location_outlet")
    Call<LocationOutlet> get_location_outlet_list(@Field("latitude") String latitude,
                                                  @Field("longitude") String longitude,
                                                  @Field("language") String language);

    @FormUrlEncoded
    @POST("initiate-app")
    Call<Language> getLanguage(@Field("test") String test);

    /**
     * Same path as AddressListRequest, but authenticates by the token field and maps to
     * AddressListing.
     */
    @FormUrlEncoded
    @POST("get_address")
    Call<AddressListing> get_address(@Field("user_id") String user_id,
                                     @Field("language") String language,
                                     @Field("token") String token);

    /**
     * Differs from store_address only by the address_id field and its path. Keys such as address
     * type and longtitude are sent exactly as spelled in the annotations.
     */
    @FormUrlEncoded
    @POST("update-address")
    Call<Addaddress> update_address(@Field("user_id") String user_id,
                                    @Header("Authorization") String userToken,
                                    @Field("language") String language,
                                    @Field("address type") String type,
                                    @Field("latitude") String latitude,
                                    @Field("longtitude") String longtitude,
                                    @Field("address") String address,
                                    @Field("city_id") String city_id,
                                    @Field("flat_number") String flat_number,
                                    @Field("address_id") String address_id,
                                    @Field("remark") String remark,
                                    @Field("name") String name,
                                    @Field("contact") String contact
    );

    /**
     * Creates an address with the same keys as update_address minus address_id. The header sits
     * between the form fields, which Retrofit accepts.
     */
    @FormUrlEncoded
    @POST("store_address")
    Call<Addaddress> store_address(@Field("user_id") String user_id,
                                   @Header("Authorization") String userToken,
                                   @Field("language") String language,
                                   @Field("address type") String type,
                                   @Field("latitude") String latitude,
                                   @Field("longtitude") String longtitude,
                                   @Field("address") String address,
                                   @Field("city_id") String city_id,
                                   @Field("flat_number") String flat_number,
                                   @Field("remark") String remark,
                                   @Field("name") String name,
                                   @Field("contact") String contact
    );

    /**
     * The lang argument is substituted into the {lang} segment of the path; the reply maps to
     * cityList.
     */
    @GET("getcity/{lang}")
    Call<cityList> CityList(@Path("lang") String lang);

    /**
     * Hits the same getcity path as CityList, but with the segment fixed to 1 and an Authorization
     * header, and parses GetCityReponse instead of cityList.
     */
    @GET("getcity/1")
    Call<GetCityReponse> getCity(@Header("Authorization") String userToken);

    /**
     * Lists locations for a city_id in the given language, with no authentication.
     */
    @FormUrlEncoded
    @POST("locationlist")
    Call<LocationbasedCity> locationBasedCityList(@Field("language") String language,
                                                  @Field("city_id") String city_id);


    /**
     * The order of the two method annotations makes no difference to Retrofit. Posts user_id and
     * language under the header and maps the reply to ProcToCheck.
     */
    @POST("checkout_detail")
    @FormUrlEncoded
    Call<ProcToCheck> checkout_detail_call(@Header("Authorization") String userToken,
                                           @Field("user_id") String user_id,
                                           @Field("language") String language);


    /**
     * Parameterless GET mapped to StoProdBanner.
     */
    @GET("store_banner")
    Call<StoProdBanner> getStoProdBanner();

    /**
     * Authenticates with an apiAccess header rather than Authorization; get_features_store_list is
     * the only other method that does so.
     */
    @FormUrlEncoded
    @POST("categorylist")
    Call<CategoriesList> get_categories_list(@Header("apiAccess") String apiAccess,
                                             @Field("language") String language,
                                             @Field("type") String type);


    /**
     * Fetches the cart with the token field; getCartList hits the same get_cart path under the
     * header and maps to CartListResponse.
     */
    @FormUrlEncoded
    @POST("get_cart")
    Call<MyCart> my_cart_call(@Field("language") String language,
                              @Field("user_id") String user_id,
                              @Field("token") String token);

    /**
     * Returns only the cart count, authenticated by the token field.
     */
    @FormUrlEncoded
    @POST("cart_count")
    Call<CartCount> cart_count_call(@Field("user_id") String user_id,
                                    @Field("language") String language,
                                    @Field("token") String token);

    /**
     * Returns the updated cart as MyCart. Sends type and qty with cart_id, cart_detail_id and
     * product_id, but none of the variant attributes that UpdateCart sends.
     */
    @FormUrlEncoded
    @POST("update_cart")
    Call<MyCart> update_cart_call(@Field("language") String language,
                                  @Field("user_id") String user_id,
                                  @Field("token") String token,
                                  @Field("qty") String qty,
                                  @Field("cart_detail_id") String cart_detail_id,
                                  @Field("cart_id") String cart_id,
                                  @Field("product_id") String product_id,
                                  @Field("type") String type);

    /**
     * Sends no credential of any kind; the same path is used by DeleteCart with a header and
     * cart_outlet_id.
     */
    @FormUrlEncoded
    @POST("delete_cart")
    Call<DeleteCart> Delete_cart_call(@Field("user_id") String user_id,
                                      @Field("language") String language,
                                      @Field("cart_id") String cart_id,
                                      @Field("cart_detail_id") String cart_detail_id,
                                      @Field("qty") String qty);


    /**
     * Posts grant_type to a path named token and maps the reply to PaypalRes. No credential
     * parameter is declared, so the method itself adds none.
     */
    @FormUrlEncoded
    @POST("token")
    Call<PaypalRes> basicLogin(@Field("grant_type") String grant_type);

    /**
     * The payment_id argument is placed into the URL path; the reply maps to PayPalPaymentRes.
     */
    @GET("payment/{payment_id}")
    Call<PayPalPaymentRes> getPaymentDetails(@Path("payment_id") String payment_id);

    /**
     * Sends email and password with login_type, device_id, device_token, language and user_type;
     * the reply maps to Login.
     */
    @FormUrlEncoded
    @POST("login_user")
    Call<Login> login_user(@Field("email") String email,
                           @Field("password") String password,
                           @Field("login_type") String login_type,
                           @Field("device_id") String device_id,
                           @Field("device_token") String device_token,
                           @Field("language") String language,
                           @Field("user_type") String user_type);

    /**
     * Location list for a language given as a path segment.
     */
    @GET("getlocation/{language}")
    Call<LocationList> getLoction(@Path("language") String language);

    /**
     * Needs only the email and language, with no authentication.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<ForgotPassword> forgot_password(@Field("email") String email,
                                         @Field("language") String language);


    /**
     * Posts to homescreen but reuses CategoriesList as its reply model, the same type that
     * categorylist and subcategorylist return.
     */
    @FormUrlEncoded
    @POST("homescreen")
    Call<CategoriesList> getOfferandBrands(@Field("language") String language,
                                           @Field("type") String type);

    /**
     * TakeCount is sent with that exact capitalisation as a String, and a null leaves it out of
     * the form.
     */
    @FormUrlEncoded
    @POST("get-all-brands")
    Call<BrandListResponse> getBrands(@Field("language") String language,
                                        @Field("type") String type,
                                      @Field("TakeCount") String TakeCount);

    /**
     * The second call that uses the apiAccess header; it sends language and type.
     */
    @FormUrlEncoded
    @POST("store_featurelist_mob")
    Call<FeaturedStoresList> get_features_store_list(@Header("apiAccess") String apiAccess,
                                                     @Field("language") String language,
                                                     @Field("type") String type);


    /**
     * Returns the same CategoriesList model again, narrowed by category_id.
     */
    @FormUrlEncoded
    @POST("subcategorylist")
    Call<CategoriesList> get_sub_categories_list(@Field("language") String language,
                                                 @Field("type") String type,
                                                 @Field("category_id") String category_id);

    /**
     * Sends seven filter and sort values with no authentication. Null values are dropped, so a
     * caller can skip any filter by passing null.
     */
    @FormUrlEncoded
    @POST("store_list_mob")
    Call<StoreList> get_home_page_storeList(@Field("location") String location,
                                            @Field("city_id") String city_id,
                                            @Field("language") String language,
                                            @Field("category_ids") String category_ids,
                                            @Field("keyword") String keyword,
                                            @Field("sortby") String sortby,
                                            @Field("orderby") String orderby);

    /**
     * Header-authenticated cart fetch on the get_cart path that my_cart_call also uses.
     */
    @FormUrlEncoded
    @POST("get_cart")
    Call<CartListResponse> getCartList(@Header("Authorization") String userToken,
                                       @Field("language") String language,
                                       @Field("user_id") String user_id);

    /**
     * Two methods share get-deal-products. This one sends only language and maps to StoreList;
     * get_TodaysDeal adds TakeCount and userId and maps to TodaysDealModel.
     */
    @FormUrlEncoded
    @POST("get-deal-products")
    Call<StoreList> getDealproducts(@Field("language") String language);

    /**
     * Adds TakeCount and the camelCase key userId to the deal request, with no authentication.
     */
    @FormUrlEncoded
    @POST("get-deal-products")
    Call<TodaysDealModel> get_TodaysDeal(@Field("language") String language,
                                         @Field("TakeCount") String TakeCount,
                                         @Field("userId") String userId);

    /**
     * Store product listing authenticated by the token field. Any of its nine fields passed as
     * null is omitted, so callers send only the category level or name they have.
     */
    @FormUrlEncoded
    @POST("store_product_mob")
    Call<ProductList> get_store_product_list(@Field("language") String language,
                                             @Field("user_id") String user_id,
                                             @Field("token") String token,
                                             @Field("store_id") String store_id,
                                             @Field("category_id") String category_id,
                                             @Field("sub_category_id") String sub_category_id,
                                             @Field("outlet_id") String outlet_id,
                                             @Field("product_name") String product_name,
                                             @Field("product_sub_category_id") String product_sub_category_id);

    /**
     * Vendor info for one store_id, sent with user_id and the token field.
     */
    @FormUrlEncoded
    @POST("store_info_mob")
    Call<StoProdVendorInfo> get_store_Prod_VenderInfo(@Field("language") String language,
                                                      @Field("store_id") String store_id,
                                                      @Field("user_id") String user_id,
                                                      @Field("token") String token);

    /**
     * Outlet list for a store, narrowed by city_id and location.
     */
    @FormUrlEncoded
    @POST("store_outlet_list")
    Call<Outlet> get_store_outlet_list(@Field("language") String language,
                                       @Field("store_id") String store_id,
                                       @Field("city_id") String city_id,
                                       @Field("location") String location);

    /**
     * Reviews for one store_id and outlet_id, with no authentication.
     */
    @FormUrlEncoded
    @POST("store_review")
    Call<StoreReview> store_review(@Field("store_id") String store_id,
                                   @Field("outlet_id") String outlet_id,
                                   @Field("language") String language);

    /**
     * Parsed twin of get_favourites_list_body on the wishlist path.
     */
    @FormUrlEncoded
    @POST("wishlist")
    Call<MyFavourites> get_favourites_list(@Header("Authorization") String userToken,
                                           @Field("userId") String user_id,
                                           @Field("language") String language);

    /**
     * Offers for the language given in the path segment.
     */
    @GET("getoffers_list/{lang}")
    Call<Offerlist> getoffers_list(@Path("lang") String lang);

    /**
     * Header-authenticated list of address types.
     */
    @FormUrlEncoded
    @POST("address_type")
    Call<AddressType> address_type(@Header("Authorization") String userToken,
                                   @Field("language") String language);


    /**
     * FAQ list for the language given in the path segment.
     */
    @GET("cms-faq-list/{lang}")
    Call<FaqList> Faq_list_call(@Path("lang") String lang);

    /**
     * Multipart profile picture upload. It sends the credential both as the Authorization header
     * and as a token part, and every text value must be wrapped in a RequestBody.
     */
    @Multipart
    @POST("update_profile_image")
    Call<ProfImgUpdate> UpdateProfilePicRequest(@Header("Authorization") String userToken,
                                                @Part("language") RequestBody language,
                                                @Part("token") RequestBody token,
                                                @Part("user_id") RequestBody userid,
                                                @Part MultipartBody.Part img);

    /**
     * Like UpdateProfilePicRequest but without the header, and adds store, outlet and category ids
     * as parts; the image goes as an unnamed MultipartBody.Part.
     */
    @Multipart
    @POST("prescription_upload")
    Call<ImgUpload> UpdateprescriptionPicRequest(@Part("language") RequestBody language,
                                                 @Part("token") RequestBody token,
                                                 @Part("user_id") RequestBody userid,
                                                 @Part("store_id") RequestBody store_id,
                                                 @Part("outlet_id") RequestBody outlet_id,
                                                 @Part("category_id") RequestBody category_id,
                                                 @Part MultipartBody.Part img);

    /**
     * checkOTP and sendOTP authenticate with the header, while resendOTP and signupcheckOTP send
     * no credential and post to their own paths.
     */
    @FormUrlEncoded
    @POST("check_otp")
    Call<SendOTP> checkOTP(@Header("Authorization") String userToken,
                           @Field("user_id") String userid,
                           @Field("language") String language,
                           @Field("otp") String otp);

    /**
     * Resends with only user_id and language, and no authentication.
     */
    @FormUrlEncoded
    @POST("reg-resend-otp")
    Call<SendOTP> resendOTP(@Field("user_id") String userid,
                           @Field("language") String language);


    /**
     * Sends otp_option beside user_id under the header; the reply uses the same SendOTP model as
     * the three other OTP calls.
     */
    @FormUrlEncoded
    @POST("send_otp")
    Call<SendOTP> sendOTP(@Header("Authorization") String userToken,
                          @Field("user_id") String userid,
                          @Field("language") String language,
                          @Field("otp_option") String otpOption);




    /**
     * Registration OTP check that sends only user_id and otp.
     */
    @FormUrlEncoded
    @POST("check-otp-registration")
    Call<SendOTP> signupcheckOTP(@Field("user_id") String userid,
                           @Field("otp") String otp);

    /**
     * The rating goes under the key starrating as a String, so the caller chooses its numeric
     * format; no authentication is sent.
     */
    @FormUrlEncoded
    @POST("product_rating")
    Call<RatingResponse> product_rating_api(@Field("starrating") String rating,
                             @Field("comments") String comments,
                             @Field("user_id") String userid,
                             @Field("vendor_id") String vendor_id,
                                                @Field("outlet_id") String outlet_id,
                                                @Field("product_id") String product_id
    );


    /**
     * Sends the promo code with outlet_id and the total as a String; the header parameter comes
     * last, which only affects call sites.
     */
    @FormUrlEncoded
    @POST("update_promocode")
    Call<PromoCode> promo_code_call(@Field("promo_code") String promo_code,
                                    @Field("user_id") String user_id,
                                    @Field("outlet_id") String outlet_id,
                                    @Field("language") String language,
                                    @Field("total") String total,
                                    @Header("Authorization") String userToken
    );

    /**
     * Order list for user_id; the header parameter comes last.
     */
    @FormUrlEncoded
    @POST("orders")
    Call<MyOrderResponse> order_list(@Field("user_id") String user_id,
                                     @Field("language") String language,
                                     @Header("Authorization") String userToken
    );

    /**
     * Sends both order_id and order_key, and a null for either is left out of the form.
     */
    @FormUrlEncoded
    @POST("order_detail")
    Call<OrderDetail> Order_detail_call(@Header("Authorization") String userToken,
                                        @Field("language") String language,
                                        @Field("order_id") String order_id,
                                        @Field("user_id") String user_id,
                                        @Field("order_key") String order_key
    );

    /**
     * Cancels one order_id for the user under the header.
     */
    @FormUrlEncoded
    @POST("cancel_order")
    Call<CancelOrder> cancel_order_call(@Header("Authorization") String userToken,
                                        @Field("language") String language,
                                        @Field("order_id") String order_id,
                                        @Field("user_id") String user_id
    );

    /**
     * Header-authenticated reorder of one order_id.
     */
    @FormUrlEncoded
    @POST("re_order")
    Call<ReOrder> re_order_call(@Header("Authorization") String userToken,
                                        @Field("order_id") String order_id,
                                        @Field("user_id") String user_id,
                                        @Field("language") String language
    );

    /**
     * Return request authenticated by the token field; return_reason, comments and vendor_name are
     * passed through as given.
     */
    @FormUrlEncoded
    @POST("return_order")
    Call<MyOrdRetOrdRes> return_order_call(@Field("user_id") String user_id,
                                           @Field("order_id") String order_id,
                                           @Field("token") String token,
                                           @Field("language") String language,
                                           @Field("return_reason") String return_reason,
                                           @Field("comments") String comments,
                                           @Field("vendor_name") String vendor_name
    );

    /**
     * Store rating using the same starrating key as product_rating_api, but tied to an order_id;
     * no authentication is sent.
     */
    @FormUrlEncoded
    @POST("user_rating")
    Call<StoRettingRes> update_store_review_call(@Field("vendor_id") String vendorId,
                                                 @Field("outlet_id") String outletId,
                                                 @Field("user_id") String userId,
                                                 @Field("order_id") String orderId,
                                                 @Field("starrating") String rating,
                                                 @Field("comments") String comments
    );

    /**
     * Notification list authenticated by the token field; notification_list_delete_call uses the
     * header instead.
     */
    @FormUrlEncoded
    @POST("notification-list")
    Call<NotifiListResp> get_notification_list_call(@Field("user_id") String user_id,
                                                    @Field("token") String token,
                                                    @Field("language") String language
    );

    /**
     * Deletes one notification_id per call.
     */
    @FormUrlEncoded
    @POST("delete-notification")
    Call<NotifiDeleteResp> notification_list_delete_call(@Header("Authorization") String userToken,
                                                         @Field("user_id") String user_id,
                                                         @Field("language") String language,
                                                         @Field("notification_id") String notification_id
    );

    /**
     * Sends the camelCase key userId with the header last, on a path separate from
     * notification-list.
     */
    @FormUrlEncoded
    @POST("general-notification-list")
    Call<GeneralNotificationResponse> getGeneralNotification(@Field("userId") String userId,
                                                             @Header("Authorization") String userToken
    );

    /**
     * Parameterless GET of banners mapped to StoreListBanner.
     */
    @GET("banners")
    Call<StoreListBanner> get_banners_list();

}
