package tools.dao;

import java.util.List;

import tools.thread.HttpThread;
import tools.util.HttpUtil;

/**
 * 执行Http请求类接口
 * 
 */
public interface HttpRequestSenderImpl<T> {
	/* 普通Http请求参数由该方法传递 */
	public HttpRequestSenderImpl<T> executeNormalHttpRequest(boolean isShowProgressDialog,
															 Object requestData,
															 T responseData,
															 String url,
															 int id,
															 HttpThread.HttpMode httpMode);
	
	/* 文件Http请求参数由该方法传递 */
	public HttpRequestSenderImpl<T> executeFileListHttpRequest(boolean isShowProgressDialog,
															   Object requestData,
															   T responseData,
															   String url,
															   int id,
															   List<Integer> idLst,
															   HttpUtil.UploadFileMode mode,
															   List<String> specialUploadFileModeFieldNames);
	
	/* 发送请求 */
	public void execute();
	
	/* 获取Http请求id */
	public int getId();
	
	/* 设置监听 */
	public HttpRequestSenderImpl<T> setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener);
	
	/* 获取请求响应数据 */
	public T getResponseData();
	
	/* 获取监听 */
	public OnHttpResponseListener getOnHttpResponseListener();
	
	/* 设置Http请求的GET模式参数first char */
	public HttpRequestSenderImpl<T> setHttpGetFirstChar(String httpGetFirstChar);
	
	/* 展示进度框 */
	public void showDialog();

	/**
	 * 分页参数
	 * @param page
	 * @param pageKey
	 */
	public void setPage(int page, String pageKey);

	/**
	 * 每页行数参数
	 * @param lines
	 * @param linesKey
	 */
	public void setLines(int lines, String linesKey);
}
