package com.valdanix.bb808.data.dao;

import com.valdanix.bb808.data.model.IcRecord;
import com.valdanix.util.mongo.BaseMongoRepository;

/**
 * Mongo repository for IcRecord documents, keyed by a String id.
 */
public interface IcRecordDao extends BaseMongoRepository<IcRecord, String> {
}
