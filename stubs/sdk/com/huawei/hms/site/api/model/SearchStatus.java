/* Stand-in for the Huawei HMS Site Kit SDK (com.huawei.hms.site.api.model.SearchStatus), which is not served here. */
package com.huawei.hms.site.api.model;

/**
 * Why a search failed.
 */
public class SearchStatus {
    /** The request lacks something it needs (for example an empty query or site id). */
    public static final String INVALID_REQUEST = "INVALID_REQUEST";
    /** The service was created without an API key. */
    public static final String REQUEST_DENIED = "REQUEST_DENIED";
    /** No place has the requested site id. */
    public static final String NOT_FOUND = "NOT_FOUND";
    /** The place data could not be read. */
    public static final String INTERNAL_ERROR = "INTERNAL_ERROR";

    private final String errorCode;
    private final String errorMessage;

    public SearchStatus(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "SearchStatus{" + errorCode + ": " + errorMessage + "}";
    }
}
