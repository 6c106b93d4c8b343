/*
 * Checks how QueryUtil turns lists of Condition and SortInfo into a Spring Data Mongo Query,
 * including which inputs it leaves out without error.
 */
package com.valdanix.device.data.mongo;

import static org.junit.Assert.assertEquals;

import com.valdanix.device.data.query.Condition;
import com.valdanix.device.data.query.SortInfo;

import java.util.Arrays;
import java.util.Collections;

import org.bson.Document;
import org.junit.Test;
import org.springframework.data.mongodb.core.query.Query;

public class QueryUtilTest {

    @Test
    public void conditionsOnOneFieldMergeAndUnknownOperatorIsSkipped() {
        Query query = QueryUtil.getQueryByCondition(Arrays.asList(
                new Condition("age", "GTE", 1),
                new Condition("age", "LT", 5),
                new Condition("name", "LLIKE", "a.b"),
                new Condition("plate", "NLIKE", "a.b"),
                new Condition("deviceId", "BETWEEN", 3)));
        Document filter = query.getQueryObject();
        // GTE and LT on age join into one operator document; the second condition does not replace
        // the first.
        assertEquals(new Document("$gte", 1).append("$lt", 5), filter.get("age"));
        // The value is quoted with \Q...\E, so the dot in a.b matches only a dot. The LLIKE
        // pattern anchors the value at the start and allows any text after it.
        assertEquals("^\\Qa.b\\E.*$", filter.get("name").toString());
        assertEquals("^.*\\Qa.b\\E.*$", ((Document) filter.get("plate")).get("$not").toString());
        // The filter has three keys because BETWEEN with a single value adds nothing.
        assertEquals(3, filter.size());
    }

    @Test
    public void sortAndPageApplyOnlyForKnownDirectionAndFullPage() {
        Query query = QueryUtil.withSort(Arrays.asList(new SortInfo("time", "desc"), new SortInfo("name", "ASC")), new Query());
        // Only desc on time appears, as -1; the upper-case ASC on name adds no key.
        assertEquals(new Document("time", -1), query.getSortObject());
        QueryUtil.withPage(query, 2, 10);
        // Skip is page times size, here 2 × 10 = 20, so pages count from 0.
        assertEquals(20, query.getSkip());
        assertEquals(10, query.getLimit());
        Query unpaged = QueryUtil.withPage(QueryUtil.getQueryByCondition(Collections.emptyList()), null, 10);
        // A null page leaves the limit at 0, which means no limit.
        assertEquals(0, unpaged.getLimit());
    }
}
