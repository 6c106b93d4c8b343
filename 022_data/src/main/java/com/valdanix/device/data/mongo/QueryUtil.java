/*
 * Turns filter conditions, sort entries and paging values into a Spring Data MongoDB Query.
 * withSort and withPage change the Query they are given and return it, so calls can be chained.
 */
package com.valdanix.device.data.mongo;

import com.google.common.collect.Maps;
import com.valdanix.device.data.query.Condition;
import com.valdanix.device.data.query.SortInfo;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * mongo查询条件构造类
 *
 */
public class QueryUtil {
	/**
     * 根据查询条件对象构造查询器
     * @param conditionList
     */
    public static Query getQueryByCondition(List<Condition> conditionList){
    	Query query = new Query(); 
    	Map<String,Criteria> criteriaMap = Maps.newHashMap();

    	// Conditions with the same code extend one Criteria, so GTE 5 then LTE 9 on one field make
    	// a single range. An unknown operator yields null, and the Criteria built earlier for that
    	// code is kept.
    	for (Condition condition : conditionList) {
			Criteria criteria = null;
			if(criteriaMap.get(condition.getCode()) != null){
				criteria = criteriaMap.get(condition.getCode());
			}
			criteria = condition.getCriteria(criteria);
			if(criteria == null){
				continue;
			}
			criteriaMap.put(condition.getCode(), criteria);
		}
    	
    	// The map is a HashMap, so criteria are added in no fixed field order.
    	for (Map.Entry<String, Criteria> entry : criteriaMap.entrySet()) {
    		query.addCriteria(entry.getValue());
		}
        return query; 
    }
    
    public static Query withSort(List<SortInfo> sortInfos,Query  query){
    	
    	for (SortInfo sortInfo : sortInfos) {
    		// The check is case-sensitive, and any other value adds no sort.
    		if (sortInfo.getSort().equals("asc")) {
    			query.with(new Sort(Sort.Direction.ASC,sortInfo.getCode()));
    		}
    		if (sortInfo.getSort().equals("desc")) {
    			query.with(new Sort(Sort.Direction.DESC,sortInfo.getCode()));
    		}
		}
    	return query;
    }

    
    public static Query withPage(Query  query,Integer pageIndex,Integer pageSize){
    	// Page index is zero-based, so pageIndex 2 with pageSize 10 skips 20 documents.
    	if (pageIndex == null || pageSize == null) {
    		return query;
    	}
    	query.with(new PageRequest(pageIndex,pageSize));
    	return query;
    }
    
    
    
}
