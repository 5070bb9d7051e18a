/*
 * Plain holder of registration strings: username, password and its repeat, code, isok and mobile.
 * It does no checks, and the getters return what the setters stored, null until set.
 * ReflectionUtil and JSONReflectionUtil map fields by name, so renaming a field changes its key
 * there.
 */
package com.evdevex.weiyi.enity;

public class RegisterInfo {

	private String username, password, repassword, code, isok, mobile;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public String getRepassword() {
		return repassword;
	}
	public void setRepassword(String repassword) {
		this.repassword = repassword;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getIsok() {
		return isok;
	}
	public void setIsok(String isok) {
		this.isok = isok;
	}

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
