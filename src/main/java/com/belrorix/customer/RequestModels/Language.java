package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of initiate-app. The fields sit at the top level (no "response" wrapper): the base
 * URL to use for later calls, the id of English and the languages offered.
 */
public class Language {
    /**
     * Boxed, so unlike httpCode an absent "status" reads as null. Use equals, or check for null
     * before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Primitive int, so a reply without "httpCode" reads as 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Base URL for Webdata.getRetrofit; stored as "initiate_key".
     */
    @SerializedName("initiate_key")
    @Expose
    private String initiateKey;
    /**
     * Language id of English, the default Lang_code.
     */
    @SerializedName("en_id")
    @Expose
    private String enId;
    /**
     * Null when the key is absent, so check before iterating.
     */
    @SerializedName("languages")
    @Expose
    private List<LanguageItem> languages;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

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

    public String getInitiateKey() {
        return initiateKey;
    }

    public void setInitiateKey(String initiateKey) {
        this.initiateKey = initiateKey;
    }

    public String getEnId() {
        return enId;
    }

    public void setEnId(String enId) {
        this.enId = enId;
    }

    public List<LanguageItem> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LanguageItem> languages) {
        this.languages = languages;
    }

    /**
     * One language the app can be used in.
     */
    public static class LanguageItem {
        /**
         * Kept as text, the same type as en_id, so the two are compared with equals rather than
         * ==.
         */
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Code and name come back as sent. Nothing here checks them against the device locale.
         */
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
