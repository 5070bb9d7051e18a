/*
 * Holds two H5 site addresses, an app display address and a service phone number as plain strings;
 * UserData stores the same four values under keys with the same names.
 */
package com.evdevex.weiyi.enity;

public class SysInfo {

	private String    
	siteurl, //h5访问地址 
	wap_siteurl, //h5含参数访问地址
	app_siteurl, //app展示地址
	phone;	//客服电话
	
	public String getSiteurl() {
		return siteurl;
	}
	public void setSiteurl(String siteurl) {
		this.siteurl = siteurl;
	}
	public String getWap_siteurl() {
		return wap_siteurl;
	}
	public void setWap_siteurl(String wap_siteurl) {
		this.wap_siteurl = wap_siteurl;
	}
	public String getApp_siteurl() {
		return app_siteurl;
	}
	public void setApp_siteurl(String app_siteurl) {
		this.app_siteurl = app_siteurl;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
