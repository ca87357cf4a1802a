package com.belrorix.customer.RequestModels;

/**
 * Reply of get_coperatives. No code reads its fields, so none are mapped.
 */
public class Cooperatives {
}
