/*
 * Holds one store sub-category as Gson binds it from JSON: ids, name, URL key, image, and the list
 * of child sub-categories. Gson fills the fields by reflection through their @SerializedName keys,
 * so the setters serve only app code. Every field is a boxed or object type, so each stays null
 * when its key is absent.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product sub-category of a store, listed in its vendor details, with the child
 * sub-categories that become the product-list tabs.
 */
public class CategoryList {
    /**
     * Both ids are Integer, so reading one into an int unboxes it and throws NullPointerException
     * when its key was missing.
     */
    @SerializedName("main_category_id")
    @Expose
    private Integer mainCategoryId;
    @SerializedName("sub_category_id")
    @Expose
    private Integer subCategoryId;
    @SerializedName("sub_category_name")
    @Expose
    private String subCategoryName;
    @SerializedName("sub_category_url_key")
    @Expose
    private String subCategoryUrlKey;
    @SerializedName("category_image")
    @Expose
    private String categoryImage;
    /**
     * Gson fills this with an ArrayList of Serializable items, so it can go into an Intent as is.
     */
    @SerializedName("child_sub_categories")
    @Expose
    private List<ChildSubcategoryList> childSubCategories;

    public Integer getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(Integer mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryUrlKey() {
        return subCategoryUrlKey;
    }

    public void setSubCategoryUrlKey(String subCategoryUrlKey) {
        this.subCategoryUrlKey = subCategoryUrlKey;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    /**
     * Returns the live list, not a copy, so tabs built from it share the same elements; null when
     * child_sub_categories is absent, empty when it is [].
     */
    public List<ChildSubcategoryList> getChildSubCategories() {
        return childSubCategories;
    }

    public void setChildSubCategories(List<ChildSubcategoryList> childSubCategories) {
        this.childSubCategories = childSubCategories;
    }
}
