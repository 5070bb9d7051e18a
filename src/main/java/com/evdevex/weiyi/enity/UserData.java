/*
 * Wraps one private SharedPreferences file, userinfo, as typed getters and setters for the user's
 * login state, profile, bank details, commission, project counters and site settings. Every public
 * accessor goes through a private helper that opens the preferences and one cached Editor on first
 * use, puts one key and commits it at once. Reads never fail on a missing key: strings return
 * empty, ints return -1 and booleans return false. Keys are string literals, so a getter and
 * setter only meet if both spell the key the same.
 */
package com.evdevex.weiyi.enity;

import android.content.Context;
import android.content.SharedPreferences;

/** 用户本地数据 **/
public class UserData {
	/**
	 * Kept so the preferences can be opened on first use; the constructor does no I/O.
	 */
	private Context context;
	private SharedPreferences sp;
	/**
	 * Created by the first edit() and then reused by every setter, so all writes from one UserData
	 * share one Editor.
	 */
	private SharedPreferences.Editor editor;	

	/**
	 * Renaming this points at a different file, so values saved under the old name would no longer
	 * be read.
	 */
	private String SP_NAME = "userinfo";// 保存在/data/data/[package]/shared_prefs/userinfo.xml

	public UserData(Context context) {
		super();
		this.context = context;
	}
	/*
	 * 本地存储数据
	 */
	private SharedPreferences getSP() {
		// Opened once; later calls reuse the same instance.
		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp;
	}

	private SharedPreferences.Editor getEditor() {
		if (editor == null) {
			editor = getSP().edit();
		}
		return editor;
	}

	private void setBooleanValue(String key, boolean value) {
		getEditor().putBoolean(key, value);
		// commit() writes synchronously on the calling thread, so each setter blocks until its key
		// is saved; the boolean it returns is dropped.
		getEditor().commit();
	}

	private void setValue(String key, String value) {
		getEditor().putString(key, value);
		getEditor().commit();
	}

	private void setIntValue(String key, int value) {
		getEditor().putInt(key, value);
		getEditor().commit();
	}

	private String getValue(String key) {
		// A never-saved key and a key saved as "" both read back as "", so callers cannot tell
		// them apart.
		return getSP().getString(key, "");
	}

	private int getIntValue(String key) {
		// -1 marks an unset int: getCateId returns -1 before any role is saved, but after
		// MyHttpResListener's 502 handling stores 0 it returns 0.
		return getSP().getInt(key, -1);
	}

