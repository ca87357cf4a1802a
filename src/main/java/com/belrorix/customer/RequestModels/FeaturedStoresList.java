package com.belrorix.customer.RequestModels;

/**
 * Reply of store_featurelist_mob. The featured stores come in the same "response" shape as
 * store_list_mob, so this is a StoreList (getResponse() gives the StoreListResponse).
 */
public class FeaturedStoresList extends StoreList {
}
