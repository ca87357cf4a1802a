package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of ProductList under "response": the status, the message and the store's products.
 */
public class ProductListResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    /**
     * The key is "Message" with a capital M. Gson matches names exactly, so a reply that sends
     * "message" leaves this null.
     */
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Gson fills this with an ArrayList, which the product list screen relies on when it casts
     * the result. Null when the key is absent.
     */
    @SerializedName("product_list")
    @Expose
    private List<ProductList_Data> productListData;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The accessor names differ from the field name. Gson binds the field through its annotation,
     * so renaming these accessors changes no JSON key.
     */
    public List<ProductList_Data> getProductList_Data() {
        return productListData;
    }

    public void setProductList_Data(List<ProductList_Data> productListData) {
        this.productListData = productListData;
    }
}
