/*
 * Empty model class with no fields or behaviour.
 */
package com.belrorix.customer.Models;

public class Register {
}
