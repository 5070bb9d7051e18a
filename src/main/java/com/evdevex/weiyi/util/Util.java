/*
 * Groups independent static helpers for hashing, JSON parsing, progress dialog and WebView setup,
 * badges, phone and share intents, logging out to the Login screen, and number formatting. Only
 * getApplication depends on shared state: it reads the static context that setContext fills once,
 * so setContext must run before it.
 */
package com.evdevex.weiyi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.evdevex.weiyi.Act.TabLogin.Login;
import tools.app.AndroidApplication;
import com.evdevex.weiyi.App.Application;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.diyView.BadgeView;
import com.evdevex.weiyi.enity.SmsCodeInfo;
import com.evdevex.weiyi.enity.UserData;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	/**
	 * Shared by all callers. It stays null until setContext is given a non-null value, and after
	 * that later calls cannot replace it.
	 */
	public static Context context;

	/**
	 * 设置Context（仅首次生效）
	 */

	public static void setContext(Context context1) {
		if (context == null) {
			context = context1;
		}
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 获取Application
	 */

	public static Application getApplication() {
		// Throws NullPointerException if setContext has not stored a context yet. The cast assumes
		// the app's application class is Application.
		return (Application) context.getApplicationContext();
	}

	/**
	 * 获取md5加密串
	 *
	 * @param sSecret
	 * @return
	 *
	 */
	public static String getMd5Value(String sSecret)   { 
		try { 
			// Hashes the string's bytes in the platform default charset. A null sSecret throws
			// NullPointerException, which is not caught here.
			MessageDigest bmd5 = MessageDigest.getInstance("MD5");   
			bmd5.update(sSecret.getBytes());   
			int i;   
			StringBuffer buf = new StringBuffer();   
			byte[] b = bmd5.digest();  
			for (int offset = 0; offset < b.length; offset++) {   
				// Bytes are signed, so a negative value gets 256 added to map it into 0..255 (for
				// example -1 becomes 255, which is "ff"). Values below 16 get a leading zero, so
				// every byte yields two hex digits and the result is 32 lowercase characters.
				i = b[offset];   
				if(i<0)   
					i+= 256;   
				if(i<16)   
					buf.append("0");   
				buf.append(Integer.toHexString(i));   
			}   
			return buf.toString();   
		} catch (NoSuchAlgorithmException e) {   
			e.printStackTrace();   
		}
		// Reached only when the MD5 algorithm is unavailable.
		return "";
	}

	/**
	 * 由字符串解析短信验证信息
	 *
	 * @param obj
	 * @return
	 *
	 */
	public static Object setSmscodeInfo(String jsonString, Object obj) {
		SmsCodeInfo smsCodeInfo = new SmsCodeInfo();
		try {
			// Expects {"info":..,"status":..,"data":{"code":..}}. Any missing key or malformed
			// text throws JSONException, and the method then returns null rather than a partly
			// filled object.
			JSONObject jsonObject = new JSONObject(jsonString);
			smsCodeInfo.setInfo(jsonObject.getString("info"));
			smsCodeInfo.setStatu(jsonObject.getString("status"));
			JSONObject subjsonObject = jsonObject.getJSONObject("data");
			smsCodeInfo.setCode(subjsonObject.getString("code"));
			Log.i("tools", smsCodeInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			smsCodeInfo = null;
		}
		return smsCodeInfo;
	}

	/**
	 * 初始化ProgressDialog
	 *
	 * @param pd
	 *
	 */
	public static void showDialog(ProgressDialog pd) {
		try {
			// Any exception from show is only printed, so the message and cancel settings below
			// are still applied to the dialog.
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pd.setMessage("努力加载...");
		pd.setCancelable(false);// 设置进度条是否可以按退回建取消
		pd.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
	}
	/**
	 * 初始化ProgressDialog
	 *
	 * @param pd
	 *
	 */
	public static void showDialog(ProgressDialog pd,String msg) {
		try {
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same as the overload above, but with a message supplied by the caller.
		pd.setMessage(msg);
		pd.setCancelable(false);// 设置进度条是否可以按退回建取消
		pd.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
	}

	/**
	 * 初始化WebView
	 *
	 * @param wvWebview
	 *
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void WebViewSettings(WebView wvWebview) {
		WebSettings webSettings=  wvWebview.getSettings();
		// Enables JavaScript, fits content to a single column and turns on zoom with the built-in
		// zoom controls.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(true);// 可以缩放
		webSettings.setBuiltInZoomControls(true);
	}

	public static void showBadge(Context context,View view,String num){

		try {
			// A positive count shows a badge on view. An empty, zero or negative count builds a
			// badge that stays GONE. A non-numeric num makes parseInt throw; the catch swallows
			// it, so no badge is created.
			if(!TextUtils.isEmpty(num)&&Integer.parseInt(num)>0) {
				BadgeView badgeView = new BadgeView(context,view);
				badgeView.setText(num);
				badgeView.setBadgeMargin(0,0);
				badgeView.setBadgePosition(2);
				badgeView.setBadgeBackgroundColor(0xffff7701);
				badgeView.setTextSize(7);
				badgeView.show();
			}else{
				Log.i("showBadge","number = "+num);
				BadgeView badgeView = new BadgeView(context,view);
				badgeView.setText(num);
				badgeView.setBadgeBackgroundColor(0xffff7701);
				badgeView.setBadgePosition(2);
				badgeView.setTextSize(7);
				badgeView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void call(Context context,String tel ) {
		if (!TextUtils.isEmpty(tel)) {
			// ACTION_CALL places the call directly instead of opening the dialer. No
			// FLAG_ACTIVITY_NEW_TASK is set here, unlike doDialog.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tel));

			context.startActivity(intent);
		} else {
			Toast.makeText(context, "电话号码有误！", Toast.LENGTH_SHORT).show();

		}
	}
	public static void doDialog(Context context, String tel) {
		//用intent打开拨号界面
		if (!TextUtils.isEmpty(tel)) {
			// ACTION_DIAL only opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK
			// lets a non-Activity context start it.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "电话号码有误！", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 第三方分享
	 * @param context
	 * @param title
	 * @param subject
	 * @param content
	 * @param path
	 */
	public static void shareMsg(Context context, String title,String subject, String content, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// An image attachment is added only when path names an existing regular file. Otherwise
		// the type stays null and falls back to text/plain below.
		if (path != null && !path.equals("")) {

			File f = new File(path);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/png");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		if (intent.getType() == null) {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Wraps the send intent in a system chooser titled with title.
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static void toLogin(Context context) {
		// Clears the stored login state (remembered-password flag, id, token, category) and marks
		// the user logged out in both Constant and UserData before starting Login.
		UserData sp = new UserData(context);
		sp.setRememberPwd("0");

		sp.setId("");
		sp.setToken("");
		sp.setCateId(0);
		Constant.isLogin = false;
		sp.setIsLogin(Constant.isLogin);
		Intent i = new Intent(context, Login.class);
		i.putExtra("isToken", true);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		// The cast fails for a non-Activity context. That exception is only printed, so exit still
		// runs afterwards.
		try {
			AndroidApplication.getInstance().addActivity((Activity)context);
		}catch (Exception e){
			e.printStackTrace();
		}
		AndroidApplication.getInstance().exit();
	}
	public static void toLogin2(Context context) {
		// Like toLogin, but it keeps the stored category id, shows a toast and, instead of calling
		// exit, adds FLAG_ACTIVITY_CLEAR_TASK so the task's existing activities are cleared when
		// Login starts.
		UserData sp = new UserData(context);
		sp.setRememberPwd("0");
		sp.setId("");
		sp.setToken("");
		Constant.isLogin = false;
		sp.setIsLogin(Constant.isLogin);
		Toast.makeText(context, "您还未登录，请登录!", Toast.LENGTH_SHORT).show();
		Intent i = new Intent(context, Login.class);
		i.putExtra("isToken", true);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
	}

	// 将数字格式化为以“万”为单位的字符串
	public static String getNum(String str) {
		try {
			// An integer part of five or more digits is split before its last four digits. Without
			// a point, "120000" becomes "12万", "123400" becomes "12.3400" and then has trailing
			// zeros stripped to "12.34万", and "9999" is returned unchanged.
			int pointIndex = str.indexOf(".");
			System.out.println(pointIndex + "");
			if (pointIndex >= 0) {
				String[] sz = str.split("[.]");
				if (sz[0].length() >= 5) {
					// pointIndex equals the integer part's length, so this takes its last four
					// digits. "120000.5" becomes "12万" with the fraction dropped, "123456.00"
					// becomes "12.3456万", and "123456.5" becomes "12.34565万".
					if (sz[0].substring(pointIndex - 4).equals("0000")) {
						str = sz[0].substring(0, pointIndex - 4) + "万";
					} else {
						if (Integer.parseInt(sz[1]) == 0) {
							str = sz[0].substring(0, pointIndex - 4)
									+ "."
									+ sz[0].substring(sz[0].length() - 4);
							for (int i = str.length() - 1; i >= 0; i--) {
								if (str.charAt(i) == '0') {
									str = str.substring(0, str.length() - 1);
								} else {
									break;
								}
							}
							str += "万";
						} else {
							str = sz[0].substring(0, pointIndex - 4)
									+ "."
									+ sz[0].substring(sz[0].length() - 4)
									+ sz[1] + "万";
						}
					}
				}
			} else {
				if (str.length() >= 5) {
					if (str.substring(str.length() - 4).equals("0000")) {
						str = str.substring(0, str.length() - 4) + "万";
					} else {
						str = str.substring(0, str.length() - 4) + "."
								+ str.substring(str.length() - 4);
						for (int i = str.length() - 1; i >= 0; i--) {
							if (str.charAt(i) == '0') {
								str = str.substring(0, str.length() - 1);
							} else {
								break;
							}
						}
						str += "万";
					}
				}
			}
			System.out.println(str);
		} catch (Exception e) {
			 // Any exception yields "0.00", for example a null str, or a non-numeric fraction that
			 // makes parseInt throw.
			 str = "0.00";
		}

		return str;
	}


}
