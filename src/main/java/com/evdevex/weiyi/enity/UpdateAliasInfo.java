/*
 * Plain holder for uid, token and push_id strings, each with a getter and setter and null until
 * set.
 */
package com.evdevex.weiyi.enity;

public class UpdateAliasInfo {

	private String uid, token, push_id;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getPush_id() {
		return push_id;
	}
	public void setPush_id(String push_id) {
		this.push_id = push_id;
	}
}
