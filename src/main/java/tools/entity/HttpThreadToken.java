/*
 * Serializable carrier for one HTTP response. It holds the raw body string, a parsed object of
 * type T, the request id and the listener to notify. It also holds the status code counted as
 * success (200 unless changed), response-level JSON name parameters and any exception message. It
 * only stores values; no setter validates its input.
 */
package tools.entity;

import java.io.Serializable;
import java.util.Map;

import tools.dao.OnHttpResponseListener;

public class HttpThreadToken<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private String responseData;
	private OnHttpResponseListener onHttpResponseListener;
	private int responseStatusSuccessCode = 200;// 成功响应码,默认为200
	private int id;// 请求响应id
	/**
	 * This is the parsed form of responseData. The two are set separately, so either one can be
	 * present without the other.
	 */
	private T responseDataObj;
	/**
	 * This map is stored by reference, so later changes the caller makes to the map are visible
	 * through the getter.
	 */
	private Map<String, String> baseResponseJsonNameParams;// 响应基本参数
	private String exceptionMessage;

	/* 用于传递http响应处理过程中出现的异常信息 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setBaseResponseJsonNameParams(Map<String, String> baseResponseJsonNameParams) {
		this.baseResponseJsonNameParams = baseResponseJsonNameParams;
	}

	public Map<String, String> getBaseResponseJsonNameParams() {
		return baseResponseJsonNameParams;
	}

	public int getId() {
		return id;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
		this.onHttpResponseListener = onHttpResponseListener;
	}

	public OnHttpResponseListener getOnHttpResponseListener() {
		return onHttpResponseListener;
	}

	public int getResponseStatusSuccessCode() {
		return responseStatusSuccessCode;
	}

	public T getResponseDataObj() {
		return responseDataObj;
	}

	public void setResponseDataObj(T responseDataObj) {
		this.responseDataObj = responseDataObj;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setResponseStatusSuccessCode(int responseStatusSuccessCode) {
		this.responseStatusSuccessCode = responseStatusSuccessCode;
	}

	@Override
	public String toString() {
		// exceptionMessage is left out of this string.
		return "HttpThreadToken [responseData=" + responseData + ", onHttpResponseListener=" + onHttpResponseListener
				+ ", responseStatusSuccessCode=" + responseStatusSuccessCode + ", id=" + id + ", responseDataObj="
				+ responseDataObj + ", baseResponseJsonNameParams=" + baseResponseJsonNameParams + "]";
	}
}
