package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of currency-converter: the posted currency_amount converted from from_currency into the
 * app's currency. The payload sits under the "response" key and is null when the key is missing.
 */
public class CurrConvRes {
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
     * Result code, message and the conversion. Amounts are strings, so the caller parses them.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "httpCode" reads as 0.
         */
        @SerializedName("httpCode")
        @Expose
        private int httpCode;
        /**
         * JSON key is capitalised "Message", as in the other old-style replies.
         */
        @SerializedName("Message")
        @Expose
        private String message;
        @SerializedName("currency_amount")
        @Expose
        private String currencyAmount;
        @SerializedName("from_currency")
        @Expose
        private String fromCurrency;
        @SerializedName("to_currency")
        @Expose
        private String toCurrency;
        @SerializedName("converted_amount")
        @Expose
        private String convertedAmount;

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

        public String getCurrencyAmount() {
            return currencyAmount;
        }

        public void setCurrencyAmount(String currencyAmount) {
            this.currencyAmount = currencyAmount;
        }

        public String getFromCurrency() {
            return fromCurrency;
        }

        public void setFromCurrency(String fromCurrency) {
            this.fromCurrency = fromCurrency;
        }

        public String getToCurrency() {
            return toCurrency;
        }

        public void setToCurrency(String toCurrency) {
            this.toCurrency = toCurrency;
        }

        public String getConvertedAmount() {
            return convertedAmount;
        }

        public void setConvertedAmount(String convertedAmount) {
            this.convertedAmount = convertedAmount;
        }
    }
}
