/*
 * Holds a mobile number and a type string, both null until set.
 */
package com.evdevex.weiyi.enity;

public class SetSmsSend {

	private String mobile, type;

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
