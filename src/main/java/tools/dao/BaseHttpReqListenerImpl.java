/*
 * Base response listener that turns each failure callback into a short Toast on the stored
 * Context. Success handling is left empty for subclasses to override.
 */
package tools.dao;

import android.content.Context;
import android.widget.Toast;

public abstract class BaseHttpReqListenerImpl implements OnHttpResponseListener {
	private Context context;

	public BaseHttpReqListenerImpl(Context context) {
		this.context = context;
	}

	@Override
	public void httpResponseDataSuccess(Object obj, String info, int id) {

	}

	@Override
	public void httpResponseFailNetwork(String exceptionMsg, int id) {
		// This shows a fixed message and ignores exceptionMsg.
		Toast.makeText(context, "网络异常请重新再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void httpResponseFailInfo(int statusCode, String info, int id) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void httpResponseFailParamsIllegal(String allert, int id) {
		Toast.makeText(context, allert, Toast.LENGTH_SHORT).show();
	}
}
