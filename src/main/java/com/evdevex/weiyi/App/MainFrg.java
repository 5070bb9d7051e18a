/*
 * Hosts five tab fragments in one container and switches them with show and hide transactions when
 * a radio button is checked. The start tab and a category id come from intent extras, and tab 1
 * receives that id as arguments. Fragments hand their WebView to setWebView, and the back key
 * first steps through that WebView's history. Otherwise back needs two presses to exit. Checking
 * the third tab without login opens the login screen and restores the previous tab.
 */
package com.evdevex.weiyi.App;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdevex.weiyi.Act.Tab01.FrgTab01;
import com.evdevex.weiyi.Act.Tab02.FrgTab02;
import com.evdevex.weiyi.Act.Tab03.FrgTab03;
import com.evdevex.weiyi.Act.Tab04.FrgTab04;
import com.evdevex.weiyi.Act.Tab05.FrgTab05;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.util.Util;

import java.util.HashMap;
import tools.app.AndroidApplication;

public class MainFrg extends BaseActivity implements RadioGroup.OnCheckedChangeListener,OnWebViewStatusListener {
	private String TAG = getTag(getClass());
	private int tabId = -1;
	private RadioGroup rg;
	private int contentId = R.id.fl_main_tab_container;
	private static FrgTab01 frgTab01;
	private static FrgTab02 frgTab02;
	private static FrgTab03 frgTab03;
	private static FrgTab04 frgTab04;
	private static FrgTab05 frgTab05;
	/**
	 * When false, the next onCheckedChanged call is swallowed. initTab sets it before checking rb2
	 * from code, so that check neither adds nor switches fragments.
	 */
	private boolean isChange = true;
	private BaseFrg[] frgArray;
	private WebView webView;
	private int currentFrg;
	private HashMap<String, WebView> map = new HashMap<String, WebView>();
	/**
	 * Keys for the WebView map by fragment index, so valid fragment ids run from 0 to 4.
	 */
	private String[] frgIdArr={"1","2","3","4","5"};
	private RadioButton rb2;
	private int cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		if(getIntent().getExtras() != null)
		{
			// A missing tabId extra opens the first tab; a missing cid gives -1.
			tabId = getIntent().getExtras().getInt("tabId", 0);
			cid = getIntent().getExtras().getInt("cid", -1);
		}
		else
		{
			tabId = 0;
		}
		sp = new UserData(this);
		sp.setIsFirst(1);
		// initView must run first because initTab checks rb2, which registListener looks up.
		initView();
		initFrg();
	}
	/**
	 * 初始化fragment
	 */
	private void initFrg() {

		frgTab01 = new FrgTab01();
		frgTab02 = new FrgTab02();
		frgTab03 = new FrgTab03();
		frgTab04 = new FrgTab04();
		frgTab05 = new FrgTab05();

		frgArray = new BaseFrg[] { frgTab01, frgTab02, frgTab03, frgTab04,
				frgTab05 };
		initTab(tabId);
	}
	private void initTab(int tabId) {
		Fragment fragment = frgArray[tabId];
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(contentId, fragment);
		if(tabId == 1)
		{
			isChange = false;
			rb2.setChecked(true);
			Bundle data = new Bundle();
			data.putInt("cid", cid);
			fragment.setArguments(data);
		}
		ft.commit();
	}
	/**
	 * 初始化控件 ，并注册监听
	 */
	private void initView() {
		findView();
		registListener();
	}
	/**
	 * 查找控件
	 */
	private void findView() {

	}
	/**
	 * 为控件注册监听
	 */
	private void registListener() {
		rb2 = (RadioButton) findViewById(R.id.rb_main_tab_2);
		rg = (RadioGroup) findViewById(R.id.rg_main_tab);
		rg.setOnCheckedChangeListener(this);
	}
	/**
	 * fragment与activity交互设置webview
	 */
	@Override
	public void setWebView(WebView webView, int fragmentId) {
		// The latest WebView becomes current at once; an id of -1 sets it without adding a map
		// entry.
		this.webView = webView;
		currentFrg = fragmentId;
		if (fragmentId != -1) {
			map.put(frgIdArr[fragmentId], webView);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "fragmentId" + currentFrg);
		// Reloads the current fragment's WebView from the map. Id 0 or an empty map keeps the last
		// one set, and an out-of-range id is caught and logged.
		if (!map.isEmpty()) {
			if (currentFrg > 0) {
				try {
					webView = map.get(frgIdArr[currentFrg]);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} else {
				Log.i(TAG, "fragmentId" + currentFrg + "不存在");
			}
		} else {
			Log.e(TAG, "map 是空的");
		}
		 // History back runs only when the id is not FRG02Id (2), the key is back, isNeedBack
		 // holds and the page can go back. For example, currentFrg 3 requires frgArray[2] to be
		 // visible.
		 if (currentFrg != Constant.FRG02Id && keyCode == KeyEvent.KEYCODE_BACK && isNeedBack() && webView.canGoBack()) {
			 webView.goBack();
		 
				return true;
		 	} else {
		 	 if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The first back press sets the application flag, starts its exit timer, shows a
				// toast and consumes the key. A press while the flag is set finishes this activity
				// and exits the application.
				if (!AndroidApplication.getInstance().backKeyPressed) {
					// 第一次按
					Log.v("a.test", "first press");
					AndroidApplication.getInstance().backKeyPressed = true;
					AndroidApplication.getInstance().excuteExitTimerTask();
					toast("再按一次退出");
					return true;
				} else {
					Log.v("a.test", "final press");
					// 第二次按
					finish();
					AndroidApplication.getInstance().exit();
				}
			} else {
				Log.i("a.test", "size =" + AndroidApplication.getInstance().getActivities().size());
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns false when no WebView has been reported or the id is below 1.
	 */
	private boolean isNeedBack() {
		if (webView == null) {
			return false;
		}
		if (currentFrg < 1) {
			return false;
		}
		Fragment fragment = frgArray[currentFrg - 1];
		return fragment.isVisible();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(!isChange)
		{
			isChange = true;
		}
		else if(checkedId == R.id.rb_main_tab_3 && !Constant.isLogin)
		{
			// Registers this activity with the application and opens login, then re-checks the
			// previous tab's button and unchecks index 2. Re-checking fires this listener again,
			// which re-shows the previous tab.
			AndroidApplication.getInstance().addActivity(this);
			Util.toLogin2(this);
			for(int i = 0;i < rg.getChildCount();i++)
			{
				if(i == tabId)
				{
					((RadioButton)rg.getChildAt(i)).setChecked(true);
					((RadioButton)rg.getChildAt(2)).setChecked(false);
				}
			}
		}
		else{
			// Matches the checked id against the group's children by position, so child order must
			// match frgArray order.
			for (int i = 0; i < rg.getChildCount(); i++) {
				if (rg.getChildAt(i).getId() == checkedId) {
					Fragment fragment = frgArray[i];
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					// A fragment is added only on its first selection; later selections just show
					// it.
					if (!fragment.isAdded()) {
						ft.add(contentId, fragment);
						ft.commit();
						Log.i(TAG, "加入了fragment[" + (i + 1) + "]");
					} else {
						Log.i(TAG, "fragment[" + (i + 1) + "]已经存在了");
					}
					changeTab(i, fragment);
				}
			}		
		}
	}
	private void changeTab(int index, Fragment fragment) {
		// Hides the tab recorded in tabId before showing the new one, then records the new index
		// so the next switch hides it.
		hideTab(tabId, frgArray[tabId]);
		showTab(index, frgArray[index]);
		tabId = index;

	}
	private void changeTab2(int index, Fragment fragment) {
		hideTab(2, frgArray[2]);
		showTab(index, frgArray[index]);
		tabId = index;
	}
	private void showTab(int index, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(fragment);
		Log.i(TAG, "show fragment[" + (index + 1) + "]");
		ft.commit();
	}
	private void hideTab(int index, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Log.i(TAG, "hide fragment[" + (index + 1) + "]");
		ft.hide(fragment);
		ft.commit();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sp=new UserData(getApplicationContext());
		sp.getIsLogin();
	}

}
