package com.valdanix.util.mongo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * A Mongo repository that also runs Query and Criteria objects; BaseMongoRepositoryImpl is the
 * repositories' base class.
 */
@NoRepositoryBean
public interface BaseMongoRepository<T, ID> extends MongoRepository<T, ID> {

    /** Every match, as one page. */
    Page<T> find(Query query);

    /** One page of the matches; the total counts them all. */
    Page<T> find(Query query, Pageable pageable);

    /** The first match, or null. */
    T findOne(Query query);

    Page<T> find(Criteria criteria);
}
