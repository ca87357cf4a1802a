package com.belrorix.customer.Interface;

import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;

/**
 * Tells the caller which delivery slot day was tapped in the slot day list.
 */
public interface ProcToCheckDelivSlotInterface {

    void onSlotDaySelected(ProcToCheckAvaliableSlotMob slotDay);


}
