package com.belrorix.customer.RequestModels;

/**
 * Reply of currency-converter. No code reads its fields, so none are mapped.
 */
public class CurrConvRes {
}
