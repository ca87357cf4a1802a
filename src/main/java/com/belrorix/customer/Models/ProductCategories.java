package com.belrorix.customer.Models;

import com.belrorix.customer.RequestModels.ChildSubcategoryList;

import java.util.List;

/**
 * One tile of the store category grid, filled in code from a CategoryList entry of the store
 * info reply. Only type 1 tiles open a product list when tapped.
 */
public class ProductCategories {

    /**
     * Primitive, so 0 until set. Only 1 makes the tile open a product list.
     */
    private int type;
    /**
     * Boxed, so null until set. Unboxing it into an int would then throw NullPointerException.
     */
    private Integer mainSubCategoryId;
    /**
     * Id of the sub category this tile stands for.
     */
    private Integer categoryId;
    private String categoryName;
    private String categoryUrlKey;
    /**
     * Category image URL, loaded with Glide.
     */
    private String imageUrl;
    /**
     * Optional local drawable id for the tile; 0 when none was set.
     */
    private int cateImgId;
    /**
     * Passed on as a Serializable intent extra when the tile is tapped, so the list set here must
     * be a Serializable implementation such as ArrayList.
     */
    private List<ChildSubcategoryList> childSubcategoryLists;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getMainSubCategoryId() {
        return mainSubCategoryId;
    }

    public void setMainSubCategoryId(Integer mainSubCategoryId) {
        this.mainSubCategoryId = mainSubCategoryId;
    }

    /**
     * Null until set. Unboxing it into an int would then throw NullPointerException.
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryUrlKey() {
        return categoryUrlKey;
    }

    public void setCategoryUrlKey(String categoryUrlKey) {
        this.categoryUrlKey = categoryUrlKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Check for 0 before using this as a resource id.
     */
    public int getCateImgId() {
        return cateImgId;
    }

    public void setCateImgId(int cateImgId) {
        this.cateImgId = cateImgId;
    }

    /**
     * Returns the stored list itself, so changes made through it change this tile.
     */
    public List<ChildSubcategoryList> getChildSubcategoryLists() {
        return childSubcategoryLists;
    }

    public void setChildSubcategoryLists(List<ChildSubcategoryList> childSubcategoryLists) {
        this.childSubcategoryLists = childSubcategoryLists;
    }
}
