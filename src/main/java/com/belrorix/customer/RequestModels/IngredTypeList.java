package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One ingredient group of a product (for example "Toppings") with the ingredients to pick
 * from. Serializable because products travel in Intents with their ingredient groups.
 */
public class IngredTypeList implements Serializable {
    /**
     * Boxed Integer, so an absent id stays null. Unboxing it into an int would throw
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("ingredient_type_name")
    @Expose
    private String ingredientTypeName;
    /**
     * Null when the group has no "ingredients" key, and empty for an empty array. Gson fills a
     * List field with an ArrayList, which keeps the group serializable.
     */
    @SerializedName("ingredients")
    @Expose
    private List<Ingredient> ingredients;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIngredientTypeName() {
        return ingredientTypeName;
    }

    public void setIngredientTypeName(String ingredientTypeName) {
        this.ingredientTypeName = ingredientTypeName;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    /**
     * One ingredient: its id, name and extra price (sent to add_to_cart as ingredient_ids,
     * ingredient_names and prices).
     */
    public static class Ingredient implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("ingredient_name")
        @Expose
        private String ingredientName;
        /**
         * The extra price is text. Parse it before adding it to the product price.
         * Float.parseFloat throws on null or non-numeric text.
         */
        @SerializedName("price")
        @Expose
        private String price;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getIngredientName() {
            return ingredientName;
        }

        public void setIngredientName(String ingredientName) {
            this.ingredientName = ingredientName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
