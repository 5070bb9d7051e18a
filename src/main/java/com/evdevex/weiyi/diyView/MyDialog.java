/*
 * A dialog from dialog_phone that shows a phone number with call and cancel buttons. setPhoneNum
 * both stores and shows the number that the call button hands to Util.doDialog. Either button then
 * dismisses the dialog.
 */
package com.evdevex.weiyi.diyView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevex.weiyi.R;
import com.evdevex.weiyi.util.Util;

/**
 * 客服电话对话框
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	private TextView tvPhone;
	private String phoneNum;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_phone);
		tvPhone = (TextView) findViewById(R.id.tv_dialog_phone);
		findViewById(R.id.btn_dialog_call).setOnClickListener(this);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
		tvPhone.setText(phoneNum);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_dialog_call) {
			Util.doDialog(getContext(), phoneNum);
		}
		dismiss();
	}
}
