package com.belrorix.customer.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of ProceedToCheck under "response". It carries the same checkout details as
 * ProcToCheckResp (inherited, Serializable) plus the vendor's raw delivery slot table.
 */
public class ProceedToCheckResponse extends ProcToCheckResp {
    /**
     * Weekly slot table, one entry per day and time interval; null when the key is absent.
     */
    @SerializedName("delivery_slot")
    @Expose
    private List<ProcToCheckDeliverySlot> deliverySlot;

    /**
     * Gson also reads the fields of the superclass. A field added here must not reuse a key that
     * ProcToCheckResp already maps, or Gson throws on the duplicate name.
     */
    public List<ProcToCheckDeliverySlot> getDeliverySlot() {
        return deliverySlot;
    }

    public void setDeliverySlot(List<ProcToCheckDeliverySlot> deliverySlot) {
        this.deliverySlot = deliverySlot;
    }
}
