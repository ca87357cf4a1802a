package com.belrorix.customer.RequestModels;

/**
 * Reply of getcity/1: the same city list as getcity/{lang}, so this is a cityList
 * (getResponse() gives the cityResponse).
 */
public class GetCityReponse extends cityList {
}
