/*
 * Product-center tab that shows the backend's product list in a WebView. The URL carries uid,
 * token, category id cid, page 1 and page size 20, plus URL-encoded keywords when a search result
 * is shown. The title button opens AppSearch and goCategory opens CategoryAct, both with request
 * code 100. onActivityResult tells the two apart by result code, 200 for a category and 101 for a
 * search, and reloads the page. Showing the tab again rereads uid and token and reloads the page
 * without keywords.
 */
package com.evdevex.weiyi.Act.Tab02;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.BaseFrg;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.App.OnWebViewStatusListener;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class FrgTab02 extends BaseFrg implements View.OnClickListener , OnCategory {

    private View mView;
    private WebView webView;
    private final int fragmentId = Constant.FRG02Id;
    private final int REQUEST_CODE = 100;
    private final int SEARCH_CODE = 101;
    private final int CATEGORY_CODE = 200;
    private OnWebViewStatusListener statusListener;
    public boolean isVisible;

    private String uid;
    private String token;
    private String keys;

    private int p;
    private int pagesize;
    private int defaultPageNum = 1;
    private int defaultPageSize = 20;
    private int cid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab02, container, false);

        initAppTitle(mView,"产品中心",4);

        sp = new UserData(getActivity());

        Bundle args = getArguments();
        // Arguments take precedence, and getInt yields 0 if they lack "cid". Without arguments,
        // the category last saved by CategoryAct in UserData is used.
        if(args != null){
            cid = args.getInt("cid");
        }else{
            cid = sp.getCateId();
        }


        p = defaultPageNum;
        pagesize = defaultPageSize;
        // initData must run before initView so the URL gets uid and token instead of "null".
        initData();

        initView();



        Constant.isSearch = false;

        return mView;
    }

    private void initView() {

        setWebViewListener((OnWebViewStatusListener)getActivity());
        webView = (WebView) mView.findViewById(R.id.home);
        statusListener.setWebView(webView, fragmentId);

        String url = "http://m.app-backend.example/products/index.html?uid="+uid+"&token="+token+"&cid="+cid+"&p="+p+"&pagesize="+pagesize;

        // Keywords are used once: they are encoded into the URL and then cleared, so a later
        // rebuild of the URL leaves them out.
        if (!TextUtils.isEmpty(keys)) {//点击的是搜索传回的值
            Constant.isSearch = true;

            // Uri.encode percent-encodes the keywords (for example, a space becomes %20), so
            // reserved or non-ASCII characters do not break the query string.
            url = "http://m.app-backend.example/products/index.html?uid=" + uid + "&token=" + token + "&cid="+cid+"&p="+p+"&pagesize="+pagesize + "&keys="+Uri.encode(keys);

            keys = null;
        }


        ((BaseActivity)getActivity()).initWebView(webView,url,new ProgressDialog(getActivity()));

        mBtn_menu.setText("搜索");
        mBtn_menu.setBackgroundResource(R.drawable.topsearch);
        mBtn_menu.setOnClickListener(this);

        setOnCategoryListener(this);
    }

    public void setWebViewListener(OnWebViewStatusListener mListener) {
        statusListener = mListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);

        if(hidden){
            isVisible =false;
            Constant.isSearch = false;
        }else{
            isVisible =true;
            // Showing the tab drops any search: no keys are added here, so the page goes back to
            // the unfiltered list for the current cid.
            Constant.isSearch = false;
            initData();

            String url = "http://m.app-backend.example/products/index.html?uid="+uid+"&token="+token+"&cid="+cid+"&p="+p+"&pagesize="+pagesize;
            ((BaseActivity)getActivity()).initWebView(webView,url,new ProgressDialog(getActivity()));


            // Marks this tab as current and hands its WebView to the activity's listener.
            Constant.currentId = fragmentId;
            statusListener.setWebView(webView, fragmentId);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_app_title_menu:
                startActivityForResult(new Intent(getActivity(),AppSearch.class),REQUEST_CODE);

                break;
        }

    }

    @Override
    public void goCategory() {
        // Uses the same request code as the search button; onActivityResult separates the two by
        // result code.
        startActivityForResult(new Intent(getActivity(), CategoryAct.class), REQUEST_CODE);
    }

    private void initData(){

        token = sp.getToken();
        uid = sp.getId();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Default URL. Every branch that loads a page replaces it first.
        String url = "http://m.app-backend.example/products/index.html?uid=" + uid + "&token=" + token + "&cid=" + cid + "&p=" + p + "&pagesize=" + pagesize + "&keys=" + keys;

        if (requestCode == REQUEST_CODE) {

            if (resultCode == CATEGORY_CODE) {
                if (null != data) {
                    // If the extra is missing, cid becomes 0, the all-categories id.
                    cid = data.getIntExtra("cid", 0);
                    Log.i("frg02 onActivityResult", "cid=" + cid);
                    // A category change clears any earlier keywords, so the chosen category loads
                    // unfiltered.
                    keys = null;

                    if (!TextUtils.isEmpty(keys)) {

                        url = "http://m.app-backend.example/products/index.html?uid=" + uid + "&token=" + token + "&cid=" + cid + "&p=" + p + "&pagesize=" + pagesize + "&keys=" + keys;

                    } else {

                        url = "http://m.app-backend.example/products/index.html?uid=" + uid + "&token=" + token + "&cid=" + cid + "&p=" + p + "&pagesize=" + pagesize;


                    }
                    ((BaseActivity)getActivity()).initWebView(webView,url,new ProgressDialog(getActivity()));
                }

            } else if (resultCode == SEARCH_CODE) {
                if (null != data) {
                    keys = data.getStringExtra("keys");

                    // An empty string, which AppSearch returns when closed with an empty field, is
                    // ignored and the current page stays.
                    if (!TextUtils.isEmpty(keys)) {

                        toast("您搜索了'" + keys + "'");

                        url = "http://m.app-backend.example/products/index.html?uid=" + uid + "&token=" + token + "&cid=" + cid + "&p=" + p + "&pagesize=" + pagesize + "&keys=" + Uri.encode(keys);
                        ((BaseActivity)getActivity()).initWebView(webView,url,new ProgressDialog(getActivity()));


                    }

                }
            }

        }
    }
}
