package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved delivery address offered at checkout; Serializable because it travels inside
 * ProcToCheckResp.
 */
public class ProToCheckAddressList implements Serializable {
    /**
     * Every field is a String, so Java serialization of this class needs no other Serializable
     * type.
     */
    @SerializedName("address_id")
    @Expose
    private String addressId;
    @SerializedName("address_type")
    @Expose
    private String addressType;
    @SerializedName("flat_number")
    @Expose
    private String flatNumber;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Coordinates are text and must be parsed before use; they can be null for old addresses.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    /**
     * Key and accessors keep the server's "longtitude" spelling, as in the address calls.
     */
    @SerializedName("longtitude")
    @Expose
    private String longtitude;

    public String getAddressId() {
        return addressId;
    }

    /**
     * Address id kept as text; compare it with equals.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public void setFlatNumber(String flatNumber) {
        this.flatNumber = flatNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Double.parseDouble throws on null or non-numeric text, so check first.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Field and key spelling could differ; only the annotation value decides the JSON key.
     */
    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }
}
