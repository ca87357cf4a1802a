/*
 * Gson model of delivery settings read from JSON, which can also be passed on through Java
 * serialization. Each field maps one snake_case key to a boxed Integer or a String, so a key
 * missing from the JSON leaves that field null rather than zero. Callers read the values through
 * the getters and must check for null before unboxing them.
 */
package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Both field types, Integer and String, are serializable, so a whole instance can be written out
 * and restored with its values intact.
 */
public class ProcToCheckDeliverySettings implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("on_off_status")
    @Expose
    private Integer onOffStatus;
    @SerializedName("delivery_type")
    @Expose
    private Integer deliveryType;
    @SerializedName("delivery_cost_fixed")
    @Expose
    private Integer deliveryCostFixed;
    @SerializedName("delivery_cost_variation")
    @Expose
    private Integer deliveryCostVariation;
    /**
     * Unlike the other cost fields this one is a String, so Gson keeps the JSON text and any
     * arithmetic on it needs a parse first.
     */
    @SerializedName("flat_delivery_cost")
    @Expose
    private String flatDeliveryCost;
    @SerializedName("minimum_order_amount")
    @Expose
    private Integer minimumOrderAmount;
    @SerializedName("delivery_km_fixed")
    @Expose
    private Integer deliveryKmFixed;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns null, not zero, when "on_off_status" was absent, so comparing the result with an int
     * unboxes it and throws in that case.
     */
    public Integer getOnOffStatus() {
        return onOffStatus;
    }

    public void setOnOffStatus(Integer onOffStatus) {
        this.onOffStatus = onOffStatus;
    }

    public Integer getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }

    public Integer getDeliveryCostFixed() {
        return deliveryCostFixed;
    }

    public void setDeliveryCostFixed(Integer deliveryCostFixed) {
        this.deliveryCostFixed = deliveryCostFixed;
    }

    public Integer getDeliveryCostVariation() {
        return deliveryCostVariation;
    }

    public void setDeliveryCostVariation(Integer deliveryCostVariation) {
        this.deliveryCostVariation = deliveryCostVariation;
    }

    public String getFlatDeliveryCost() {
        return flatDeliveryCost;
    }

    public void setFlatDeliveryCost(String flatDeliveryCost) {
        this.flatDeliveryCost = flatDeliveryCost;
    }

    public Integer getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(Integer minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    public Integer getDeliveryKmFixed() {
        return deliveryKmFixed;
    }

    public void setDeliveryKmFixed(Integer deliveryKmFixed) {
        this.deliveryKmFixed = deliveryKmFixed;
    }
}
