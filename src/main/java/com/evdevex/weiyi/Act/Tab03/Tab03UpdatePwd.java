/*
 * Changes the account password through two server requests, one for an SMS code and one for the
 * update itself. The phone number is the stored mobile, shown as the phone field's hint, and both
 * requests read it from that hint rather than from typed text. getCode fills the code field from
 * the response and starts a 120-second countdown thread that reports each remaining second to the
 * handler. updatePsw sends the new password with the uid and token read in onResume, and on
 * success it saves the password locally and closes the screen.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.SetSmsSend;
import com.evdevex.weiyi.enity.SmsCodeInfo;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;
import tools.util.StringUtil;

public class Tab03UpdatePwd extends BaseActivity implements View.OnClickListener {
    private Button submit;
    private EditText phone;
    private EditText code, pwd, resurePwd;
    private TextView tvCode;
    private String etPhone, etCode, etPwd, etresurePwd;
    private String oldPhone;
    private String smsCodeUrl = "http://www.wealth.example/app/?controller=sms&action=send";
    private String updatePwdUrl = "http://www.wealth.example/app/?controller=member&action=updatepass";
    private String token;
    private String uid;
    /**
     * msg.what carries the seconds left: a positive value shows the count, and 0 restores the
     * button's text and background and makes it clickable again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0) {
                tvCode.setText(msg.what + "秒");
            } else if (msg.what == 0) {
                tvCode.setBackgroundResource(R.drawable.code_back);
                tvCode.setText("获取手机验证码");
                tvCode.setClickable(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab03_update_pwd);
        initAppTitle("修改密码", 1);
        sp = new UserData(getApplicationContext());
        oldPhone = sp.getMobile();
        initView();

    }

    private void initView() {
        phone = (EditText) findViewById(R.id.update_phone);
        // Without a stored mobile, the hint is left as the layout sets it.
        if(!TextUtils.isEmpty(oldPhone)){
            phone.setHint(oldPhone);
        }
        code = (EditText) findViewById(R.id.update_code);
        pwd = (EditText) findViewById(R.id.update_pwd);
        resurePwd = (EditText) findViewById(R.id.update_sure_pwd);
        tvCode = (TextView) findViewById(R.id.update_get_code);
        tvCode.setOnClickListener(this);
        submit = (Button) findViewById(R.id.bt_update_submit);
        submit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are re-read on every resume, so the next request uses the latest stored uid and
        // token.
        token = sp.getToken();
        uid = sp.getId();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.update_get_code:
                // The number is taken from the hint, which holds the stored mobile, not from
                // anything typed into the field.
                etPhone = phone.getHint().toString().trim();
                if (TextUtils.isEmpty(etPhone)) {
                    toast("请输入手机号码！");
                } else {
                    getCode(etPhone);
                }
                break;

            case R.id.bt_update_submit:
                etPhone = phone.getHint().toString();
                etCode = code.getText().toString();
                etPwd = pwd.getText().toString();
                etresurePwd = resurePwd.getText().toString();
                // The checks run in order: code first, then both password fields, then equality.
                // The first failure shows a message and sends nothing.
                if (StringUtil.isBlank(etCode)) {
                    toast("请输入验证码");
                    return;
                } else {
                    if (StringUtil.isBlank(etPwd) || StringUtil.isBlank(etresurePwd)) {
                        toast("输入新密码");

                    } else if (!etPwd.equals(etresurePwd)) {
                        toast("密码不一致");
                    } else {
                        updatePsw(etPhone, etCode, etPwd, etresurePwd);
                    }
                }


                break;
        }

    }

    /**
     * Builds a UserInfo from the password, the confirmation, the code, the mobile and the uid and
     * token from onResume, and posts it to updatePwdUrl with "&" as the first query separator.
     * Results arrive through the listener set below.
     */
    private void updatePsw(final String phone, String code, final String pwd, String reSurePwd) {
        UserInfo info = new UserInfo();
        info.setPassword(pwd);
        info.setRepassword(reSurePwd);
        info.setCode(code);
        info.setMobile(phone);
        info.setToken(token);
        info.setUid(uid);
        HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(
                Tab03UpdatePwd.this);
        sender.setHttpGetFirstChar("&");
        sender.executeNormalHttpRequest(true/* false 不加载数据 */, info,
                new UserInfo() /* 接收数据对象 */, updatePwdUrl/* 链接地址 */, 0,
                HttpThread.HttpMode.HTTP_POST);
        Log.i("updatePwd", updatePwdUrl);
        sender.setOnHttpResponseListener(new MyHttpResListener(Tab03UpdatePwd.this) {

            @Override
            public void httpResponseDataSuccess(Object obj, String infor, int id) {
                toast(infor);
                UserInfo info = (UserInfo) obj;
                sp = new UserData(getApplicationContext());
                // Saves etPwd, read at submit time, which equals the validated pwd argument.
                sp.setPwd(etPwd);
                finish();
            }

            @Override
            public void httpResponseFailParamsIllegal(String allert, int id) {
                super.httpResponseFailParamsIllegal(allert, id);
                toast(allert);
            }
        });
        sender.execute();
    }

    /**
     * Requests an SMS code of type "pass" for the given mobile by GET. On success, the returned
     * code is written straight into the code field and the button stays unclickable until the
     * countdown reaches 0.
     */
    private void getCode(String mobile) {
        SetSmsSend setSmsSend = new SetSmsSend();
        setSmsSend.setMobile(mobile);
        setSmsSend.setType("pass");
        HttpRequestSender<SmsCodeInfo> sender = new HttpRequestSender<SmsCodeInfo>(
                Tab03UpdatePwd.this);
        sender.setHttpGetFirstChar("&");
        sender.executeNormalHttpRequest(true/* false 不加载数据 */, setSmsSend,
                new SmsCodeInfo() /* 接收数据对象 */, smsCodeUrl/* 链接地址 */, 0,
                HttpThread.HttpMode.HTTP_GET);
        sender.setOnHttpResponseListener(new MyHttpResListener(Tab03UpdatePwd.this) {

            @Override
            public void httpResponseDataSuccess(Object obj, String info, int id) {
                SmsCodeInfo codeInfo = (SmsCodeInfo) obj;
                code.setText(codeInfo.getCode());
                tvCode.setBackgroundResource(R.drawable.code_back);
                tvCode.setClickable(false);
                // 120-second countdown before the code can be requested again
                new Thread() {
                    public void run() {
                        int num = 120;
                        // The sleep comes before each send, so "120秒" appears after the first
                        // second. The loop then sends 120 down to 0, which is 121 messages over
                        // about 121 seconds, and stops early once the activity is destroyed.
                        while (num >= 0 && !isDestroyed()) {
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(num--);
                        }
                    }
                }.start();
            }
        });
        sender.execute();
    }
}