	private boolean getBooleanValue(String key) {
		return getSP().getBoolean(key, false);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 是否第一次进入
	 * 
	 * @param isFirst
	 */
	public void setIsFirst(int isFirst) {
		setIntValue("isFirst", isFirst);
	}

	/*****************************************************
	 * 用户信息
	 *******************************************************************************/
	// 1会员2推广商3分销商4运营商5管理员
	public void setCateId(int cateId) {
		// Stored as an int, unlike most values here, which are strings.
		setIntValue("cateId", cateId);
	}

	public int getCateId() {
		return getIntValue("cateId");
	}

	/**
	 * 是否记住密码
	 */
	public void setRememberPwd(String isRememberPwd) {
		// A string flag rather than a boolean; the 502 handler in MyHttpResListener writes "0".
		setValue("isRememberPwd", isRememberPwd);
	}

	public String getRememberPwd() {
		return getValue("isRememberPwd");
	}

	/**
	 * 标识用户登陆或退出App
	 */
	public void setIsLogin(boolean isLogin) {
		// Reads false until the first write, so a fresh install counts as logged out.
		setBooleanValue("isLogin", isLogin);
	}

	public boolean getIsLogin() {
		return getBooleanValue("isLogin");
	}

	/**
	 * 用户名
	 * 
	 * @param username
	 */
	public void setUsername(String username) {
		setValue("username", username);
	}

	public String getUsername() {
		return getValue("username");
	}

	/**
	 * 密码
	 * 
	 * @param pwd
	 */
	public void setPwd(String pwd) {
		setValue("pwd", pwd);
	}

	public String getPwd() {
		return getValue("pwd");
	}

	/**
	 * token，用来校验该账户是否在其他设备登陆过
	 */
	public void setToken(String token) {
		setValue("token", token);
	}

	public String getToken() {
		return getValue("token");
	}

	/**
	 * 用户ID
	 */
	public String getId() {
		return getValue("id");
	}

	public void setId(String id) {
		setValue("id", id);
	}

	// 手机号码
	public String getMobile() {
		return getValue("mobile");
	}

	public void setMobile(String mobile) {
		setValue("mobile", mobile);
	}

	/**
	 * 用户方地址
	 */
	public String getAddress() {
		return getValue("address");
	}

	public void setAddress(String address) {
		setValue("address", address);
	}

	/**
	 * 对应名称(合作方/业务经理/运营中心)
	 */
	public String getName() {
		return getValue("name");
	}

	public void setName(String name) {
		setValue("name", name);
	}

	/**
	 * 用户经度
	 * 
	 * @param lng
	 */
	public void setLng(String lng) {
		setValue("lng", lng);
	}

	public String getLng() {
		return getValue("lng");
	}

	/**
	 * 用户纬度
	 * 
	 */
	public String getLat() {
		return getValue("lat");
	}

	public void setLat(String lat) {
		setValue("lat", lat);
	}

	/**
	 * 用户头像地址
	 */
	public void setIcon(String icon) {
		setValue("icon", icon);
	}

	public String getIcon() {
		return getValue("icon");
	}

	public void setStatus(String status) {
		setValue("status", status);
	}

	/*************************************************************************************************/

	/** 调用接口接口返回参数 **/
	public String getStatus() {
		return getValue("status");
	}

	public void setContent(String content) {
		setValue("content", content);
	}

	public String getContent() {
		return getValue("content");
	}

	/**
	 * 总佣金
	 */
	public void setTotalcash(String totalcash) {
		setValue("totalcash", totalcash);
	}

	public String getTotalcash() {
		return getValue("totalcash");
	}

	/**
	 * 可用佣金
	 */
	public void setUsecash(String usecash) {
		setValue("usecash", usecash);
	}

	public String getUsecash() {
		return getValue("usecash");
	}

	/**
	 * 已用佣金
	 */
	public void setHascash(String hascash) {
		setValue("hascash", hascash);
	}

	public String getHascash() {
		return getValue("hascash");
	}

	/**
	 * 预计佣金
	 */
	public void setInterest(String interest) {
		setValue("interest", interest);
	}

	public String getInterest() {
		return getValue("interest");
	}

	/**
	 * @0为保密,1男,2为女
	 */
	public void setGender(String gender) {
		setValue("gender", gender);
	}

	public String getGender() {
		return getValue("gender");
	}

	/** 电子邮箱 **/
	public void setEmail(String email) {
		setValue("email", email);
	}

	public String getEmail() {
		return getValue("email");
	}

	/**
	 * 开户行
	 */
	public void setBank_name(String bank_name) {
		setValue("bank_name", bank_name);
	}

	public String getBank_name() {
		return getValue("bank_name");
	}

	/**
	 * 户名
	 */
	public String getBank_title() {
		return getValue("bank_title");
	}

	public void setBank_title(String bank_title) {
		setValue("bank_title", bank_title);
	}

	/** 支行名 **/
	public String getBank_subtitle() {
		return getValue("bank_subtitle");
	}

	public void setBank_subtitle(String bank_subtitle) {
		setValue("bank_subtitle", bank_subtitle);
	}

	/**
	 * 银行卡号
	 */
	public String getBank_num() {
		return getValue("bank_num");
	}

	public void setBank_num(String bank_num) {
		setValue("bank_num", bank_num);
	}

	/** 推广码 (二维码 ) **/
	public void setCode(String code) {
		setValue("code", code);
	}

	public String getCode() {
		return getValue("code");
	}

	/*---------------------个人中心信息------------------------*/

	// 佣金金额
	public String getSubscribe_cash() {
		// These keys mirror the field names of PersonalCenterInfo, so its values can be saved one
		// to one.
		return getValue("subscribe_cash");
	}

	public void setSubscribe_cash(String subscribe_cash) {
		setValue("subscribe_cash", subscribe_cash);
	}

	// 待审核项目个数
	public String getStatus_1() {
		return getValue("status_1");
	}

	public void setStatus_1(String status_1) {
		setValue("status_1", status_1);
	}

	// 待付款项目个数
	public String getStatus_2() {
		return getValue("status_2");
	}

	public void setStatus_2(String status_2) {
		setValue("status_2", status_2);
	}

	// 待确认项目个数
	public String getStatus_4() {
		return getValue("status_4");
	}

	public void setStatus_4(String status_4) {
		setValue("status_4", status_4);
	}

	// 待成立项目个数
	public String getStatus_5() {
		return getValue("status_5");
	}

	public void setStatus_5(String status_5) {
		setValue("status_5", status_5);
	}

	// 已成交项目个数
	public String getStatus_7() {
		return getValue("status_7");
	}

	public void setStatus_7(String status_7) {
		setValue("status_7", status_7);
	}

	// 待回款项目：status_0
	public String getStatus_0() {
		return getValue("status_0");
	}

	public void setStatus_0(String status_0) {
		setValue("status_0", status_0);
	}

	public String getNotice_total() {
		return getValue("notice_total");
	}

	public void setNotice_total(String notice_total) {
		setValue("notice_total", notice_total);
	}

	/**
	 * Kept as a string, so callers compare text, not a boolean.
	 */
	public void setIsManager(String isManager) {
		setValue("isManager", isManager);
	}

	public String getIsManager() {
		return getValue("isManager");

	}

	/*************************************************************************** 系统参数 ****/
	/** h5访问地址 */
	public String getSiteurl() {
		// These four keys mirror the fields of SysInfo.
		return getValue("siteurl");
	}

	public void setSiteurl(String siteurl) {
		setValue("siteurl", siteurl);
	}

	/** h5含参数访问地址 */
	public String getWap_siteurl() {
		return getValue("wap_siteurl");
	}

	public void setWap_siteurl(String wap_siteurl) {
		setValue("wap_siteurl", wap_siteurl);
	}

	/** app展示地址 */
	public String getApp_siteurl() {
		return getValue("app_siteurl");
	}

	public void setApp_siteurl(String app_siteurl) {
		setValue("app_siteurl", app_siteurl);
	}

	/** 客服电话 */
	public String getPhone() {
		return getValue("phone");
	}

	public void setPhone(String phone) {
		setValue("phone", phone);
	}

}
