/*
 * Collects a channel verification code after registration and binds it to the account. On resume
 * it reloads the uid and token stored earlier. Confirming posts the uid and code to the bind
 * endpoint. A successful reply stores the returned token and uid, marks the session logged in,
 * resumes push with the uid as alias, reports that alias to the server and opens MainFrg.
 * Declining marks the session logged out and opens MainFrg straight away.
 */
package com.evdevex.weiyi.Act.TabLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.MainFrg;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.QuDaoInfo;
import com.evdevex.weiyi.enity.UpdateAliasInfo;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;

import java.util.Set;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;

public class QuDaoAct extends BaseActivity implements View.OnClickListener {
    private EditText etCode;
    private Button yes, no;

    private String code, token, uid;
    private String codeUrl = "http://www.app-server.example/app/?controller=member&action=bindcode";
    private String updateAlias = "http://www.app-server.example/app/?controller=member&action=updatepushid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_qudao);
        // Built from the application context rather than the activity. onResume reads from it, so
        // it must exist before the first onResume.
        sp = new UserData(getApplicationContext());
        initAppTitle("填写渠道验证码",1);
        initView();

    }

    private void initView() {
        etCode = (EditText) findViewById(R.id.qudao_code);
        yes = (Button) findViewById(R.id.bt_qudao_yes);
        yes.setOnClickListener(this);
        no = (Button) findViewById(R.id.bt_qudao_no);
        no.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so that values written by the registration screen just before
        // are picked up. Only uid goes into the bind request.
        token = sp.getToken();
        uid = sp.getId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_qudao_yes:
                code = etCode.getText().toString().trim();
                // The code is trimmed first, so input of only spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(code)) {
                    toast("请填写渠道验证码");
                } else {
                    bindQudao();
                }

                break;
            case R.id.bt_qudao_no:
                // Declining still leaves this screen: the stored and in-memory login flags are set
                // false before MainFrg is opened.
                toast("客服正在审核中，请稍候再登录");
                Constant.isLogin = false;
                sp.setIsLogin(Constant.isLogin);
                toMain();
                break;

            default:
                break;
        }
    }

    /**
     * Sends a GET, unlike the POST calls elsewhere in this flow. Only the success path is
     * overridden, so a failed bind gets MyHttpResListener's default handling and the user stays on
     * this screen.
     */
    private void bindQudao() {
        QuDaoInfo info = new QuDaoInfo();
        info.setUid(uid);
        info.setCode(code);
        final HttpRequestSender<QuDaoInfo> sender = new HttpRequestSender<QuDaoInfo>(this);
        sender.setHttpGetFirstChar("&");
        sender.executeNormalHttpRequest(true, info, new QuDaoInfo(), codeUrl, 0, HttpThread.HttpMode.HTTP_GET);
        sender.setOnHttpResponseListener(new MyHttpResListener(QuDaoAct.this) {
            @Override
            public void httpResponseDataSuccess(Object result, String info, int flag) {
                toast(info);
                QuDaoInfo quDaoInfo = (QuDaoInfo) result;
                // The server's token and uid replace the stored ones, and the push alias below is
                // built from this new uid.
                sp.setToken(quDaoInfo.getToken());
                sp.setId(quDaoInfo.getUid());

                Constant.isLogin = true;
                sp.setIsLogin(Constant.isLogin);
                if (sp.getIsLogin()) {

                    JPushInterface.resumePush(QuDaoAct.this);

                    // toMain below is called right after setAlias returns, not from inside the
                    // callback, so opening MainFrg does not wait for the alias report.
                    JPushInterface.setAlias(QuDaoAct.this, sp.getId(), new TagAliasCallback() {

                                // The result code is ignored; the reported alias is posted with
                                // the stored uid and token. The reply is only checked by the
                                // default failure handling.
                                @Override
                                public void gotResult(int code, final String alias, final Set<String> tags) {

                                    Log.i("goresultaaa", "goresultaaa" + alias);
                                    final UpdateAliasInfo info = new UpdateAliasInfo();

                                    info.setUid(sp.getId());
                                    info.setToken(sp.getToken());
                                    info.setPush_id(alias);

                                    final HttpRequestSender<UserInfo> sender = new HttpRequestSender<UserInfo>(QuDaoAct.this);
                                    sender.setHttpGetFirstChar("&");
                                    sender.executeNormalHttpRequest(true, info, new UserInfo(), updateAlias, 0, HttpThread.HttpMode.HTTP_POST);
                                    sender.setOnHttpResponseListener(new MyHttpResListener(QuDaoAct.this) {
                                        @Override
                                        public void httpResponseDataSuccess(Object result, String info, int flag) {
                                        }

                                        @Override
                                        public void httpResponseFailInfo(int returnCode, String info, int flag) {
                                            super.httpResponseFailInfo(returnCode, info, flag);

                                        }

                                    });
                                    sender.execute();


                                }
                            }

                    );
                }
                toMain();
            }
        });
        sender.execute();
    }

    /**
     * Unlike the login screen, no task flags are set here, so MainFrg is placed on the existing
     * task before this screen finishes.
     */
    private void toMain() {
        Intent i = new Intent(QuDaoAct.this, MainFrg.class);
        startActivity(i);
        finish();
    }
}
