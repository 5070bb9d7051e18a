/*
 * Runs one HTTP request on its own thread and delivers the outcome to a listener on the Android
 * main thread. Chainable setters configure the request and a shared token before start(). run()
 * checks the url and request object, turns the object into parameters, and sends a GET, POST or
 * multipart upload while a daemon Timer races it for a timeout. sendHandlerMsg lets only the first
 * outcome through and posts the token to a main-looper Handler. That Handler dismisses any
 * progress dialog, then either parses the JSON reply in parseData or reports a failure.
 */
package tools.thread;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tools.dao.OnHttpResponseListener;
import tools.entity.HttpThreadToken;
import tools.util.HttpUtil;
import tools.util.JSONReflectionUtil;
import tools.util.ReflectionUtil;
import tools.util.StringUtil;

public class HttpThread<T> extends Thread {
	private static final String DEFAULT_PROGRESS_MSG = "正在获取网络数据...";
	
	/**
	 * GET and POST send the reflected parameter map, while the upload mode passes the request
	 * object itself to HttpUtil.uploadFiles.
	 */
	public enum HttpMode {
		HTTP_GET, HTTP_POST, HTTP_POST_WITH_FILE
	}
	
	/**
	 * Message.what codes carried by the Handler; their values differ from the HANDLER_MSG_MODE
	 * selectors below.
	 */
	protected interface HttpHandlerMsgWhat {
		int EXECUTE_REQUEST = 1;
		int NETWORK_EXCEPTION = 2;
		int PARAMS_ILLEAGL_BEFORE_REQUEST = 3;
	}

	/**
	 * Selectors for sendHandlerMsg, which maps them to Message codes: mode 1 (network) becomes
	 * what 2, mode 2 (success) becomes what 1, and mode 3 stays 3.
	 */
	private static final int HANDLER_MSG_MODE_NETWORK_EXCEPTION = 1;
	private static final int HANDLER_MSG_MODE_HTTP_REQUEST_SUCCESS = 2;
	private static final int HANDLER_MSG_MODE_PARAMS_ILLEAGL_BEFORE_REQUEST = 3;
	
	private static final String TAG="HttpThread.test";
	/**
	 * Passed to the listener when the status equals the success code but the reply has no data
	 * key.
	 */
	public static final String NO_DATA_BUT_SUCCESS_ALERT = "app:缺少数据内容键(data),请求成功.";
	/**
	 * Default reply key names; the same strings are also the lookup keys of the override map given
	 * to setBaseResponseJsonNameParams.
	 */
	public static final String BASE_RESPONSE_PARAMS_KEY_JSON_NAME_STATUS="status";
	public static final String BASE_RESPONSE_PARAMS_KEY_JSON_NAME_INFO="info";
	public static final String BASE_RESPONSE_PARAMS_KEY_JSON_NAME_DATA="data";

	private String encoding = "utf-8";
	private Object requestObj;
	private String url;
	/**
	 * Handed to HttpUtil only for GET and POST; the upload call does not receive it.
	 */
	private int serverTimeout = 8000;
	/**
	 * Milliseconds before the watchdog timer in run() reports a timeout, independent of
	 * serverTimeout.
	 */
	private int requestTimeout = 30000;
	/**
	 * -1 means unset; page and lines are added to the parameters only when both differ from -1.
	 */
	private int page = -1;
	private int lines = -1;
	/**
	 * Total attempts allowed when the request throws IOException; the default of 1 means no retry.
	 */
	private int repeatTimes = 1;
	private HttpMode httpMode = HttpMode.HTTP_GET;
	private HttpUtil.UploadFileMode uploadFileMode = HttpUtil.UploadFileMode.Increase;
	private List<String> specialUploadFileModeFieldNames;

	private List<Integer> multiFileUploadKeyNameIndex;

	private String httpGetFirstChar = "?";
	private String pageKey = "page";
	private String linesKey = "lines";

	/**
	 * Bound to the main looper in the constructor, so handleMessage and every listener callback
	 * run on the UI thread.
	 */
	private HttpThreadHandler httpThreadHandler;

	/**
	 * The same token instance is posted as msg.obj for every outcome, so the worker thread writes
	 * response data and error text into it and the main thread reads them back.
	 */
	private HttpThreadToken<T> httpThreadToken;
	
	private Context context;
	
	// Once set, further handler messages from sendHandlerMsg are suppressed until the next run
	private volatile boolean handlerMsgSent;

	/**
	 * Either supplied through setProgressDialog or built lazily by showProgressDialog; dismissed
	 * when any handler message arrives.
	 */
	private Dialog mProgressDialog;

