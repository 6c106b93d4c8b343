/*
 * Stores one terminal's registration as a Mongo document: where it sits (province, city, maker),
 * its device code and type, the car it was matched to and the authentication code it was given.
 * The data service test expects a registration to write this document under the guid and a
 * cancellation to delete it.
 */
package com.valdanix.bb808.data.model;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 终端注册信息, keyed by the terminal's guid (deviceType + deviceCode); needRegister marks a
 * terminal whose car is not known yet.
 */
@Document
public class RegisterInfo {

	@Id
	private String id;
	/**
	 * The authentication code; the test expects it to be 12 characters long and to equal both the
	 * jianQuan of the 8100 answer and the value cached in Redis under bb808:akey:<phone>.
	 */
	private String aKey;
	private String provinceId;
	private String cityId;
	private String makerId;
	private String carCodeColor;
	private String devCode;
	private String devType;
	private String carCode;
	private String vinCode;
	/**
	 * A plain boolean, so a document stored without it reads back as false; the test expects a
	 * registration whose car lookup returned an empty list to put the terminal among the devices
	 * needing registration.
	 */
	private boolean needRegister;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getaKey() {
		return aKey;
	}

	public void setaKey(String aKey) {
		this.aKey = aKey;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getMakerId() {
		return makerId;
	}

	public void setMakerId(String makerId) {
		this.makerId = makerId;
	}

	public String getCarCodeColor() {
		return carCodeColor;
	}

	public void setCarCodeColor(String carCodeColor) {
		this.carCodeColor = carCodeColor;
	}

	public String getDevCode() {
		return devCode;
	}

	public void setDevCode(String devCode) {
		this.devCode = devCode;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getVinCode() {
		return vinCode;
	}

	public void setVinCode(String vinCode) {
		this.vinCode = vinCode;
	}

	public boolean isNeedRegister() {
		return needRegister;
	}

	public void setNeedRegister(boolean needRegister) {
		this.needRegister = needRegister;
	}
}
