// Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view): the Activity WeChat answers to.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
