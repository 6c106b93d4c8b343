/*
 * Carries a terminal's RSA key out of IBB808RsaService, with the same five fields and names as the
 * stored RsaRecord, so a copy by property name fills it; the test reads exponent, modulus and
 * maxLength from it.
 */
package com.valdanix.bb808.data.dto;

/** A terminal's RSA public key, as IBB808RsaService returns it (copy of 011's RsaRecord). */
public class RsaRecordDto {

	private String guid;
	private String publicKeyE;
	private String publicKeyN;
	private int flag;
	/**
	 * Boxed, so it is null when the stored record never had a length set.
	 */
	private Integer maxLength;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getPublicKeyE() {
		return publicKeyE;
	}

	public void setPublicKeyE(String publicKeyE) {
		this.publicKeyE = publicKeyE;
	}

	public String getPublicKeyN() {
		return publicKeyN;
	}

	public void setPublicKeyN(String publicKeyN) {
		this.publicKeyN = publicKeyN;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}
}
