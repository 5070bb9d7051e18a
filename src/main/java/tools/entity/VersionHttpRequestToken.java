/*
 * Bundles the parameters of a version-update request. The constructor sets the URL, HTTP mode,
 * timeout, form data map, item mode, encoding and success code. A file name, save path and
 * progress dialog can be set only afterwards through setters. Every field stays mutable, and each
 * getter returns the stored reference directly, so a shared dataMap or Dialog is not copied.
 */
package tools.entity;

import android.app.Dialog;

import java.io.Serializable;
import java.util.Map;

import tools.thread.HttpThread;

/**
 * 版本更新相关请求参数封装
 * 
 *
 */
public class VersionHttpRequestToken implements Serializable {
	private static final long serialVersionUID = 1L;
	private String requestUrl;
	private HttpThread.HttpMode requestHttpMode;
	private int timeout;
	private Map<String, String> dataMap;
	private int itemMode;
	private String encoding;
	private int successCode;
	private String fileName;
	private String fileSavePath;
	private Dialog networdProgressDialog;
	
	/**
	 * The constructor leaves fileName, fileSavePath and networdProgressDialog null until their
	 * setters run.
	 */
	public VersionHttpRequestToken(String requestUrl, HttpThread.HttpMode requestHttpMode,
			int timeout, Map<String, String> dataMap,int itemMode,String encoding,int successCode) {
		super();
		this.requestUrl = requestUrl;
		this.requestHttpMode = requestHttpMode;
		this.timeout = timeout;
		this.dataMap = dataMap;
		this.itemMode = itemMode;
		this.encoding = encoding;
		this.successCode = successCode;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public Dialog getNetwordProgressDialog() {
		return networdProgressDialog;
	}

	public void setNetwordProgressDialog(Dialog networdProgressDialog) {
		this.networdProgressDialog = networdProgressDialog;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getSuccessCode() {
		return successCode;
	}

	public void setSuccessCode(int successCode) {
		this.successCode = successCode;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getRequestUrl() {
		return requestUrl;
	}
	
	public HttpThread.HttpMode getRequestHttpMode() {
		return requestHttpMode;
	}
	
	public int getTimeout() {
		return timeout;
	}

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	public void setItemMode(int itemMode) {
		this.itemMode = itemMode;
	}
	
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setRequestHttpMode(HttpThread.HttpMode requestHttpMode) {
		this.requestHttpMode = requestHttpMode;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}
	
	public int getItemMode() {
		return itemMode;
	}

	@Override
	public String toString() {
		// The string covers only the URL, mode, timeout and data map. itemMode, encoding,
		// successCode, the file fields and the dialog do not appear when the token is logged.
		return "VersionHttpRequestToken [requestUrl=" + requestUrl
				+ ", requestHttpMode=" + requestHttpMode + ", timeout="
				+ timeout + ", dataMap=" + dataMap + "]";
	}
}
