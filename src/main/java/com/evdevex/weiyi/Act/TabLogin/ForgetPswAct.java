/*
 * A password-reset screen. The user enters a phone number, requests an SMS code and then submits
 * the code with the new password typed twice. getCode sends a GET request with type "forget". On
 * success it fills the code field, disables the send button and starts a background countdown
 * thread. The thread posts the remaining seconds to the handler, which updates the label and
 * re-enables the button at zero. findPsw posts a RegisterInfo to the reset endpoint. On success it
 * shows the server's message, saves the new password in UserData and closes the screen.
 */
package com.evdevex.weiyi.Act.TabLogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.RegisterInfo;
import com.evdevex.weiyi.enity.SetSmsSend;
import com.evdevex.weiyi.enity.SmsCodeInfo;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;
import tools.util.StringUtil;

/**
 * @description：(忘记密码)
 */
public class ForgetPswAct extends BaseActivity implements View.OnClickListener {
	private Button mConfirm;
	private EditText mEdtPhone, mEdtNewPsw, mEdtResurePsw, mEdtIdyCode;
	private TextView mSendIdyCode;
	private String code, phone, pwd, resurePwd;
	private String forgetPwdUrl = "http://www.appsite.example/app/?controller=member&action=lostpass";
	private String smsCodeUrl = "http://www.appsite.example/app/?controller=sms&action=send";

	/**
	 * msg.what holds the seconds left. A positive value shows that number followed by "秒", and 0
	 * restores the original label, background and clickability. The Handler is created with the
	 * activity on the main thread, so the countdown thread can update views through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				mSendIdyCode.setText(msg.what + "秒");
			} else if (msg.what == 0) {
				mSendIdyCode.setBackgroundResource(R.drawable.btn_back);
				mSendIdyCode.setText("获取手机验证码");
				mSendIdyCode.setClickable(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab00_forgetpsw);
		initAppTitle("忘记密码", 1);
		findView();
	}

	private void findView() {
		mConfirm = (Button) findViewById(R.id.btn_forgetpsw_confirm);
		mSendIdyCode = (TextView) findViewById(R.id.tv_register_send_idycode);
		mEdtPhone = (EditText) findViewById(R.id.edt_forgetpsw_phonenumber);
		// Switches the send button's background between two drawables depending on whether the
		// phone field has text. Clickability is not changed here.
		mEdtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s.toString())) {
					mSendIdyCode.setBackgroundResource(R.drawable.btn_back);
				} else if (TextUtils.isEmpty(s.toString())) {
					mSendIdyCode.setBackgroundResource(R.drawable.code_back);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEdtNewPsw = (EditText) findViewById(R.id.edt_forgetpsw_newpsw);
		mEdtResurePsw = (EditText) findViewById(R.id.edt_forgetpsw_resurepsw);
		mEdtIdyCode = (EditText) findViewById(R.id.edt_forgetpsw_idycode);
		mConfirm.setOnClickListener(this);
		mSendIdyCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A blank phone number blocks both buttons with the same prompt.
		if (!StringUtil.isBlank(mEdtPhone.getText().toString())) {
			switch (v.getId()) {
			case R.id.tv_register_send_idycode:// 发送验证码
				phone = mEdtPhone.getText().toString();
				if (StringUtil.isBlank(phone)) {
					toast("请输入手机号");
				} else {
					getCode(phone);
				}
				break;
			case R.id.btn_forgetpsw_confirm:// 重置密码
				phone = mEdtPhone.getText().toString();
				code = mEdtIdyCode.getText().toString();
				pwd = mEdtNewPsw.getText().toString();
				resurePwd = mEdtResurePsw.getText().toString();
				// The checks run in order: code present, both passwords present, then both
				// passwords equal. Only when all pass is the reset request sent. equals is an
				// exact match.
				if (StringUtil.isBlank(mEdtIdyCode.getText().toString())) {
					toast("请输入验证码");
				} else if (StringUtil.isBlank(mEdtNewPsw.getText().toString()) || StringUtil.isBlank(mEdtResurePsw.getText().toString())) {
					toast("输入新密码");
				} else if (!mEdtNewPsw.getText().toString().equals(mEdtResurePsw.getText().toString())) {
					toast("密码不一致");
				} else {
					findPsw(phone, code, pwd, resurePwd);
				}
				break;
			}
		} else {
			toast("请输入手机号");
		}
	}

	/**
	 * 生成验证码
	 *
	 */
	private void getCode(String mobile) {
		SetSmsSend setSmsSend = new SetSmsSend();
		setSmsSend.setMobile(mobile);
		setSmsSend.setType("forget");
		HttpRequestSender<SmsCodeInfo> sender = new HttpRequestSender<SmsCodeInfo>(this);
		// Both endpoint URLs already contain a query after "?", and the first appended separator
		// is set to "&" to suit them.
		sender.setHttpGetFirstChar("&");
		sender.executeNormalHttpRequest(true, setSmsSend, new SmsCodeInfo(), smsCodeUrl, 0, HttpThread.HttpMode.HTTP_GET);

		// The listener is attached before sender.execute() below, so it is in place when the
		// response arrives.
		sender.setOnHttpResponseListener(new MyHttpResListener(this) {
			public void httpResponseDataSuccess(Object obj, String infor, int id) {

				SmsCodeInfo codeInfo = (SmsCodeInfo) obj;
				// Puts the code returned by the server straight into the code field.
				mEdtIdyCode.setText(codeInfo.getCode());
				mSendIdyCode.setBackgroundResource(R.drawable.code_back);
				mSendIdyCode.setClickable(false);
				new Thread() {
					public void run() {
						// The loop counts i from 120 down to 0 and sleeps one second before each
						// message. The label shows "120秒" after about one second, and the button
						// is restored by the 0 message after about 121 seconds. The loop stops
						// early once the activity is destroyed, and no further messages are sent
						// after that. An interrupt is only printed, and counting goes on.
						for (int i = 120; i >= 0 && !isDestroyed(); i--) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(i);
						}
					};
				}.start();
			}

		});
		sender.execute();
	}

	/**
	 * 找回密码
	 *
	 * @param code
	 * @param pwd
	 * @param reSurePwd
	 */
	private void findPsw(String phone, String code, final String pwd, String reSurePwd) {
		RegisterInfo info = new RegisterInfo();
		info.setPassword(pwd);
		info.setRepassword(reSurePwd);
		info.setCode(code);
		info.setMobile(phone);

		HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(this);
		sender.setHttpGetFirstChar("&");
		sender.executeNormalHttpRequest(true, info, new UserInfo(), forgetPwdUrl, 0, HttpThread.HttpMode.HTTP_POST);

		// Logs only the endpoint URL.
		Log.i("forget", forgetPwdUrl);
		sender.setOnHttpResponseListener(new MyHttpResListener(this) {
			public void httpResponseDataSuccess(Object obj, String infor, int id) {
				toast(infor);
				UserInfo info = (UserInfo) obj;
				// Builds a fresh UserData from the application context before saving the new
				// password.
				sp = new UserData(getApplicationContext());

				sp.setPwd(pwd);
				// Closes the screen after a successful reset.
				finish();
			}

			// After the base handling, the server's alert text is shown as a toast.
			public void httpResponseFailParamsIllegal(String allert, int id) {
				super.httpResponseFailParamsIllegal(allert, id);
				toast(allert);
			}
		});
		sender.execute();

	}
}
