/*
 * Stores one minute of a recorder upload as a Mongo document, read back through the traveling-data
 * query as TravelingDataDto with the same field names. In the test, a minute whose position is 0,
 * 0 produces no document, while the minutes after it keep their own offsets from the hour.
 */
package com.valdanix.bb808.data.model;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 行驶记录 (recorder command word 09): one position a minute; id is deviceId + commandWord +
 * gpsTime.
 */
@Document
public class TravelingData {

	@Id
	private String id;
	private String deviceId;
	/**
	 * Epoch milliseconds of the minute: hour + index × 60000, so with the first minute skipped,
	 * the first stored row of an hour H is the second minute at H + 60000.
	 */
	private Long gpsTime;
	private Double longitude;
	private Double latitude;
	private Double avgSpeed;
	private Integer altitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Long getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(Long gpsTime) {
		this.gpsTime = gpsTime;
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

	public Double getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(Double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public Integer getAltitude() {
		return altitude;
	}

	public void setAltitude(Integer altitude) {
		this.altitude = altitude;
	}
}
