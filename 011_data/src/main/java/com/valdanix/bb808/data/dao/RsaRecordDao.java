/*
 * Mongo repository for RsaRecord documents with String ids, base operations only.
 */
package com.valdanix.bb808.data.dao;

import com.valdanix.bb808.data.model.RsaRecord;
import com.valdanix.util.mongo.BaseMongoRepository;

public interface RsaRecordDao extends BaseMongoRepository<RsaRecord, String> {
}
