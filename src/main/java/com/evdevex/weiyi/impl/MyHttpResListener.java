/*
 * Turns HTTP request failures into user feedback. A network failure shows a fixed toast. A server
 * failure with status 502 means the account was signed in on another device: the stored session is
 * cleared, the login screen opens in a fresh task and the app exits. Any other status shows the
 * server's message. The success and illegal-parameter callbacks do nothing here.
 */
package com.evdevex.weiyi.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evdevex.weiyi.Act.TabLogin.Login;
import tools.app.AndroidApplication;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.enity.UserData;

import tools.dao.OnHttpResponseListener;

public class MyHttpResListener implements OnHttpResponseListener {

	private Context context;

	public MyHttpResListener(Context context) {
		this.context = context;
	}

	@Override
	public void httpResponseDataSuccess(Object obj, String info, int id) {
		
	}


	@Override
	public void httpResponseFailNetwork(String exceptionMsg, int id) {
		try {
			// Toast.makeText throws on a thread without a Looper; the catch keeps that from
			// crashing the caller.
			Toast.makeText(context, "网络异常,请稍后尝试", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void httpResponseFailInfo(int statusCode, String info, int id) {
		if(statusCode == 502){
			//有别的设备登录,清空用户相关信息
			UserData spData = new UserData(context);
			// Clears only the remember flag, id, cateId, token and login state; username, pwd and
			// profile keys remain stored.
			spData.setRememberPwd("0");
			spData.setId("");
			spData.setCateId(0);
			spData.setToken("");
			// The static flag is updated first so the stored preference matches it.
			Constant.isLogin = false;
			spData.setIsLogin(Constant.isLogin);
			Toast.makeText(context, "有别的设备登录您的账户,请确认后重新登录", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(context, Login.class);
			i.putExtra("isToken", true);
			// NEW_TASK is required when the context is not an Activity; with CLEAR_TASK it also
			// drops the existing back stack.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(i);
			AndroidApplication.getInstance().exit();
		}else{
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void httpResponseFailParamsIllegal(String allert, int id) {
		
	}

}