	public HttpThread(Context context) {
		this.httpThreadHandler = new HttpThreadHandler(Looper.getMainLooper());
		this.context = context;
		this.httpThreadToken = new HttpThreadToken<T>();
	}

	/**
	 * Passed through to HttpUtil.uploadFiles, so it only matters in HTTP_POST_WITH_FILE mode.
	 */
	public HttpThread<T> setSpecialUploadFileModeFieldNames(List<String> specialUploadFileModeFieldNames) {
		this.specialUploadFileModeFieldNames = specialUploadFileModeFieldNames;
		return this;
	}

	/**
	 * This object is later passed to JSONReflectionUtil.json2object together with the data JSON,
	 * and the result goes to httpResponseDataSuccess.
	 */
	public HttpThread<T> setResponseData(T responseData) {
		this.httpThreadToken.setResponseDataObj(responseData);
		return this;
	}

	public T getResponseData() {
		return this.httpThreadToken.getResponseDataObj();
	}
	
	public HttpThread<T> setId(int id) {
		this.httpThreadToken.setId(id);
		return this;
	}
	
	public HttpThread<T> setUrl(String url) {
		this.url = url;
		return this;
	}
	
	/**
	 * Status value that parseData treats as success; any other numeric status goes to
	 * httpResponseFailInfo.
	 */
	public HttpThread<T> setResponseStatusSuccessCode(int statusSuccessCode) {
		this.httpThreadToken.setResponseStatusSuccessCode(statusSuccessCode);
		return this;
	}
	
	public HttpThread<T> setEncoding(String encoding) {
		if (encoding != null) {
			this.encoding = encoding;
		}
		return this;
	}

	public HttpThread<T> setMultiFileUploadKeyNameIndex(List<Integer> list) {
		if (list != null) {
			this.multiFileUploadKeyNameIndex = list;
		}
		return this;
	}

	
	
	
	public HttpThread<T> setProgressDialog(Dialog progressDialog){
		if(progressDialog!=null){
			this.mProgressDialog=progressDialog;
		}
		return this;
	}

