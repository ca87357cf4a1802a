package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of addto_favourite. The payload sits under the "response" key and is null when the key is
 * missing.
 */
public class AddFavourites {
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
     * Favourite toggle result: status 1 means the store is now a favourite, 0 means it was removed.
     */
    public static class Response {
        /**
         * Primitive int, so a reply without "status" reads as 0 (not a favourite).
         */
        @SerializedName("status")
        @Expose
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
