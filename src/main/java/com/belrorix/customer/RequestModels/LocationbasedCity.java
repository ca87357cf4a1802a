package com.belrorix.customer.RequestModels;

/**
 * Reply of locationlist: the locations (zones) of one city, in the same shape as getlocation,
 * so this is a LocationList whose data holds LocationDatum entries.
 */
public class LocationbasedCity extends LocationList {
}