	public HttpThread<T> setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
		this.httpThreadToken.setOnHttpResponseListener(onHttpResponseListener);
		return this;
	}

	public OnHttpResponseListener getOnHttpResponseListener() {
		return (this.httpThreadToken == null)?null:this.httpThreadToken.getOnHttpResponseListener();
	}


	/**
	 * Values of 1 or less are ignored, keeping the default single attempt.
	 */
	public HttpThread<T> setRepeatTimes(int repeatTimes) {
		if (repeatTimes > 1) {
			this.repeatTimes = repeatTimes;
		}
		return this;
	}

	/**
	 * Null is ignored, so a thread whose request object was never set reports a parameter error
	 * from run() instead of sending.
	 */
	public HttpThread<T> setRequestObj(Object obj) {
		if (obj != null) {
			this.requestObj = obj;
		}
		return this;
	}

	public HttpThread<T> setUploadFileMode(HttpUtil.UploadFileMode uploadFileMode) {
		if (uploadFileMode != null) {
			this.uploadFileMode = uploadFileMode;
		}
		return this;
	}

	public HttpThread<T> setHttpMode(HttpMode httpMode) {
		if (httpMode != null) {
			this.httpMode = httpMode;
		}
		return this;
	}

	public void setHttpGetFirstChar(String httpGetFirstChar) {
		if (httpGetFirstChar != null) {
			this.httpGetFirstChar = httpGetFirstChar;
		}
	}

	/**
	 * Only values above the 30000 ms default are accepted, so the timeout can be lengthened but
	 * not shortened; passing 20000 leaves it at 30000.
	 */
	public HttpThread<T> setRequestTimeout(int requestTimeout) {
		if (requestTimeout > 30000) {
			this.requestTimeout = requestTimeout;
		}
		return this;
	}

	/**
	 * Same rule as setRequestTimeout: only values above the 8000 ms default replace it.
	 */
	public HttpThread<T> setServerTimeout(int serverTimeout) {
		if (serverTimeout > 8000) {
			this.serverTimeout = serverTimeout;
		}
		return this;
	}

	/**
	 * Map keys must be the default names status, info or data; the values are the names parseData
	 * then reads from the reply.
	 */
	public HttpThread<T> setBaseResponseJsonNameParams(Map<String,String> baseResponseParamsMap){
		this.httpThreadToken.setBaseResponseJsonNameParams(baseResponseParamsMap);
		return this;
	}
	
	/**
	 * Exceptions while building or showing the dialog are printed and swallowed, so the caller can
	 * still start the request.
	 */
	public HttpThread<T> showProgressDialog(String msg){
		try {
			initDefaultProgressDialog(msg);
			if(!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	@SuppressWarnings("deprecation")
	private void initDefaultProgressDialog(String msg){
		// A dialog that is already present, whether supplied or built earlier, is reused, and msg
		// is then ignored.
		if(mProgressDialog==null){
			ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			
	        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	        if(msg!=null&&!"".equals(msg)){
	        	progressDialog.setMessage(msg);
	        }else{
	        	progressDialog.setMessage(DEFAULT_PROGRESS_MSG);
	        }
	        // Neither an outside touch nor back cancels it, so only handleMessage dismisses it
	        // once an outcome arrives.
	        progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.setCancelable(false);

	        this.mProgressDialog=progressDialog;
		}
	}
	
	/**
	 * Unlike the chainable setters, setPage and setLines return void; a null or empty key keeps
	 * the default name.
	 */
	public void setPage(int page, String pageKey) {
		this.page = page;
		if (pageKey != null && !pageKey.equals("")) {
			this.pageKey = pageKey;
		}
	}

	public void setLines(int lines, String linesKey) {
		this.lines = lines;
		if (linesKey != null && !linesKey.equals("")) {
			this.linesKey = linesKey;
		}
	}

	/**
	 * Exceptions from HttpUtil or the reflection step propagate, and run() sorts them by type into
	 * retry, network or parameter failures.
	 */
	private String executeHttpRequest() throws Exception {
		String str = "";

		Map<String, String> parameters = ReflectionUtil.objcet2HashMap(this.requestObj);

		// Page and lines reach only this map, so the upload branch, which sends requestObj itself,
		// never carries them.
		if (this.page != -1 && this.lines != -1) {
			Log.v(TAG, "page:" + this.page + "\nlines:" + this.lines);
			parameters.put(this.linesKey, String.valueOf(this.lines));
			parameters.put(this.pageKey, String.valueOf(page));
		}

		if (this.httpMode == HttpThread.HttpMode.HTTP_GET) {
			str = HttpUtil.sendGetRequest(this.url, parameters, this.encoding, serverTimeout, this.httpGetFirstChar);
		} else if (this.httpMode == HttpThread.HttpMode.HTTP_POST) {
			str = HttpUtil.sendPostRequest(this.url, parameters, this.encoding, serverTimeout);
		} else if (this.httpMode == HttpThread.HttpMode.HTTP_POST_WITH_FILE) {
			Log.i("uploader", "上传文件");
			str = HttpUtil.uploadFiles(this.url, this.requestObj, this.uploadFileMode, this.multiFileUploadKeyNameIndex,
					this.specialUploadFileModeFieldNames, this.encoding);
		}
		return str;
	}

	@Override
	public synchronized void start() {
		super.start();
	}

	/**
	 * Synchronized because the worker thread and the timer thread both call it; whichever arrives
	 * first sends its message, and any later success, error or timeout in the same run is dropped.
	 */
	private synchronized void sendHandlerMsg(int handlerMsgWhat, String errString) {
		if (!this.handlerMsgSent) {
			switch (handlerMsgWhat) {
			case HANDLER_MSG_MODE_HTTP_REQUEST_SUCCESS:
				this.httpThreadHandler.sendMessage(this.httpThreadHandler.obtainMessage(HttpHandlerMsgWhat.EXECUTE_REQUEST,
						this.httpThreadToken));
				break;
			case HANDLER_MSG_MODE_NETWORK_EXCEPTION:
				this.httpThreadToken.setExceptionMessage(errString);
				this.httpThreadHandler.sendMessage(this.httpThreadHandler.obtainMessage(HttpHandlerMsgWhat.NETWORK_EXCEPTION,
						this.httpThreadToken));
				break;
			case HANDLER_MSG_MODE_PARAMS_ILLEAGL_BEFORE_REQUEST:
				this.httpThreadToken.setExceptionMessage(errString);
				this.httpThreadHandler.sendMessage(this.httpThreadHandler.obtainMessage(HttpHandlerMsgWhat.PARAMS_ILLEAGL_BEFORE_REQUEST, this.httpThreadToken));
				break;
			}
		}
		// Set after the check, so every call leaves the flag true whether or not it sent anything.
		this.handlerMsgSent = true;
	}

	@Override
	public void run() {
		// Reset at the start of every attempt, including the nested run() used for retries.
		this.handlerMsgSent = false;
		// Example: after setUrl without setRequestObj, requestObj stays null, so the listener gets
		// httpResponseFailParamsIllegal with this message and no request is sent.
		if (this.requestObj == null) {
			sendHandlerMsg(HANDLER_MSG_MODE_PARAMS_ILLEAGL_BEFORE_REQUEST, "app:请求参数requestObj为空");
			return;
		}
		if (this.url == null) {
			sendHandlerMsg(HANDLER_MSG_MODE_PARAMS_ILLEAGL_BEFORE_REQUEST, "app:请求路径url为空");
			return;
		}
		
		// Daemon timer thread, so a pending timeout does not hold the JVM open; it fires
		// requestTimeout ms after scheduling.
		final Timer timeoutTimer = new Timer(true);
		final TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Log.v(TAG, "\n----------------------------------------------\nHttpThread: Request Timeout : \n----------------------------------------------\n");
				// If the request completes afterwards, its own sendHandlerMsg call is suppressed
				// because this call set the flag; the HTTP call itself keeps running.
				sendHandlerMsg(HANDLER_MSG_MODE_NETWORK_EXCEPTION, "HttpThread: Request Timeout!");
				timeoutTimer.cancel();
				cancel();
			}
		};
		
		timeoutTimer.schedule(mTimerTask, requestTimeout);
		try {
			// The body is stored on the token before the success message is posted, so the main
			// thread finds it through msg.obj.
			this.httpThreadToken.setResponseData(executeHttpRequest());
			sendHandlerMsg(HANDLER_MSG_MODE_HTTP_REQUEST_SUCCESS, null);
			Log.i(TAG, "Run Success! id:" + this.httpThreadToken.getId());
		} catch (IOException e) {
			// Retry until the remaining repeat count runs out, or not at all once the timeout was reported
			this.repeatTimes--;
			// Example: with repeatTimes 3, two IOExceptions recurse into run() and the third is
			// reported. Each nested run schedules its own timer, while this call's timer stays
			// armed until its finally block runs.
			if (this.repeatTimes <= 0 || this.handlerMsgSent) {
				sendHandlerMsg(HANDLER_MSG_MODE_NETWORK_EXCEPTION, e.getMessage());
			} else {
				// The nested call repeats validation and the request and sends its own outcome.
				run();
			}
			e.printStackTrace();
		}catch (IllegalStateException e){
			sendHandlerMsg(HANDLER_MSG_MODE_NETWORK_EXCEPTION, e.getMessage());
			e.printStackTrace();
		}catch (Exception e) {
			sendHandlerMsg(HANDLER_MSG_MODE_PARAMS_ILLEAGL_BEFORE_REQUEST, e.getMessage());
			e.printStackTrace();
		} finally{
			// Stops the watchdog once this attempt ends, so its task does not fire later.
			timeoutTimer.cancel();
			mTimerTask.cancel();
		}
	}

	/**
	 * Runs on the main thread. It returns silently when there is no listener or the body is empty;
	 * otherwise it reads status, info and data under the key names chosen below. JSON and
	 * reflection exceptions propagate to handleMessage, which reports them through
	 * httpResponseFailParamsIllegal.
	 */
	private void parseData(HttpThreadToken<T> httpThreadToken) throws JSONException, NumberFormatException, InstantiationException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException, NoSuchFieldException {
		Log.i(TAG, "HttpThreadToken ------> \n" + httpThreadToken.toString());
		if (httpThreadToken.getOnHttpResponseListener() == null || "".equals(httpThreadToken.getResponseData()))
			return;
		Log.i(TAG, "Response Data ------> \n" + httpThreadToken.getResponseData());
		JSONObject jsonObj = new JSONObject(httpThreadToken.getResponseData());
		String keyStatus=BASE_RESPONSE_PARAMS_KEY_JSON_NAME_STATUS,keyInfo=BASE_RESPONSE_PARAMS_KEY_JSON_NAME_INFO,keyData=BASE_RESPONSE_PARAMS_KEY_JSON_NAME_DATA;
		// Custom JSON key names override the defaults
		if(httpThreadToken.getBaseResponseJsonNameParams()!=null){
			if(httpThreadToken.getBaseResponseJsonNameParams().containsKey(BASE_RESPONSE_PARAMS_KEY_JSON_NAME_STATUS)){
				keyStatus=httpThreadToken.getBaseResponseJsonNameParams().get(BASE_RESPONSE_PARAMS_KEY_JSON_NAME_STATUS);
			}
			if(httpThreadToken.getBaseResponseJsonNameParams().containsKey(BASE_RESPONSE_PARAMS_KEY_JSON_NAME_INFO)){
				keyInfo=httpThreadToken.getBaseResponseJsonNameParams().get(BASE_RESPONSE_PARAMS_KEY_JSON_NAME_INFO);
			}
			if(httpThreadToken.getBaseResponseJsonNameParams().containsKey(BASE_RESPONSE_PARAMS_KEY_JSON_NAME_DATA)){
				keyData=httpThreadToken.getBaseResponseJsonNameParams().get(BASE_RESPONSE_PARAMS_KEY_JSON_NAME_DATA);
			}
		}
		
		// infoStr stays empty when the info key is absent.
		String statusStr = "";
		String infoStr = "";

		if (jsonObj.has(keyStatus)) {
			// getString also returns numeric JSON values as text, so both 1 and "1" reach the
			// isNum check.
			statusStr = jsonObj.getString(keyStatus);
		} else {
			httpThreadToken.getOnHttpResponseListener().httpResponseFailParamsIllegal("app:status不存在", httpThreadToken.getId());
			return;
		}
		int status;
		if (StringUtil.isNum(statusStr)) {
			if(jsonObj.has(keyInfo)){
				infoStr = jsonObj.getString(keyInfo);
			}
			// Example: with success code 1, the reply {"status":"1","info":"ok","data":{}} calls
			// httpResponseDataSuccess, while status 0 calls httpResponseFailInfo(0, "ok", id).
			status = Integer.parseInt(statusStr);

			if (status == httpThreadToken.getResponseStatusSuccessCode()) {
				JSONObject dataJSONObj;
				if(jsonObj.has(keyData)){
					// getJSONObject throws if data is an array or a primitive, and handleMessage
					// reports that as a parameter failure.
					dataJSONObj = jsonObj.getJSONObject(keyData);
					httpThreadToken.getOnHttpResponseListener().httpResponseDataSuccess(JSONReflectionUtil.getInstance().json2object(dataJSONObj.toString(), httpThreadToken.getResponseDataObj()), infoStr, httpThreadToken.getId());
				}else{
					httpThreadToken.getOnHttpResponseListener().httpResponseFailParamsIllegal(NO_DATA_BUT_SUCCESS_ALERT, httpThreadToken.getId());
				}
			} else {
				httpThreadToken.getOnHttpResponseListener().httpResponseFailInfo(status, infoStr, httpThreadToken.getId());
			}
		} else {
			httpThreadToken.getOnHttpResponseListener().httpResponseFailParamsIllegal("app:非整型status", httpThreadToken.getId());
		}

	}
	
	/**
	 * The handler belongs to this instance, so this removes only this thread's still-queued
	 * messages of the three codes after one has been handled.
	 */
	private void clearHandlerMsg() {
		this.httpThreadHandler.removeMessages(HttpHandlerMsgWhat.EXECUTE_REQUEST);
		this.httpThreadHandler.removeMessages(HttpHandlerMsgWhat.NETWORK_EXCEPTION);
		this.httpThreadHandler.removeMessages(HttpHandlerMsgWhat.PARAMS_ILLEAGL_BEFORE_REQUEST);
	}

	private class HttpThreadHandler extends Handler {
		private HttpThreadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before anything else, so the dialog closes on every outcome, including a
			// message with a null obj.
			if(mProgressDialog!=null&&mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			
			// sendHandlerMsg always attaches the token, so a null obj only triggers the queue
			// clear.
			if (msg.obj == null) {
				clearHandlerMsg();
				return;
			}
			HttpThreadToken<T> httpThreadToken = (HttpThreadToken<T>) msg.obj;
			if (msg.what == HttpHandlerMsgWhat.EXECUTE_REQUEST) {
				try {
					parseData(httpThreadToken);
				} catch (Exception e) {
					httpThreadToken.getOnHttpResponseListener().httpResponseFailParamsIllegal(e.getMessage(), httpThreadToken.getId());
					e.printStackTrace();
				}
			} else if (msg.what == HttpHandlerMsgWhat.NETWORK_EXCEPTION) {

				// With no listener the failure is dropped.
				if (httpThreadToken.getOnHttpResponseListener() != null) {
					httpThreadToken.getOnHttpResponseListener().httpResponseFailNetwork(httpThreadToken.getExceptionMessage(), httpThreadToken.getId());
				}
			} else if (msg.what == HttpHandlerMsgWhat.PARAMS_ILLEAGL_BEFORE_REQUEST) {
				// Wrong-thread UI errors are not reported to the listener
				if (httpThreadToken.getOnHttpResponseListener() != null && !"Only the original thread that created a view hierarchy can touch its views.".equals(httpThreadToken.getExceptionMessage())) {
					httpThreadToken.getOnHttpResponseListener().httpResponseFailParamsIllegal(httpThreadToken.getExceptionMessage(), httpThreadToken.getId());
				}
			}
			clearHandlerMsg();
		}
	}
}
