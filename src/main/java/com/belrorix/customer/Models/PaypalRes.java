package com.belrorix.customer.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the PayPal OAuth2 "token" reply (client-credentials grant). The access token is
 * what later PayPal calls send as a Bearer credential.
 */
public class PaypalRes {
    @SerializedName("scope")
    @Expose
    private String scope;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("app_id")
    @Expose
    private String appId;
    /**
     * Lifetime of the access token in seconds.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("nonce")
    @Expose
    private String nonce;

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
