/*
 * Launch screen. It copies the stored login flag into Constant.isLogin and turns JPush push on or
 * off to match, resetting the category id when logged out. It then reads the "isFirst" int from
 * the "userinfo" preferences. When the value is 0, a message posted at once makes the handler show
 * a ViewFlow image guide with a circle indicator. When the value is above 0, the container is
 * cleared and after 2000 ms the handler opens MainFrg and finishes. onResume and onPause are
 * forwarded to JPush.
 */
package com.evdevex.weiyi.Act.TabLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.MainFrg;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.adapter.ImageAdapter;
import com.evdevex.weiyi.enity.UserData;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * @description：(引导)
 */
public class HelloAct extends BaseActivity {

	private LinearLayout ll;
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab00_hello);

		sp = new UserData(getApplicationContext());
		Constant.isLogin = sp.getIsLogin();
		if (sp.getIsLogin()) {
			// Push delivery follows the login state.
			JPushInterface.resumePush(getApplicationContext());
		} else {
			JPushInterface.stopPush(getApplicationContext());
			sp.setCateId(0);
		}
		ll = (LinearLayout) findViewById(R.id.container);
		// mHandler appears below onCreate in the source, but field initializers run before
		// onCreate, so it is already set. Posting with a delay of 0 makes the handler run after
		// onCreate returns.
		if (createSharePerference().getInt("isFirst", 0) == 0) {
			mHandler.sendEmptyMessageDelayed(0, 0);// 首次进入应用
		} else {
			// Removes the container's children for the returning-user path during the wait.
			ll.removeAllViews();
			ll.requestLayout();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	// 欢迎页与其他子Activity间的跳转，采用Handler的sendEmptyMessageDelayed()方法
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The handler reads the flag again. A negative value matches neither branch, so
				// nothing happens.
				if (createSharePerference().getInt("isFirst", 0) == 0) {// 首次进入应用
					viewFlow = (ViewFlow) findViewById(R.id.viewflow);
					viewFlow.setAdapter(new ImageAdapter(HelloAct.this));
					viewFlow.setmSideBuffer(5); // 实际图片张数

					CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
					viewFlow.setFlowIndicator(indic);
					viewFlow.setTimeSpan(4500);
					viewFlow.setSelection(0); // 设置初始位置
				} else if (createSharePerference().getInt("isFirst", 0) > 0) {// 进入应用
					// Opens the main screen and finishes this one, so back does not return here.
					intent = new Intent(HelloAct.this, MainFrg.class);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	protected void onResume() {
		super.onResume();
		// Passes the activity's resume and pause events on to JPush.
		JPushInterface.onResume(getApplicationContext());
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(getApplicationContext());
	}

	// 存储
	public SharedPreferences createSharePerference() {
		// Each call reads the same private "userinfo" preferences file.
		SharedPreferences mShare = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return mShare;
	}

	/**
	 * Assigned only in the first-run branch of the handler.
	 */
	private ViewFlow viewFlow;
}
