/*
 * Holds one device reading as a mutable bean: each field is read and written only through its
 * public accessor pair, with no validation, defaults or derived values, so any field stays null
 * until its setter is called.
 */
package com.valdanix.vehicle.data.dto;

import java.util.Date;

public class VehicleOilWaterDto
{
	private String deviceId;

	private String subProtocolCode;

	/**
	 * The accessors pass the same mutable Date reference in and out, so changing a returned Date
	 * also changes this object's time.
	 */
	private Date time;
	
	private String measureType;
	
	/**
	 * Boxed Float and Integer fields start as null, not zero, so callers must check for null
	 * before unboxing.
	 */
	private Float actualVal;
	
	private Float temperature;
	
	private Integer count;
	
	private Float tempVal;
	
	private Boolean isNewVal;

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getSubProtocolCode()
	{
		return subProtocolCode;
	}

	public void setSubProtocolCode(String subProtocolCode)
	{
		this.subProtocolCode = subProtocolCode;
	}

	public Date getTime()
	{
		return time;
	}

	public void setTime(Date time)
	{
		this.time = time;
	}

	public String getMeasureType()
	{
		return measureType;
	}

	public void setMeasureType(String measureType)
	{
		this.measureType = measureType;
	}

	public Float getActualVal()
	{
		return actualVal;
	}

	public void setActualVal(Float actualVal)
	{
		this.actualVal = actualVal;
	}

	public Float getTemperature()
	{
		return temperature;
	}

	public void setTemperature(Float temperature)
	{
		this.temperature = temperature;
	}

	public Integer getCount()
	{
		return count;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}

	public Float getTempVal()
	{
		return tempVal;
	}

	public void setTempVal(Float tempVal)
	{
		this.tempVal = tempVal;
	}

	/**
	 * The accessors are named getNewVal and setNewVal rather than after the field, so JavaBeans
	 * introspection sees the property as "newVal".
	 */
	public Boolean getNewVal()
	{
		return isNewVal;
	}

	public void setNewVal(Boolean newVal)
	{
		isNewVal = newVal;
	}
}
