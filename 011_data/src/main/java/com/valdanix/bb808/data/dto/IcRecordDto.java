/*
 * Carries one IC card record to query callers: fields with the same ic* names that the 0702
 * decoder puts in its map, plus id, creation time, device id, sign way, longitude and latitude.
 */
package com.valdanix.bb808.data.dto;

import java.util.Date;

/** IcRecord as the IC queries return it. */
public class IcRecordDto {

	private String id;
	private Date createTime;
	private String deviceId;
	/**
	 * Every number is boxed, so an unset value reads as null rather than 0.
	 */
	private Integer icState;
	/**
	 * A Date, as the 0702 decoder returns icOperateDate, unlike the epoch milliseconds of
	 * gps_datetime.
	 */
	private Date icOperateDate;
	/**
	 * Stays null when a report has none: the 0702 decoder leaves icReadResult out for state 2.
	 */
	private Integer icReadResult;
	private String icDriverName;
	private String icCode;
	private String icCaName;
	private Date icExpiryDate;
	private Integer signWay;
	private Double longitude;
	private Double latitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getIcState() {
		return icState;
	}

	public void setIcState(Integer icState) {
		this.icState = icState;
	}

	public Date getIcOperateDate() {
		return icOperateDate;
	}

	public void setIcOperateDate(Date icOperateDate) {
		this.icOperateDate = icOperateDate;
	}

	public Integer getIcReadResult() {
		return icReadResult;
	}

	public void setIcReadResult(Integer icReadResult) {
		this.icReadResult = icReadResult;
	}

	public String getIcDriverName() {
		return icDriverName;
	}

	public void setIcDriverName(String icDriverName) {
		this.icDriverName = icDriverName;
	}

	public String getIcCode() {
		return icCode;
	}

	public void setIcCode(String icCode) {
		this.icCode = icCode;
	}

	public String getIcCaName() {
		return icCaName;
	}

	public void setIcCaName(String icCaName) {
		this.icCaName = icCaName;
	}

	public Date getIcExpiryDate() {
		return icExpiryDate;
	}

	public void setIcExpiryDate(Date icExpiryDate) {
		this.icExpiryDate = icExpiryDate;
	}

	public Integer getSignWay() {
		return signWay;
	}

	public void setSignWay(Integer signWay) {
		this.signWay = signWay;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
}
