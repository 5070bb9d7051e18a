/*
 * Handles JPush broadcasts. Registration ids, custom messages, received notifications, rich-push
 * callbacks and connection changes are only logged. An opened notification starts a screen chosen
 * by the "type" field of its JSON extra. The context of each broadcast is kept in a static field
 * so the static openPushedScreen can start activities with it, and onReceive stores it before that
 * call.
 */
package com.evdevex.weiyi.App;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evdevex.weiyi.Act.Tab03.Tab03AllBook;
import com.evdevex.weiyi.Act.Tab03.Tab03Notify;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Overwritten on every broadcast, so it holds the context of the latest one.
	 */
	private static Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		MyReceiver.context = context;
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			openPushedScreen(bundle);
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// Opens the screen matching the "type" of the pushed extra data
	private static String openPushedScreen(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Only the EXTRA_EXTRA key triggers any action; the notification id and connection keys
		// are skipped, like all others.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				sb.append("extra\nkey:" + key + ", value:" + bundle.getString(key));
				
				try {
					// A malformed extra, or one without "type", throws JSONException, which is
					// printed and opens nothing.
					String type = new JSONObject(bundle.getString(key)).getString("type");
					// Types are tested with contains in this order, and the first match wins.
					// "notice" opens the notice screen, while status1, 2, 3, 4, 5 and 0 open the
					// book list with status 1, 2, 4, 5, 7 and 0. For example, "status10" matches
					// status1 and gets status 1.
					if(type.contains("notice"))
					{
						Intent intent = new Intent(context,Tab03Notify.class);
						// The whole push bundle is forwarded so the target screen can read the
						// same extras.
						intent.putExtras(bundle);
						// NEW_TASK is needed to start an activity from a non-activity context.
						// CLEAR_TOP reuses an existing instance by closing the activities above
						// it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
					else if(type.contains("status1"))
					{
						Intent intent = new Intent(context,Tab03AllBook.class);
						intent.putExtra("status", 1);
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
					else if(type.contains("status2"))
					{
						Intent intent = new Intent(context,Tab03AllBook.class);
						intent.putExtras(bundle);
						intent.putExtra("status", 2);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
					else if(type.contains("status3"))
					{
						Intent intent = new Intent(context,Tab03AllBook.class);
						intent.putExtras(bundle);
						intent.putExtra("status", 4);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
					else if(type.contains("status4"))
					{
						Intent intent = new Intent(context,Tab03AllBook.class);
						intent.putExtras(bundle);
						intent.putExtra("status", 5);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
					else if(type.contains("status5"))
					{
						Intent intent = new Intent(context,Tab03AllBook.class);
						intent.putExtras(bundle);
						intent.putExtra("status", 7);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
					else if(type.contains("status0"))
					{
						Intent intent = new Intent(context,Tab03AllBook.class);
						intent.putExtras(bundle);
						intent.putExtra("status", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
}
