/*
 * Fetches a device's traveling data records filtered by gpsTime and sorted ascending by gpsTime.
 * The Utils helpers check the device id, the time span and the paging values, and the begin and
 * end times are replaced by the values adjustTimeLessThanNow returns. Results are paged only when
 * both paging values are given.
 */
package com.valdanix.bb808.data.service.impl;

import com.valdanix.bb808.data.dao.TravelingDataDao;
import com.valdanix.bb808.data.model.TravelingData;
import com.valdanix.device.util.bean.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service(BB808TravelingDataService.BEAN_NAME)
public class BB808TravelingDataService {
    public static final String BEAN_NAME = "BB808TravelingDataService";
    @Autowired
    private TravelingDataDao travelingDataDao;

    /**
     * 获取历史行驶记录
     *
     * @param deviceId  设备ID
     * @param beginTime 开始时间，必填
     * @param endTime   结束时间，可为空
     * @param start     分页，起始页
     * @param limit     分页，每页最大行数
     * @return 按gpsTime升序的分页结果
     */
    public Page<TravelingData> getHistoryTimeDatas(String deviceId, Long beginTime, Long endTime, Integer start, Integer limit) {
        Utils.checkDeviceId(deviceId);
        // The adjusted begin time, not the caller's value, is what the query filters on.
        beginTime = Utils.adjustTimeLessThanNow(beginTime);

        Query query = Query.query(Criteria.where("deviceId").is(deviceId));
        // Without an end time the range is open-ended, matching every record from beginTime
        // onward.
        if (endTime == null) {
            query = query.addCriteria(Criteria.where("gpsTime").gte(beginTime));
        } else {
            // The span is checked before endTime is adjusted, so the check sees the caller's end
            // value.
            Utils.checkDateSpanParams(beginTime, endTime);
            endTime = Utils.adjustTimeLessThanNow(endTime);
            // The range is half-open, e.g. begin 100 and end 200 match gpsTime 100 through 199, so
            // a record at exactly 200 is excluded.
            query = query.addCriteria(Criteria.where("gpsTime").gte(beginTime).lt(endTime));
        }
        query.with(Sort.by(Sort.Direction.ASC, "gpsTime"));
        Page<TravelingData> page = null;
        // If either paging value is null, the query is run without paging.
        if (start != null && limit != null) {
            Utils.checkPageParam(start, limit);
            // PageRequest treats start as a zero-based page index, so start 2 with limit 10 skips
            // the first 20 records.
            page = travelingDataDao.find(query, PageRequest.of(start, limit));
        } else {
            page = travelingDataDao.find(query);
        }
        return page;
    }
}
