package tools.dao;

/**
 * Http请求响应接口
 * 
 */
public interface OnHttpResponseListener {
	/* HttpResponse正常返回 */
	public void httpResponseDataSuccess(Object obj, String info, int id);
	
	/* 网络异常 */
	public void httpResponseFailNetwork(String exceptionMsg,
										int id);
	
	/* HttpResponse返回但状态不是成功;info为对应的提示信息 */
	public void httpResponseFailInfo(int statusCode, String info, int id);
	
	/* 参数非法 */
	public void httpResponseFailParamsIllegal(String allert, int id);
}
