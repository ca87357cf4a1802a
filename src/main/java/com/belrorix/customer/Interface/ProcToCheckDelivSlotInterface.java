package com.belrorix.customer.Interface;

import com.belrorix.customer.RequestModels.ProcToCheckAvaliableSlotMob;

/**
 * Passes the result of a delivery slot availability check back to its caller.
 */
public interface ProcToCheckDelivSlotInterface {

    void proctoCheckdelivslotinterface(ProcToCheckAvaliableSlotMob procToCheckAvaliableSlotMob);


}
