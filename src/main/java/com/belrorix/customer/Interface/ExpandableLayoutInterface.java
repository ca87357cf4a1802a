package com.belrorix.customer.Interface;

/**
 * Notifies a listener that an expandable layout changed state.
 */
public interface ExpandableLayoutInterface {

    /**
     * Receives the new state flag for the expandable layout.
     */
    void expandablelayoutview(boolean val);
}
