package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of the store_list_mob reply (inside StoreList): the status, message and the matching
 * stores.
 */
public class StoreListResponse {
    /**
     * Primitive int, so a reply without "httpCode" reads as 0 and matches neither 200 nor 400.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Filled from the "store_list" key. It stays null when that key is missing, and may be empty
     * when nothing matches.
     */
    @SerializedName("store_list")
    @Expose
    private ArrayList<StoreList_Data> storeList;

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
     * Returns the stored list itself; edits made through it change this object.
     */
    public ArrayList<StoreList_Data> getStoreList() {
        return storeList;
    }

    public void setStoreList(ArrayList<StoreList_Data> storeList) {
        this.storeList = storeList;
    }
}
