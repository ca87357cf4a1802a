package com.belrorix.customer.utils;

/**
 * Payment history record built from a ResultPaymentMessage: the transaction id taken from the
 * "TransId\t= ..." line of its detail text, and the time the record was saved.
 */
public class ResultPaymentObject {

    private static final String TRANS_ID_LABEL = "TransId";

    private final String strTransID;
    /**
     * Stays 0 until setlTime is called.
     */
    private long lTime;

    public ResultPaymentObject(ResultPaymentMessage message) {
        // The detail text is read once, here; the id does not follow later changes to the message.
        this.strTransID = readValue(message.getStrResultExtra(), TRANS_ID_LABEL);
    }

    /**
     * The gateway's transaction id, or "" when the result carried none (requery and connection
     * error results have no TransId line, and a missing id is written as "null").
     */
    public String getStrTransID() {
        return strTransID;
    }

    /** Sets the save time in epoch milliseconds. */
    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    /** Value of the first "label\t= value" line whose label is label, or "". */
    private static String readValue(String extra, String label) {
        // Only the first '=' splits a line, so "TransId\t= T1=2" gives "T1=2"; the label and value
        // are trimmed, which also drops the tab.
        for (String line : extra.split("\n")) {
            int separator = line.indexOf('=');
            if (separator < 0) {
                continue;
            }
            if (line.substring(0, separator).trim().equals(label)) {
                String value = line.substring(separator + 1).trim();
                // A missing id written as the text "null" is stored as "", the same as no TransId
                // line.
                return value.equals("null") ? "" : value;
            }
        }
        return "";
    }
}
