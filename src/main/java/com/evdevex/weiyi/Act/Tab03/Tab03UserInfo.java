/*
 * Edits the user's profile: onCreate fills the form from UserData, and onClick validates the
 * fields and, if they pass, calls updateInfo. updateInfo posts the fields with the stored uid and
 * token and writes them back to UserData on success. Gender is kept as a string, "1" for the male
 * button and "2" for the female one; onCheckedChanged updates it, and it defaults to "1" when
 * nothing is stored. For managers the address row is hidden, and canUpdate detects this through a
 * non-null flAddress, so an empty address is then accepted.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;

public class Tab03UserInfo extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private String TAG = getTag(getClass());
    private String userInfoUrl = "http://www.wealth.example/app/?controller=member&action=update";
    private Button submit;
    private EditText name, phone, email, address;
    private RadioButton rbMan, rbWoman;
    private String token;
    private String uId;
    private String etName, etPhone, etEmail, etAddress, gender;
    FrameLayout flAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab03_userinfo);
        initAppTitle("个人信息", 1);
        sp = new UserData(getApplicationContext());
        // flAddress is assigned only in this branch, so a non-null flAddress later means a manager
        // whose address is not required.
        if(sp.getIsManager().equalsIgnoreCase("true")){
            flAddress = (FrameLayout) findViewById(R.id.fl_address);
            flAddress.setVisibility(View.GONE);
        }
        initView();
        // initView must come first because initData needs the views. Since the radio listeners are
        // already attached, initData's setChecked calls also run onCheckedChanged.
        initData();

    }

    private void initData() {
        name.setText(sp.getUsername());
        phone.setText(sp.getMobile());
        email.setText(sp.getEmail());
        address.setText(sp.getAddress());
        gender = sp.getGender();

        // An empty stored gender defaults to male, both on screen and in the value sent by the
        // next update. Any value other than "1" or "2" leaves the buttons as the layout sets them,
        // and gender keeps the stored value.
        if (TextUtils.isEmpty(gender)) {
            rbMan.setChecked(true);
            rbWoman.setChecked(false);
            gender = "1";
        } else {

            if (gender.equals("1")) {
                rbMan.setChecked(true);
                rbWoman.setChecked(false);
            } else if (gender.equals("2")) {
                rbWoman.setChecked(true);
                rbMan.setChecked(false);
            }
        }
    }

    private void initView() {

        name = (EditText) findViewById(R.id.user_name);
        phone = (EditText) findViewById(R.id.user_mobile);
        email = (EditText) findViewById(R.id.user_email);
        address = (EditText) findViewById(R.id.user_address);
        submit = (Button) findViewById(R.id.bt_user_submit);
        submit.setOnClickListener(this);
        rbMan = (RadioButton) findViewById(R.id.tab03_man);
        rbMan.setOnCheckedChangeListener(this);
        rbWoman = (RadioButton) findViewById(R.id.tab03_woman);
        rbWoman.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fields, uid and token are read on every click, before checking which view was
        // clicked; only the submit button leads to a request.
        etName = name.getText().toString().trim();
        etPhone = phone.getText().toString().trim();
        etEmail = email.getText().toString().trim();
        etAddress = address.getText().toString().trim();
        token = sp.getToken();
        uId = sp.getId();
        Log.i(TAG, "id = " + uId);

        if (v.getId() == R.id.bt_user_submit) {
            if (canUpdate(etName, etPhone, etEmail, token, etAddress)) {

                updateInfo(etName, etPhone, etEmail, token, etAddress);
            }

        }
    }

    /**
     * The request takes uId, gender and etAddress from fields, and name, phone and email from the
     * arguments, which onClick fills with the same values as the fields.
     */
    private void updateInfo(final String etName, final String etPhone,
                            final String etEmail, final String token, final String address) {
        UserInfo info = new UserInfo();
        info.setUsername(etName);
        info.setUid(uId);
        info.setEmail(etEmail);
        info.setMobile(etPhone);
        info.setToken(token);
        info.setGender(gender);
        info.setAddress(etAddress);
        HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(
                Tab03UserInfo.this);
        sender.setHttpGetFirstChar("&");
        sender.executeNormalHttpRequest(true/* false 不加载数据 */, info,
                new UserInfo() /* 接收数据对象 */, userInfoUrl/* 链接地址 */, 0,
                HttpThread.HttpMode.HTTP_POST);
        sender.setOnHttpResponseListener(new MyHttpResListener(Tab03UserInfo.this) {

            @Override
            public void httpResponseDataSuccess(Object obj, String infor, int id) {
                toast(infor);
                // Stores what was sent, read from the activity's fields, which change only on the
                // next click.
                sp.setUsername(Tab03UserInfo.this.etName);
                sp.setGender(gender);
                sp.setEmail(Tab03UserInfo.this.etEmail);
                sp.setMobile(Tab03UserInfo.this.etPhone);
                sp.setAddress(etAddress);
            }
        });
        sender.execute();
    }

    private boolean canUpdate(String etName, String etPhone, String etEmail,
                              String token, String address) {
        boolean result;
        // Returns false and shows one message if name, phone, email, token or uid is empty, or if
        // a non-manager's address is empty. For example, a manager with an empty address passes
        // because flAddress is non-null.
        if (TextUtils.isEmpty(etName) || TextUtils.isEmpty(etPhone)
                || TextUtils.isEmpty(etEmail) || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(uId) || (flAddress == null && TextUtils.isEmpty(address))) {
            result = false;
            toast("请完善信息！");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads both buttons instead of isChecked, so the result is the same whichever button
        // fired. If neither is checked, gender keeps its last value.
        if (rbMan.isChecked()) {
            gender = "1";
        } else if (rbWoman.isChecked()) {
            gender = "2";
        }
    }

}
