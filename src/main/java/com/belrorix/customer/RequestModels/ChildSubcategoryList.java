package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One child sub-category of a store category: a tab of the product list. Serializable because it
 * travels in Intent extras and fragment arguments; its id is sent as product_sub_category_id.
 */
public class ChildSubcategoryList implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the fields changes the one the JVM derives.
     */
    @SerializedName("child_id")
    @Expose
    private Integer childId;
    @SerializedName("child_name")
    @Expose
    private String childName;

    /**
     * Boxed: a missing "child_id" stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getChildId() {
        return childId;
    }

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
