/*
 * Exception that carries an integer code alongside a detail text; getMessage returns the detail,
 * and both values can be changed after construction.
 */
package com.priretec.fido.protocol;

import com.dalleria.oms.asm.command.Extension;
import com.dalleria.oms.auth.sign.RegisterCmdResp;

public class FidoException extends Exception {
	private static final long SERIAL_VERSION = 1L;
	private int code;
	private String detail;

	public FidoException() {
		this.code = 0;
		this.detail = "";
	}

	/**
	 * Only the code is set here; detail stays null, so getMessage returns null for exceptions
	 * built this way.
	 */
	public FidoException(int code) {
		this.code = code;
	}

	public FidoException(String detail) {
		this.code = 0;
		this.detail = detail;
	}

	public FidoException(int code, String detail) {
		this.code = code;
		this.detail = detail;
	}

	public int getCode() {
		return this.code;
	}

	@Override
	public String getMessage() {
		return this.detail;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		String tmp = RegisterCmdResp.decode("") + this.code + Extension.decode("") + this.detail
				+ RegisterCmdResp.decode("");
		return tmp;
	}
}
