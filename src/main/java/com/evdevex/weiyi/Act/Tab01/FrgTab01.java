/*
 * Home tab fragment. It shows the backend's mobile home page in a WebView, with the stored uid and
 * token in the URL, and turns the title-bar menu button into a customer-service button that opens
 * a dialog with the stored phone number. Each time the view is created or the tab is shown again,
 * initData rereads uid and token from UserData and requests the system settings. The response
 * writes the site URLs and the phone number back into UserData. When the tab becomes visible, the
 * fragment hands its WebView to the host activity, which must implement OnWebViewStatusListener.
 * Choosing a category in CategoryAct restarts MainFrg on this tab with the chosen cid.
 */
package com.evdevex.weiyi.Act.Tab01;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdevex.weiyi.Act.Tab02.CategoryAct;
import com.evdevex.weiyi.Act.Tab02.OnCategory;
import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.BaseFrg;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.MainFrg;
import com.evdevex.weiyi.App.OnWebViewStatusListener;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.diyView.MyDialog;
import com.evdevex.weiyi.enity.SysInfo;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;

/**
 * 首页
 */
public class FrgTab01 extends BaseFrg implements View.OnClickListener , OnCategory {

    private View mView;
    private WebView homeView;
    private final int fragmentId = Constant.FRG01Id;
    private final int REQUEST_CODE = 100;
    private final int CATEGORY_CODE = 200;
    private OnWebViewStatusListener statusListener;
    public boolean isVisible;
    private String token;
    private String uid;
    private String phone;
    /**
     * Settings endpoint. It already carries a query string, so initData makes the appended request
     * parameters start with "&" instead of "?".
     */
    private String sysUrl = "http://www.app-backend.example/app/?controller=system&action=setting";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab01, container, false);

        initAppTitle(mView,"首页",4);

        // UserData must exist before initData, initView and onClick run, because all three read
        // from it.
        sp = new UserData(getActivity());
        setOnCategoryListener(this);

        // initData runs before initView so that uid and token are set when the home URL is built.
        // Otherwise string concatenation would put "null" into the URL.
        initData();
        initView();

        return mView;
    }

    private void initView() {
        // The host activity must implement OnWebViewStatusListener, or this cast throws a
        // ClassCastException.
        setWebViewListener((OnWebViewStatusListener) getActivity());
        homeView = (WebView) mView.findViewById(R.id.home);
        webView = homeView;
        isBack = false;
        statusListener.setWebView(homeView,fragmentId);

        String url = "http://m.app-backend.example/?uid=" + uid+"&token="+token;

        ((BaseActivity)getActivity()).initWebView(homeView,url,new ProgressDialog(getActivity()));

        // Repurposes the inherited title-bar menu button as the customer-service button that
        // onClick handles.
        mBtn_menu.setBackgroundResource(R.drawable.topphone);
        mBtn_menu.setText("客服");
        mBtn_menu.setOnClickListener(this);

    }

    public void setWebViewListener(OnWebViewStatusListener mListener) {
        statusListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_app_title_menu:

                MyDialog dialog = new MyDialog(getActivity(),R.style.MyDialog);
                // The phone number comes from UserData. It reflects the last successful settings
                // response, or whatever was stored earlier if no response has arrived yet.
                dialog.setPhoneNum(sp.getPhone());
                dialog.show();

                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            isVisible =false;
        }else{
            isVisible =true;
            // Marks this tab as current and re-registers its WebView with the activity. The page
            // itself is not reloaded here; only the settings are fetched again.
            Constant.currentId = fragmentId;
            statusListener.setWebView(homeView,fragmentId);

            initData();
        }
    }



    @Override
    public void goCategory() {

        startActivityForResult(new Intent(getActivity(), CategoryAct.class), CATEGORY_CODE);

    }

    private void initData(){
        token = sp.getToken();
        uid = sp.getId();

        final UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setToken(token);

        HttpRequestSender<SysInfo> httpRequestSender =
                new HttpRequestSender<>(getActivity());

        // Because sysUrl already contains "?", the parameters built from info are appended after
        // "&".
        httpRequestSender.setHttpGetFirstChar("&");
        httpRequestSender.executeNormalHttpRequest(false, info,new SysInfo(),sysUrl, 0, HttpThread.HttpMode.HTTP_GET);
        httpRequestSender.setOnHttpResponseListener(new MyHttpResListener(getActivity()) {
            @Override
            public void httpResponseDataSuccess(Object obj, String infor, int resquestTag) {

                SysInfo info = (SysInfo) obj;

                // Persists the settings so other screens, and the dialog in onClick, can read them
                // from UserData.
                sp.setSiteurl(info.getSiteurl());
                sp.setWap_siteurl(info.getWap_siteurl());
                phone = info.getPhone();
                sp.setPhone(phone);
                sp.setApp_siteurl(info.getApp_siteurl());


            }
        });

        httpRequestSender.execute();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are 200: the request code comes from goCategory and the result code is the
        // one CategoryAct sets.
        if(requestCode == CATEGORY_CODE && resultCode == CATEGORY_CODE){

            // Closes the current host and starts a fresh MainFrg on this tab with the chosen cid.
            // If the extra is absent, cid is 0, the "select all" category.
            getActivity().finish();

            Intent intent = new Intent(getActivity(), MainFrg.class);
            intent.putExtra("tabId",fragmentId);
            int cid = data.getIntExtra("cid",0);
            intent.putExtra("cid",cid);
            startActivity(intent);

        }
    }
}
