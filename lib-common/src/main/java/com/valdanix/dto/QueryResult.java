/*
 * Bundles a list of items with a separate long total, and nothing ties the total to the size of
 * the list.
 */
package com.valdanix.dto;

import java.util.List;

/** One page of items and the total count. */
public class QueryResult<T> {

    private List<T> items;
    private long total;

    /**
     * Leaves items null and total 0 until the setters are called.
     */
    public QueryResult() {
    }

    public QueryResult(List<T> items, long total) {
        this.items = items;
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
