/*
 * Drives sign-in. On creation it marks the session logged out, stops push delivery and fills in
 * the stored phone number, and also the password when the stored remember flag is "1". Tapping the
 * login button checks both fields and posts them to the login endpoint. A successful reply is
 * copied field by field into UserData and the shared Constant flags. getUserLogin then restarts
 * MainFrg in a fresh task, resumes push, registers the user id as the push alias and reports that
 * alias back to the server. The remember checkbox only toggles isRememberPsw, which is read when
 * the reply arrives.
 */
package com.evdevex.weiyi.Act.TabLogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import tools.app.AndroidApplication;
import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.MainFrg;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.RegisterInfo;
import com.evdevex.weiyi.enity.UpdateAliasInfo;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;

import java.util.Set;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;
import tools.util.StringUtil;

/**
 * 登录界面类
 */
public class Login extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private TextView mForgetPsw;
    private TextView mRegister;
    private CheckBox cb_rememberPsw;
    private EditText mLoginPhone;
    private EditText mPsw;
    private Button mLogin;
    private String mLoginPhoneNumber;
    private String mPassWord;
    /**
     * Starts true and is overwritten by onCheckedChanged on every toggle of the checkbox. This
     * includes the programmatic check in onCreate, because the listeners are registered before
     * that call.
     */
    private boolean isRememberPsw = true;
    private boolean isToken = false;
    private String loginUrl = "http://www.app-server.example/app/?controller=member&action=login";
    private String updateAlias="http://www.app-server.example/app/?controller=member&action=updatepushid";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab00_login);
        if (getIntent().getExtras() != null) {
            // When the Intent carries no extras, or the extras lack the key, isToken stays false.
            isToken = getIntent().getExtras().getBoolean("isToken", false);
        }
        // Entering this screen clears the in-memory login flag and stops push delivery. Push is
        // resumed only in getUserLogin, after a successful sign-in.
        Constant.isLogin = false;
        JPushInterface.stopPush(getApplicationContext());
        initView();


        // The preferences wrapper must exist before the prefill below and before any login reply,
        // since every handler in this class reads or writes through sp.
        sp = new UserData(this);
        mLoginPhone.setText(sp.getMobile());
        // Only the exact string "1" restores the password. The empty string written when
        // remembering is off leaves the box unchecked and the password field blank.
        if (sp.getRememberPwd().equals("1")) {
            cb_rememberPsw.setChecked(true);
            mPsw.setText(sp.getPwd());
        }


    }

    /**
     * Called only from the login success handler, after the reply has been saved. It launches
     * MainFrg with NEW_TASK and CLEAR_TASK so the existing back stack is discarded, then finishes
     * this screen. After that it hooks up push: the alias is the stored user id, and the callback
     * posts that alias together with the uid and token to the update endpoint.
     */
    private void getUserLogin() {
        Intent i = new Intent(this, MainFrg.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        // Writes the remember flag again from isRememberPsw. This matches the value the success
        // handler already stored.
        sp.setRememberPwd(isRememberPsw ? "1" : "");
        AndroidApplication.getInstance().exit();
        finish();


        // Runs after finish(); the method body keeps executing, so the push setup below still
        // happens while the activity winds down.
        Constant.isLogin = true;
        sp.setIsLogin(Constant.isLogin);
        if (sp.getIsLogin()) {

            JPushInterface.resumePush(this);

            // The result code is not inspected: whatever alias the callback reports is sent to the
            // server. Any exception while building or sending that request is only printed.
            JPushInterface.setAlias(this, sp.getId(), new TagAliasCallback() {

                @Override
                public void gotResult(int code, final String alias, final Set<String> tags) {
                    try {
                        Log.i("goresultaaa", "goresultaaa" + alias);
                        final UpdateAliasInfo info = new UpdateAliasInfo();

                        info.setUid(sp.getId());
                        info.setToken(sp.getToken());
                        info.setPush_id(alias);

                        final HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(Login.this);
                        sender.setHttpGetFirstChar("&");
                        sender.executeNormalHttpRequest(true, info, new UserInfo(), updateAlias, 0, HttpThread.HttpMode.HTTP_POST);
                        // The alias report ignores the body of a successful reply; failures get
                        // only the default handling from MyHttpResListener.
                        sender.setOnHttpResponseListener(new MyHttpResListener(Login.this) {
                            @Override
                            public void httpResponseDataSuccess(Object result, String info, int flag) {
                            }

                            @Override
                            public void httpResponseFailInfo(int returnCode, String info, int flag) {
                                super.httpResponseFailInfo(returnCode, info, flag);

                            }

                        });
                        sender.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            );
        }
    }


    /**
     * findView must run first, because registListener dereferences the views it assigns.
     */
    private void initView() {
        findView();
        registListener();
    }


    /**
     * 注册监听事件
     */
    private void registListener() {
        mForgetPsw.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        cb_rememberPsw.setOnCheckedChangeListener(this);
    }


    /**
     * 根据布局文件id获取控件
     */
    private void findView() {
        cb_rememberPsw = (CheckBox) findViewById(R.id.cb_login_remember_psw);
        mLogin = (Button) findViewById(R.id.btn_register_login);
        mLoginPhone = (EditText) findViewById(R.id.edt_register_phonenumber);
        mPsw = (EditText) findViewById(R.id.edt_register_pw);
        mForgetPsw = (TextView) findViewById(R.id.tv_login_forgetpw);
        mRegister = (TextView) findViewById(R.id.tv_register_login);
    }


    @Override
    public void onClick(View v) {
        // The login branch trims both inputs and checks the phone before the password, so a blank
        // phone shows only the phone message and no request is sent.
        switch (v.getId()) {
            case R.id.btn_register_login:
                mLoginPhoneNumber = mLoginPhone.getText().toString().trim();
                mPassWord = mPsw.getText().toString().trim();
                if (StringUtil.isBlank(mLoginPhoneNumber)) {
                    toast("用户名不能为空");
                } else if (StringUtil.isBlank(mPassWord)) {
                    toast("请输入密码");
                } else {
                    login(mLoginPhoneNumber, mPassWord);
                }
                break;
            case R.id.tv_login_forgetpw:
                startActivity(new Intent(this, ForgetPswAct.class));
                break;
            case R.id.tv_register_login:
                startActivity(new Intent(this, RegisterAct.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the trimmed credentials as a RegisterInfo and expects a UserInfo back. The response
     * listener is attached before execute() starts the request.
     */
    private void login(String name, String pwd) {
        final RegisterInfo info = new RegisterInfo();
        info.setUsername(name);
        info.setPassword(pwd);
        final HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(this);
        sender.setHttpGetFirstChar("&");
        sender.executeNormalHttpRequest(true, info, new UserInfo(), loginUrl, 0, HttpThread.HttpMode.HTTP_POST);
        sender.setOnHttpResponseListener(new MyHttpResListener(this) {
            @Override
            public void httpResponseDataSuccess(Object result, String info, int flag) {
                toast(info);
                UserInfo userInfo = (UserInfo) result;
                sp.setUsername(userInfo.getUsername());
                sp.setToken(userInfo.getToken());
                sp.setMobile(userInfo.getMobile());
                sp.setId(userInfo.getId());
                sp.setIcon(userInfo.getIcon());
                sp.setStatus(userInfo.getStatus());
                sp.setContent(userInfo.getContent());
                sp.setTotalcash(userInfo.getTotalcash());
                sp.setUsecash(userInfo.getUsecash());
                sp.setHascash(userInfo.getHascash());
                sp.setAddress(userInfo.getAddress());
                // Group "6" marks a manager and "7" a regular user, stored as the text "true" or
                // "false". Any other id leaves both Constant.isManager and the stored flag at
                // their previous values.
                String groupId = userInfo.getGroup_id();
                if (groupId.equals("6")) {
                    Constant.isManager = true;
                    sp.setIsManager(Constant.isManager + "");
                } else if (groupId.equals("7")) {
                    Constant.isManager = false;
                    sp.setIsManager(Constant.isManager + "");
                }

                sp.setInterest(userInfo.getInterest());

                // With remembering on, the trimmed password from the last submit is saved. With it
                // off, both the flag and the password are blanked, so the next onCreate shows an
                // empty field.
                if (isRememberPsw) {
                    sp.setRememberPwd("1");
                    sp.setPwd(mPassWord);
                } else {
                    sp.setRememberPwd("");
                    sp.setPwd("");
                }

                Constant.isLogin = true;
                sp.setIsLogin(Constant.isLogin);
                getUserLogin();


            }

            @Override
            public void httpResponseFailInfo(int returnCode, String info, int flag) {
                super.httpResponseFailInfo(returnCode, info, flag);
                // After the default failure handling, the password box is cleared while the phone
                // number stays, ready for another attempt.
                mPsw.setText("");
            }

        });
        sender.execute();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors the checkbox exactly: checked means remember, unchecked means forget.
        if (isChecked) {
            isRememberPsw = true;
        } else {
            isRememberPsw = false;
        }
    }

}
