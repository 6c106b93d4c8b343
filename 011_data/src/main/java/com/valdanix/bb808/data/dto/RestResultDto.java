package com.valdanix.bb808.data.dto;

/**
 * The answer of the vehicle service's REST calls (address.jcss.vehicle): result, data, and the
 * exception text when the call failed.
 */
public class RestResultDto {

	public static final String RESULT_SUCC = "0";

	private String result;
	private Object data;
	private String exception;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}
}
