package com.belrorix.customer.Interface;

/**
 * Notifies a listener that an expandable layout changed state.
 */
public interface ExpandableLayoutInterface {

    /**
     * Receives the new state of the expandable layout: true when opened.
     */
    void onStateChanged(boolean opened);
}
