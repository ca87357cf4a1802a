/*
 * Gson model for a JSON object that carries "module_name" and "active_status" as strings.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettOffMod {
    @SerializedName("module_name")
    @Expose
    private String module_name;
    /**
     * The status is kept as raw text and is not turned into a boolean, so callers compare strings
     * themselves; it reads null when the key is absent.
     */
    @SerializedName("active_status")
    @Expose
    private String active_status;

    public String getModuleName() {
        return module_name;
    }

    public void setModuleName(String module_name) {
        this.module_name = module_name;
    }

    public String getActiveStatus() {
        return active_status;
    }

    public void setActiveStatus(String active_status) {
        this.active_status = active_status;
    }

}
