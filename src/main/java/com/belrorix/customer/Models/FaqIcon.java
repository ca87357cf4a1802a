package com.belrorix.customer.Models;

/**
 * Holds one FAQ row icon as an int, such as a drawable resource id.
 */
public class FaqIcon {

    /**
     * Reads 0 until setIconRes is called.
     */
    private int iconRes;


    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }


}
