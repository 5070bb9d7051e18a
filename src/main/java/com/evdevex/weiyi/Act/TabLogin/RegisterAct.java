/*
 * Runs account registration. The user first requests an SMS code for the entered phone. This
 * disables the code button and starts a one-second countdown thread whose ticks reach the UI
 * through a main-thread Handler until the button is re-enabled. The user then submits name, phone,
 * both passwords, the code and the agreement flag. Local checks require a phone, a name, matching
 * passwords of at least two characters and a checked agreement box. A successful reply is stored
 * in UserData, and the flow moves on to QuDaoAct.
 */
package com.evdevex.weiyi.Act.TabLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.RegisterInfo;
import com.evdevex.weiyi.enity.SetSmsSend;
import com.evdevex.weiyi.enity.SmsCodeInfo;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;
import com.evdevex.weiyi.util.NetTask;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;
import tools.util.NetUtil;

/**
 * 注册类
 */
public class RegisterAct extends BaseActivity implements View.OnClickListener, NetTask.SmsCodeListener {
    private String TAG = getTag(getClass());
    private EditText mLoginPhone;
    private TextView mLogin;
    private TextView mCode;
    private EditText mPsw;
    private EditText mResurePsw;
    private Button mRegister;
    private EditText mEdtCode;
    private EditText mRegisterName;
    private CheckBox checkBox;

    private String registerName;
    private String phoneNumber;
    private String pwd;
    private String confirmPwd;
    private String phoneCode;
    private SmsCodeInfo codeInfo;
    private String smsCodeUrl = "http://www.app-server.example/app/?controller=sms&action=send";
    private String registerUrl = "http://www.app-server.example/app/?controller=member&action=register";
    private TextView tvProtacol;

