/*
 * Mongo repository for TravelingData documents with String ids, base operations only.
 */
package com.valdanix.bb808.data.dao;

import com.valdanix.bb808.data.model.TravelingData;
import com.valdanix.util.mongo.BaseMongoRepository;

public interface TravelingDataDao extends BaseMongoRepository<TravelingData, String> {
}
