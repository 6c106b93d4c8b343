/*
 * Keeps the public key a terminal uploads, one document per guid; in the test a second upload
 * replaces exponent and modulus while flag and maxLength, set on the stored document, stay as they
 * were.
 */
package com.valdanix.bb808.data.model;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 终端RSA公钥, keyed by the terminal's guid (deviceType + deviceCode); flag 1 means the key is in use.
 */
@Document
public class RsaRecord {

	@Id
	private String guid;
	private String publicKeyE;
	private String publicKeyN;
	/**
	 * An int, so a freshly stored key has flag 0, and the test expects IBB808RsaService to return
	 * null for it until flag is 1.
	 */
	private int flag;
	/**
	 * Boxed, so null until something sets it; the test sets it together with flag.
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
