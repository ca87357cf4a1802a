package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_address (Authorization header form): the user's saved delivery addresses. The
 * payload sits under the "response" key and is null when the key is missing.
 */
public class AddressListResponse {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Result code and the address list. Callers read the list only when httpCode is 200.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * Null when the key is missing; callers call size() on it without a null check.
         */
        @SerializedName("address_list")
        @Expose
        private List<AddressList> addressList;

        /**
         * A missing key gives 0, never 200, so the address list is then left unread.
         */
        public int getHttpCode() {
            return httpCode;
        }

        public void setHttpCode(int httpCode) {
            this.httpCode = httpCode;
        }

        public List<AddressList> getAddressList() {
            return addressList;
        }

        /**
         * Keeps the given list itself, not a copy, so later changes to that list show here.
         */
        public void setAddressList(List<AddressList> addressList) {
            this.addressList = addressList;
        }
    }

    /**
     * One saved address. Besides the fields shown in the list rows (name, flat number, address,
     * remark), it carries what the edit screen needs to resubmit it through update-address; the
     * whole object is handed to that screen as Gson JSON, so these keys are also the keys it reads.
     */
    public static class AddressList {
        /**
         * Kept as a string because the selected-address id is a string ("0" marks Self Pickup).
         */
        @SerializedName("address_id")
        @Expose
        private String addressId;
        /**
         * Gson reads a JSON number into a String field as its text, so a type 2 arrives as "2".
         */
        @SerializedName("address_type")
        @Expose
        private String addressType;
        /**
         * Field names below differ from their keys in places. Renaming a key changes both this
         * reply and what the edit screen reads back.
         */
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("contact")
        @Expose
        private String contact;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("flat_number")
        @Expose
        private String flatNumber;
        @SerializedName("remark")
        @Expose
        private String remark;
        @SerializedName("city_id")
        @Expose
        private String cityId;
        /**
         * Latitude and longitude stay as sent, as text. Turning them into coordinates is left to
         * the caller.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getAddressType() {
            return addressType;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Accessor names follow the JSON key, as the list adapters call them.
         */
        public String getFlat_number() {
            return flatNumber;
        }

        public void setFlat_number(String flatNumber) {
            this.flatNumber = flatNumber;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
