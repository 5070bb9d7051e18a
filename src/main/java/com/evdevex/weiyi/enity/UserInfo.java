/*
 * Plain holder of 23 string fields about a user, covering login, contact, profile, cash, group and
 * bank details, each with a getter and setter. Every value is a String, cash amounts included, so
 * numbers must be parsed by the caller. Nothing here checks or relates the fields.
 */
package com.evdevex.weiyi.enity;

public class UserInfo {

	/**
	 * uid and id are separate fields, and each is set and read on its own. ReflectionUtil and
	 * JSONReflectionUtil use field names as keys, so group_id and the bank_ fields map to keys
	 * with underscores.
	 */
	private String uid, id, token, username, password, repassword, code, mobile, email,
			gender, address, icon, status, content, totalcash, usecash, hascash,
			interest, group_id, bank_name, bank_num, bank_subtitle, bank_title;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Stored as given; nothing here compares password with repassword.
	 */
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

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The cash values are text; StringUtil.isNum accepts only whole numbers, so an amount such as
	 * 12.50 fails it.
	 */
	public String getTotalcash() {
		return totalcash;
	}
	public void setTotalcash(String totalcash) {
		this.totalcash = totalcash;
	}

	public String getUsecash() {
		return usecash;
	}
	public void setUsecash(String usecash) {
		this.usecash = usecash;
	}

	public String getHascash() {
		return hascash;
	}
	public void setHascash(String hascash) {
		this.hascash = hascash;
	}

	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	/**
	 * The bank details are four separate strings with no combined form.
	 */
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_num() {
		return bank_num;
	}
	public void setBank_num(String bank_num) {
		this.bank_num = bank_num;
	}

	public String getBank_subtitle() {
		return bank_subtitle;
	}
	public void setBank_subtitle(String bank_subtitle) {
		this.bank_subtitle = bank_subtitle;
	}

	public String getBank_title() {
		return bank_title;
	}
	public void setBank_title(String bank_title) {
		this.bank_title = bank_title;
	}
}
