/*
 * Holds a user id, a token, an image path and four image files as a plain bean, each read and
 * written through its own getter and setter with no checks.
 */
package com.evdevex.weiyi.enity;

import java.io.File;

public class ImgInfo {

	private String img_path;
	private String uid;
	private String token;
	
	/**
	 * No constructor sets these, so each File stays null until its setter runs.
	 */
	private File 
		   idacard,	//身份证正面
		   idbcard, //身份证反面
		   bank, //银行卡
	       certificate; //申请证书
	
	public String getImg_path() {
		return img_path;
	}
	public File getBank() {
		return bank;
	}
	public void setBank(File bank) {
		this.bank = bank;
	}
	public File getIdacard() {
		return idacard;
	}
	public void setIdacard(File idacard) {
		this.idacard = idacard;
	}
	public File getIdbcard() {
		return idbcard;
	}
	public void setIdbcard(File idbcard) {
		this.idbcard = idbcard;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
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
	public File getCertificate() {
		return certificate;
	}
	public void setCertificate(File certificate) {
		this.certificate = certificate;
	}
	
}
