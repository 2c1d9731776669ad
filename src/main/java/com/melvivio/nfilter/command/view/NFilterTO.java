/*
 * Plain holder for one input field's state: field name bytes, encrypted, plain and dummy strings,
 * plain length, focus and keypad-type codes, a deleting flag, AES data and an error code. Setters
 * store values as given, with no checks.
 */
package com.melvivio.nfilter.command.view;

public class NFilterTO {

	/**
	 * The getter returns this same array reference, so changes made by a caller are seen here.
	 */
	private byte[] fieldName;
	
	private String encData;
	private String plainData;
	private String plainNormalData;
	
	private int plainLength;

	private String dummyData;
	
	/**
	 * Focus and keypad type both start at 0 until a caller sets them.
	 */
	private long focus = 0X00000000L;
	
	private long keyPadType = 0L;

	private boolean deleting = false;
	
	private String aesEncData;
	
	/**
	 * Starts at 0; every String field starts null until its setter is called.
	 */
	private int errorCode = 0;

	public byte[] getFieldName() {
		return fieldName;
	}
	
	public void setFieldName(byte[] fieldName) {
		this.fieldName = fieldName;
	}

	public String getEncData() {
		return encData;
	}

	public void setEncData(String encData) {
		this.encData = encData;
	}

	public String getPlainData() {
		return plainData;
	}

	public void setPlainData(String plainData) {
		this.plainData = plainData;
	}

	/**
	 * @return the plainLength
	 */
	public int getPlainLength() {
		return plainLength;
	}

	/**
	 * @param plainLength the plainLength to set
	 */
	public void setPlainLength(int plainLength) {
		this.plainLength = plainLength;
	}

	public String getDummyData() {
		return dummyData;
	}

	public void setDummyData(String dummyData) {
		this.dummyData = dummyData;
	}

	/**
	 * @return the focus
	 */
	public long getFocus() {
		return focus;
	}

	/**
	 * @param focus the focus to set
	 */
	public void setFocus(long focus) {
		this.focus = focus;
	}

	public String getPlainNormalData() {
		return plainNormalData;
	}

	public void setPlainNormalData(String plainNormalData) {
		this.plainNormalData = plainNormalData;
	}

	public boolean isDeleting() {
		return deleting;
	}

	public void setDeleting(boolean deleting) {
		this.deleting = deleting;
	}

	public long getKeyPadType() {
		return keyPadType;
	}

	public void setKeyPadType(long keyPadType) {
		this.keyPadType = keyPadType;
	}

	public String getAESEncData() {
		return aesEncData;
	}

	public void setAESEncData(String aesEncData) {
		this.aesEncData = aesEncData;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
