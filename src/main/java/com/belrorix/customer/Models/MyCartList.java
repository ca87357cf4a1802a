package com.belrorix.customer.Models;

/**
 * Holds one store image as an int, such as a drawable resource id.
 */
public class MyCartList {

    private int stroreImage;


    public int getStroreImage() {
        return stroreImage;
    }

    public void setStroreImage(int stroreImage) {
        this.stroreImage = stroreImage;
    }


}