    /**
     * Agreement state as text: "1" when the box is checked, "0" otherwise. isCanRegister compares
     * against "1", and the same value is sent to the server as isok.
     */
    private String isOk = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab00_register);
        initAppTitle("注册", 1);
        findView();


    }


    /**
     * 根据布局文件id获取控件
     */
    private void findView() {
        mRegister = (Button) findViewById(R.id.btn_register);
        mRegister.setOnClickListener(this);
        mLoginPhone = (EditText) findViewById(R.id.edt_register_phonenumber);
        // The code button looks active whenever the phone field holds any text and greyed when it
        // is empty; only the background changes, not whether it can be clicked. mCode is assigned
        // a few lines below, which is enough because the watcher fires only on later edits.
        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(mLoginPhone.getText().toString())) {
                    mCode.setBackgroundResource(R.drawable.btn_back);
                } else {
                    if (TextUtils.isEmpty(mLoginPhone.getText().toString())) {
                        mCode.setBackgroundResource(R.drawable.code_back);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPsw = (EditText) findViewById(R.id.edt_register_pw);
        mResurePsw = (EditText) findViewById(R.id.edt_register_resure_psw);
        mCode = (TextView) findViewById(R.id.tv_register_send_idycode);
        mCode.setOnClickListener(this);
        mEdtCode = (EditText) findViewById(R.id.edt_register_idycode);
        mRegisterName = (EditText) findViewById(R.id.edt_register_name);
        checkBox = (CheckBox) findViewById(R.id.cb_register_agreement);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isOk = "1";
                }else {
                    isOk = "0";
                }
            }
        });
        tvProtacol = (TextView) findViewById(R.id.tv_protocol);
        // The agreement label mixes plain text with a coloured title through Html.fromHtml.
        // Tapping it opens XieYi.
        tvProtacol.setText(Html.fromHtml("我已经阅读并同意" + "<font color=\"#C09D74\">《用户使用协议》</font>"));
        tvProtacol.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_send_idycode:
                // Requesting a code needs only a non-empty phone and a network connection.
                // isPhoneNumber shows its own toast when the phone is empty.
                registerName = mRegisterName.getText().toString();
                phoneNumber = mLoginPhone.getText().toString();
                if (isPhoneNumber(phoneNumber)) {
                    if (NetUtil.checkNet(getApplicationContext())) {
                        getCode(phoneNumber);
                    } else {
                        Log.e(TAG, "无网络连接");
                        Toast.makeText(getApplicationContext(), "未连接网络", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, XieYi.class);
                startActivity(intent);

                break;
            case R.id.btn_register:
                phoneNumber = mLoginPhone.getText().toString();
                registerName = mRegisterName.getText().toString();
                pwd = mPsw.getText().toString();
                confirmPwd = mResurePsw.getText().toString();
                // The entered code is passed through to the server but is not part of the local
                // checks.
                phoneCode = mEdtCode.getText().toString();
                if (isCanRegister(registerName, phoneNumber, pwd, confirmPwd, phoneCode)) {
                    register(registerName, pwd, confirmPwd, phoneCode,isOk, phoneNumber);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts every form field as a RegisterInfo and expects a UserInfo. Only success is overridden,
     * so failures get the default MyHttpResListener handling and the user stays on this form.
     */
    private void register(final String name, final String pwd, String reSurePwd, String code,String isOk, final String phone) {
        final RegisterInfo info = new RegisterInfo();
        info.setUsername(name);
        info.setPassword(pwd);
        info.setRepassword(reSurePwd);
        info.setCode(code);
        info.setIsok(isOk);
        info.setMobile(phone);
        final HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(RegisterAct.this);
        sender.setHttpGetFirstChar("&");
        sender.executeNormalHttpRequest(true, info, new UserInfo(), registerUrl, 0, HttpThread.HttpMode.HTTP_POST);
        sender.setOnHttpResponseListener(new MyHttpResListener(this) {
            @Override
            public void httpResponseDataSuccess(Object result, String message, int flag) {
                UserInfo userInfo = (UserInfo) result;
                Log.i(TAG, userInfo.toString());
                // The stored password is the one sent in the request, not taken from the reply. No
                // token is stored here, so QuDaoAct reads whatever token was already saved.
                sp = new UserData(RegisterAct.this);
                sp.setUsername(userInfo.getUsername());
                sp.setPwd(info.getPassword());
                sp.setMobile(userInfo.getMobile());
                sp.setId(userInfo.getId());
                sp.setIcon(userInfo.getIcon());
                sp.setStatus(userInfo.getStatus());

                toQuDao();

            }
        });
        sender.execute();
    }

    /**
     * Finishing here removes the registration form from the back stack once QuDaoAct is started.
     */
    private void toQuDao() {
        Intent i = new Intent(this, QuDaoAct.class);
        startActivity(i);
        finish();
    }


    /**
     * Callback from NetTask's SMS code listener. It keeps the result and only warns the user when
     * it is null.
     */
    @Override
    public void onComplete(SmsCodeInfo codeInfo) {
        this.codeInfo = codeInfo;
        if (codeInfo == null) {
            Toast.makeText(getApplicationContext(), "未能获得短信验证码", Toast.LENGTH_LONG).show();

        }
    }

    public void getCode(String mobile) {
        SetSmsSend setSmsSend = new SetSmsSend();
        setSmsSend.setMobile(mobile);
        setSmsSend.setType("reg");
        final HttpRequestSender<SmsCodeInfo> sender = new HttpRequestSender<SmsCodeInfo>(this);
        sender.setHttpGetFirstChar("&");
        sender.executeNormalHttpRequest(true, setSmsSend, new SmsCodeInfo(), smsCodeUrl, 0, HttpThread.HttpMode.HTTP_GET);
        sender.setOnHttpResponseListener(new MyHttpResListener(RegisterAct.this) {
            @Override
            public void httpResponseDataSuccess(Object result, String info, int flag) {
                SmsCodeInfo smsInfo = (SmsCodeInfo) result;
                // On success, the code button is greyed and made unclickable, then a worker thread
                // counts down. It sleeps one second before each message and sends 120, 119, ...,
                // 0, so the button comes back after about 121 seconds. The loop also stops once
                // the activity is destroyed, which leaves the button disabled.
                mCode.setBackgroundResource(R.drawable.code_back);
                mCode.setClickable(false);
                new Thread() {
                    @Override
                    public void run() {
                        int remaining = 120;
                        while (remaining >= 0 && !isDestroyed()) {
                            // An interrupt only cuts that one-second wait short; the countdown
                            // continues.
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(remaining--);

                        }

                    }

                }.start();

            }
        });
        sender.execute();
    }


    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so it is bound to the main Looper and may touch mCode. Positive values show the
     * seconds left. 0 restores the active background, the original label and clickability.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0) {
                mCode.setText(msg.what + "秒");
            } else if (msg.what == 0) {
                mCode.setBackgroundResource(R.drawable.btn_back);
                mCode.setText("获取手机验证码");
                mCode.setClickable(true);

            }

        }
    };


    /**
     * The checks are joined with &&, so once one fails the rest are skipped. The agreement message
     * takes priority over the generic one. With the box unchecked the user sees the agreement
     * toast even if other fields are empty. With an empty phone, isPhoneNumber adds its own toast
     * first.
     */
    public boolean isCanRegister(String name, String phoneNumber, String pwd, String confirmPwd, String phoneCode) {
        if (isPhoneNumber(phoneNumber) && isVaildName(name) && isVaildPwd(pwd, confirmPwd) && isOk.equals("1")) {
            return true;
        } else {
            if (!isOk.equals("1")){
                toast("请同意条款！");
            }else {
                toast("请完善信息！");
            }
            return false;
        }

    }

    /**
     * 检查手机号码是否为空
     */

    public boolean isPhoneNumber(String phoneNumber) {

        // Only emptiness is checked; any non-empty text, including spaces, counts as a phone
        // number.
        if (TextUtils.isEmpty(phoneNumber)) {

            toast("请输入手机号！");

            return false;

        }
        return true;
    }

    public boolean isVaildName(String name) {

        // Fails with only a log line; the caller's generic toast covers this case.
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "无效的用户名");
            return false;
        }
        return true;
    }

    public boolean isVaildPwd(String pwd, String confirmPwd) {
        // Both fields empty is rejected first. If only one is empty, the length check catches an
        // empty pwd and the equality check catches an empty confirmation. Examples: "a"/"a" fails
        // on length, "ab"/"abc" fails on equality, "ab"/"ab" passes.
        if (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(confirmPwd)) {
            return false;
        }
        if (pwd.length() < 2 || !pwd.equals(confirmPwd)) {
            return false;
        }
        return true;
    }

}
