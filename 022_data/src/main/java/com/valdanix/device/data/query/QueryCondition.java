/*
 * Carries one request's filters, sort entries and page settings. Both lists start empty, and
 * QueryUtil.withPage skips paging when either page value is null.
 */
package com.valdanix.device.data.query;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * <p>查询条件包装类，包装过滤条件、排序条件、分页条件</p>
 */
public class QueryCondition {
	
	/**过滤条件*/
	private List<Condition> filterPropertyMap = Lists.newArrayList();
	
	/**排序条件*/
	private List<SortInfo> sortValueMap = Lists.newArrayList();
	
	/**分页当前页码*/
	private Integer pageIndex;
	
	/**分页每页大小*/
	private Integer pageSize;

	/**
	 * Returns the live list, so callers can add conditions to it directly.
	 */
	public List<Condition> getFilterPropertyMap() {
		return filterPropertyMap;
	}

	/**
	 * Passing null here would make QueryUtil.getQueryByCondition throw when it loops over the
	 * list.
	 */
	public void setFilterPropertyMap(List<Condition> filterPropertyMap) {
		this.filterPropertyMap = filterPropertyMap;
	}

	public List<SortInfo> getSortValueMap() {
		return sortValueMap;
	}

	public void setSortValueMap(List<SortInfo> sortValueMap) {
		this.sortValueMap = sortValueMap;
	}

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

}
