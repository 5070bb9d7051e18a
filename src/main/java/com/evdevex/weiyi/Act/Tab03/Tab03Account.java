/*
 * Lets the user enter and save the bank account for commission payouts. onResume refills the four
 * fields from the UserData store sp each time the screen resumes. Submitting with all four trimmed
 * fields non-empty posts them, together with uid and token, to the bindbank endpoint. Only a
 * successful reply copies the values back into sp; any empty field shows a toast and sends
 * nothing.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;

public class Tab03Account extends BaseActivity implements View.OnClickListener {
	private EditText et_name, et_cardNumber, et_bank, et_accountBank;
	private Button sumbit;
	private String name, cardNumber, bank, accountBank;
	private String TAG = getTag(getClass());
	private String token, uid;
	private String bindBankUrl = "http://www.server.example/app/?controller=member&action=bindbank";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab03_account);
		sp = new UserData(getApplicationContext());
		token = sp.getToken();
		uid = sp.getId();
		initAppTitle("我的佣金帐户", 1);
		initView();
	}

	/**
	 * Because this runs on every resume, text typed before leaving the screen is replaced by the
	 * stored values when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		et_name.setText(sp.getBank_name());
		et_cardNumber.setText(sp.getBank_num());
		et_accountBank.setText(sp.getBank_subtitle());
		et_bank.setText(sp.getBank_title());
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_account_name);
		et_cardNumber = (EditText) findViewById(R.id.et_account_cardid);
		et_bank = (EditText) findViewById(R.id.et_bank);
		et_accountBank = (EditText) findViewById(R.id.et_account_bank);
		sumbit = (Button) findViewById(R.id.bt_user_submit);
		sumbit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// All four fields are read and trimmed before the switch, so input made only of spaces
		// counts as empty. These member fields are also what bindBank sends and what its success
		// callback saves.
		name = et_name.getText().toString().trim();
		cardNumber = et_cardNumber.getText().toString().trim();
		bank = et_bank.getText().toString().trim();
		accountBank = et_accountBank.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_user_submit:
			if ((!TextUtils.isEmpty(name))&&(!TextUtils.isEmpty(cardNumber))
					&&(!TextUtils.isEmpty(bank))&&(!TextUtils.isEmpty(accountBank))) {
				bindBank();
			}else {
				toast("请完善信息！");
			}
			break;
		}
	}

	/**
	 * On success the server's message is shown and the values that were sent are saved in sp. When
	 * the server rejects the parameters, the base handling still runs and the alert text is also
	 * shown as a toast.
	 */
	private void bindBank() {
		UserInfo info = new UserInfo();
		info.setToken(token);
		info.setUid(uid);
		info.setBank_name(name);
		info.setBank_num(cardNumber);
		info.setBank_subtitle(accountBank);
		info.setBank_title(bank);
		HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(this);
		sender.setHttpGetFirstChar("&");
		sender.executeNormalHttpRequest(true, info, new UserInfo(), bindBankUrl, 0,
				HttpThread.HttpMode.HTTP_POST);
		Log.i("bindBankUrl", bindBankUrl);
		sender.setOnHttpResponseListener(new MyHttpResListener(this) {

			@Override
			public void httpResponseDataSuccess(Object obj, String infor,
					int id) {
				toast(infor);
				sp.setBank_name(name);
				sp.setBank_num(cardNumber);
				sp.setBank_subtitle(accountBank);
				sp.setBank_title(bank);
			}
			@Override
			public void httpResponseFailParamsIllegal(String allert, int id) {
				super.httpResponseFailParamsIllegal(allert, id);
				toast(allert);
			}
		});
		sender.execute();
	}

}
