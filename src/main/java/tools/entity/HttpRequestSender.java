/*
 * Configures one HttpThread through a fluent interface and submits it to the executor ES inherited
 * from BaseThreadCtrl. The caller picks an execute...HttpRequest method to set the thread's URL,
 * id, mode and payload, then may attach a listener and page/lines values, and finally calls
 * execute. Response data and the listener are read back from that same thread. Each sender owns a
 * single thread object, so a repeated call reconfigures and resubmits the same HttpThread.
 */
package tools.entity;

import android.content.Context;
import android.util.Log;

import java.util.List;

import tools.dao.HttpRequestSenderImpl;
import tools.dao.OnHttpResponseListener;
import tools.thread.BaseThreadCtrl;
import tools.thread.HttpThread;
import tools.util.HttpUtil;

public class HttpRequestSender<T> extends BaseThreadCtrl implements HttpRequestSenderImpl<T> {
	protected HttpThread<T> httpThread;
	/**
	 * This value is forwarded only inside executeNormalHttpRequest, so setHttpGetFirstChar must
	 * come before that call to take effect. File requests never receive it.
	 */
	private String httpGetFirstChar = "?";//Http请求的GET模式默认首字符为"?",服务器有可能为"/";
	private int id;// 请求id
	private String pageKey;
	private String linesKey;
	/**
	 * -1 means unset. execute forwards paging only when both page and lines differ from -1.
	 */
	private int page = -1;
	private int lines = -1;

	public HttpRequestSender(Context context) {
		httpThread = new HttpThread<T>(context);
	}

	@Override
	public HttpRequestSenderImpl<T> executeFileListHttpRequest(boolean isShowProgressDialog, Object requestData,
			T responseData, String url, int id, List<Integer> idLst, HttpUtil.UploadFileMode mode,
			List<String> specialUploadFileModeFieldNames) {
		this.id = id;
		httpThread.setRequestObj(requestData).setUrl(url).setId(id).setHttpMode(HttpThread.HttpMode.HTTP_POST_WITH_FILE)
				.setResponseData(responseData).setUploadFileMode(mode).setMultiFileUploadKeyNameIndex(idLst)
				.setSpecialUploadFileModeFieldNames(specialUploadFileModeFieldNames);

		// 若设置了显示网络进度条
		if (isShowProgressDialog) {
			httpThread.showProgressDialog(null);
		}

		return this;
	}

	@Override
	public void showDialog() {
		httpThread.showProgressDialog(null);
	}

	@Override
	public HttpRequestSenderImpl<T> setHttpGetFirstChar(String httpGetFirstChar) {
		if (httpGetFirstChar != null) {
			this.httpGetFirstChar = httpGetFirstChar;
		}
		return this;
	}

	@Override
	public HttpRequestSenderImpl<T> executeNormalHttpRequest(boolean isShowProgressDialog, Object requestData,
			T responseData, String url, int id, HttpThread.HttpMode httpMode) {
		// 将非法情况拦截
		HttpRequestSender<T> httpRequestSender = this;
		// A file upload is refused here by returning null without touching the thread, so chaining
		// .execute() on the result throws NullPointerException.
		if (httpMode == HttpThread.HttpMode.HTTP_POST_WITH_FILE) {
			httpRequestSender = null;
		} else {
			this.id = id;
			httpThread.setRequestObj(requestData).setUrl(url).setId(id).setHttpMode(httpMode)
					.setResponseData(responseData).setHttpGetFirstChar(httpGetFirstChar);
			if (isShowProgressDialog) {
				httpThread.showProgressDialog(null);
			}
		}

		return httpRequestSender;
	}

	@Override
	public HttpRequestSenderImpl<T> setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
		httpThread.setOnHttpResponseListener(onHttpResponseListener);
		return this;
	}

	@Override
	public void execute() {
		if (httpThread != null) {
			// Paging is copied onto the thread at submission time, so setPage and setLines can
			// still be called after executeNormalHttpRequest.
			if (page != -1 && lines != -1) {
				Log.i(".test", "lines in sender:" + lines);
				httpThread.setPage(page, pageKey);
				httpThread.setLines(lines, linesKey);
			}

			ES.execute(httpThread);
		}
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setPage(int page, String pageKey) {
		this.page = page;
		this.pageKey = pageKey;
	}

	@Override
	public void setLines(int lines, String linesKey) {
		this.lines = lines;
		this.linesKey = linesKey;
	}

	@Override
	public T getResponseData() {
		return httpThread.getResponseData();
	}

	@Override
	public OnHttpResponseListener getOnHttpResponseListener() {
		return httpThread.getOnHttpResponseListener();
	}
}
