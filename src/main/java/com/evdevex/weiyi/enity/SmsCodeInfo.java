/*
 * Holds info, statu and code strings; toString prints all three in brackets, writing a null one as
 * the word null.
 */
package com.evdevex.weiyi.enity;

public class SmsCodeInfo {

	private String info, statu, code;

	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}

	public String getStatu() {
		return statu;
	}
	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "SmsCodeInfo [info=" + info + ", statu=" + statu + ", code=" + code + "]";
	}
}
