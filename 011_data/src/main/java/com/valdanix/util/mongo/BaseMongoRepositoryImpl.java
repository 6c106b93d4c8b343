/*
 * Runs Query and Criteria objects through the MongoOperations given to the base repository, always
 * against the entity's own Java type and collection name. The unpaged finds return every match in
 * one page; the paged find counts first and then fetches the requested slice.
 */
package com.valdanix.util.mongo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.repository.query.MongoEntityInformation;
import org.springframework.data.mongodb.repository.support.SimpleMongoRepository;

public class BaseMongoRepositoryImpl<T, ID> extends SimpleMongoRepository<T, ID> implements BaseMongoRepository<T, ID> {

    private final MongoOperations mongoOperations;
    private final MongoEntityInformation<T, ID> entityInformation;

    /**
     * Keeps its own references to the operations and metadata passed to SimpleMongoRepository, so
     * the Query methods read the same collection as the inherited ones.
     */
    public BaseMongoRepositoryImpl(MongoEntityInformation<T, ID> metadata, MongoOperations mongoOperations) {
        super(metadata, mongoOperations);
        this.mongoOperations = mongoOperations;
        this.entityInformation = metadata;
    }

    @Override
    public Page<T> find(Query query) {
        // PageImpl built from a list alone has no paging, so its size and total both equal the
        // number of matches: 25 matches give one page of 25.
        return new PageImpl<>(findList(query));
    }

    @Override
    public Page<T> find(Query query, Pageable pageable) {
        // Counted before query.with(pageable) adds skip, limit and sort to the same Query object,
        // so the total covers every match: 25 matches with page size 10 give page 2 with 5 items
        // and a total of 25.
        long total = mongoOperations.count(query, entityInformation.getJavaType(), entityInformation.getCollectionName());
        return new PageImpl<>(findList(query.with(pageable)), pageable, total);
    }

    @Override
    public T findOne(Query query) {
        return mongoOperations.findOne(query, entityInformation.getJavaType(), entityInformation.getCollectionName());
    }

    @Override
    public Page<T> find(Criteria criteria) {
        // Wraps the criteria in a Query with no sort, skip or limit, so every match comes back in
        // one page.
        return find(Query.query(criteria));
    }

    private List<T> findList(Query query) {
        return mongoOperations.find(query, entityInformation.getJavaType(), entityInformation.getCollectionName());
    }
}
