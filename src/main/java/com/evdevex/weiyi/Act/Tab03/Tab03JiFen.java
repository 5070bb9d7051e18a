/*
 * Shows one of two logged-in web pages in a WebView, chosen by the "flag" extra, then replaces the
 * fixed screen title with the page's own title. onCreate picks the URL, either the "linkurl" extra
 * or one built from the stored uid and token, and initView loads it through the inherited
 * loadWebView. A worker thread then fetches the same URL with Jsoup, stores the document title in
 * the title field and signals the handler, which applies it on the main thread.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Tab03JiFen extends BaseActivity {
    private String token;
    private String uid;
    private String detailurl;
    private String title;
    /**
     * The message content is ignored; the handler only re-applies whatever the worker thread last
     * stored in title, on the thread that created the handler.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initAppTitle(title, 1);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab03_jifen);
        sp = new UserData(getApplicationContext());
        final Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Flag "50" opens the points page and "51" the planners page; in both cases a
            // non-empty "linkurl" extra takes priority over the URL built from uid and token.
            if (intent.getExtras().getString("flag").equals("50")) {
                initAppTitle("我的积分", 1);
                token = sp.getToken();
                uid = sp.getId();
                if (!TextUtils.isEmpty(intent.getExtras().getString("linkurl"))) {
                    detailurl = intent.getExtras().getString("linkurl");
                } else {
                    detailurl = "http://m.wealth.example/ucenter/points.html?uid=" + uid + "&token=" + token;
                }
                initView(detailurl);
            } else if (intent.getExtras().getString("flag").equals("51")) {

                initAppTitle("查看理财师", 1);
                token = sp.getToken();
                uid = sp.getId();
                if (!TextUtils.isEmpty(intent.getExtras().getString("linkurl"))) {
                    detailurl = intent.getExtras().getString("linkurl");
                } else {
                    detailurl = "http://m.wealth.example/ucenter/planners.html?uid=" + uid + "&token=" + token;
                }
                initView(detailurl);
            }
            // Fetch the page in the background to use its <title> as the screen title
            new Thread() {
                @Override
                public void run() {

                    try {
                        if (!TextUtils.isEmpty(intent.getExtras().getString("linkurl"))) {
                            detailurl = intent.getExtras().getString("linkurl");
                        }

                        // This is a blocking network call, which is why it runs on the worker
                        // thread; it is a POST with a 5000 ms timeout. Any failure is only
                        // printed, so the title set in onCreate stays.
                        Document doc = Jsoup.connect(detailurl).timeout(5000)
                                .post();
                        title = doc.title();
                        // Views must not be touched from this thread, so the handler carries the
                        // update to the main thread.
                        handle.sendEmptyMessage(1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            toast("程序异常，请退出重登录");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView(String url) {
        webView = (WebView) findViewById(R.id.jifen_web);
        ProgressDialog progressdialog = new ProgressDialog(this);
        loadWebView(webView, url, progressdialog);

    }

    /**
     * Back returns to the previous WebView page while there is history; only when none is left
     * does the default handling close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
