/*
 * Mongo repository for RegisterInfo documents with String ids, base operations only.
 */
package com.valdanix.bb808.data.dao;

import com.valdanix.bb808.data.model.RegisterInfo;
import com.valdanix.util.mongo.BaseMongoRepository;

public interface RegisterInfoDao extends BaseMongoRepository<RegisterInfo, String> {
}
