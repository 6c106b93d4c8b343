package com.valdanix.vehicle.data.service;

import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.vehicle.data.dto.InterfaceParamDto;
import com.valdanix.vehicle.data.dto.MultiDeviceQueryDto;
import com.valdanix.vehicle.data.dto.VehicleAttr;

import java.util.List;

/**
 * getByDeviceId returns a bare List, while the two data queries wrap their results in Result.
 * Implementations must keep these return shapes.
 */
public interface IVehicleStoreService
{

	/**
	 * 获取多个车辆的实时数据
	 * @param queryDto
	 */
	Result<List<VehicleAttr>> getRealtimeData(MultiDeviceQueryDto queryDto);


	/**
	 * 获取车辆历史数据
	 * @param deviceId
	 * @param isNewVal
	 * @param startTime
	 * @param toTime
	 * @param pageNo
	 * @param pageSize
	 */
	Result<QueryResult<VehicleAttr>> getHistoryData(String deviceId, Boolean isNewVal, long startTime,
			long toTime, int pageNo, int pageSize);
	
	/**
	 * 根据设备id查找对外接口列表
	 * @param deviceId
	 */
	List<InterfaceParamDto> getByDeviceId(String deviceId);
	

}
