package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of comparison-list: the products the user has put up for comparison. The "response" key
 * holds the array itself and httpCode sits beside it at the top level.
 */
public class CompareListResponse {
    /**
     * Sent as a string; callers run Integer.parseInt on it, so a missing or non-numeric value
     * throws.
     */
    @SerializedName("httpCode")
    @Expose
    private String httpCode;
    /**
     * Typed as a list, so "response" must hold a JSON array; an object or a string there makes
     * Gson throw instead of leaving this null.
     */
    @SerializedName("response")
    @Expose
    private List<Response> response;

    /**
     * Gson reads a JSON number into this String as its text, so 200 and "200" both arrive as
     * "200".
     */
    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Returns the list Gson built; null when the key is missing.
     */
    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * One compared product variant. All display values are strings set straight into text views;
     * the screens add "RM ", " g" and " inch" themselves.
     */
    public static class Response {
        /**
         * Id of the comparison entry, sent back as comparisonId to comparison-delete.
         */
        @SerializedName("comparison_id")
        @Expose
        private Integer comparisonId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("main_image")
        @Expose
        private String mainImage;
        /**
         * Brand (category) logo shown beside the product.
         */
        @SerializedName("category_image")
        @Expose
        private String categoryImage;
        @SerializedName("actual_price")
        @Expose
        private String actualPrice;
        @SerializedName("specifications")
        @Expose
        private String specifications;
        @SerializedName("internal_storage")
        @Expose
        private String internalStorage;
        @SerializedName("ram")
        @Expose
        private String ram;
        @SerializedName("weight_value")
        @Expose
        private String weightValue;
        @SerializedName("screen_size")
        @Expose
        private String screenSize;

        /**
         * Boxed: a missing "comparison_id" stays null, and unboxing it into an int throws
         * NullPointerException.
         */
        public Integer getComparisonId() {
            return comparisonId;
        }

        public void setComparisonId(Integer comparisonId) {
            this.comparisonId = comparisonId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getMainImage() {
            return mainImage;
        }

        public void setMainImage(String mainImage) {
            this.mainImage = mainImage;
        }

        public String getCategoryImage() {
            return categoryImage;
        }

        public void setCategoryImage(String categoryImage) {
            this.categoryImage = categoryImage;
        }

        /**
         * Kept as sent. The screen adds "RM ", so a server value that already starts with it shows
         * as "RM RM 10".
         */
        public String getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public String getSpecifications() {
            return specifications;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public String getInternalStorage() {
            return internalStorage;
        }

        public void setInternalStorage(String internalStorage) {
            this.internalStorage = internalStorage;
        }

        public String getRam() {
            return ram;
        }

        public void setRam(String ram) {
            this.ram = ram;
        }

        /**
         * A null weight joined to " g" shows as "null g", since string concatenation renders null
         * as "null".
         */
        public String getWeightValue() {
            return weightValue;
        }

        public void setWeightValue(String weightValue) {
            this.weightValue = weightValue;
        }

        public String getScreenSize() {
            return screenSize;
        }

        public void setScreenSize(String screenSize) {
            this.screenSize = screenSize;
        }
    }
}
