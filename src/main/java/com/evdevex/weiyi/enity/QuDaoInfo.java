/*
 * Plain holder for uid, code and token strings, each with a getter and setter and null until set.
 */
package com.evdevex.weiyi.enity;

public class QuDaoInfo {

	private String uid, code, token;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
