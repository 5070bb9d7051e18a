/*
 * Base fragment that gives tabs a reusable toast and a title bar set up by a type code. Code 1
 * adds a back button that closes the activity, and 2 shows the menu button. Code 3 adds back plus
 * menu, where back first steps through WebView history. Code 4 adds a category icon plus menu. The
 * title widgets live in static fields, so each call overwrites the references that every instance
 * sees. Category clicks are forwarded to the listener given through setOnCategoryListener.
 */
package com.evdevex.weiyi.App;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevex.weiyi.Act.Tab02.OnCategory;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

public class BaseFrg extends Fragment {

	/**
	 * Static, so these hold whichever views the most recent initAppTitle call found.
	 */
	public static Button mBtn_menu = null;
	public static Button mBtn_back = null;
	public static TextView mTv = null;
	public static ImageView mCustom = null;
	private static ImageView imageView1;
	private static ImageView imageView2;

	private Toast toast;
	public static UserData sp;
	protected LinearLayout llTitleMsg;
	private OnCategory category;
	public WebView webView;

	protected TextView tvMenu;
	public boolean isBack = true;

	/**
	 * 输出信息
	 * 
	 * @param msg
	 *            需要显示的消息
	 */

	public void toast(String msg) {
		// Null or empty messages are ignored. One Toast is reused, so a new message replaces the
		// text on screen instead of queueing another toast.
		if (msg != null && !msg.equals("")) {
			if (toast == null) {
				toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}

	public void initAppTitle(View v, String title) {
		mTv = (TextView) v.findViewById(R.id.tv_app_title_text);
		mTv.setText(title);
	}

	public void initAppTitle(View v, String title, int type) {
		mTv = (TextView) v.findViewById(R.id.tv_app_title_text);
		mTv.setText(title);
		switch (type) {
		case 1:// 带返回
			mBtn_back = (Button) v.findViewById(R.id.btn_app_title_back);
			imageView1 = (ImageView) v.findViewById(R.id.ImageView01);
			mBtn_back.setVisibility(View.VISIBLE);
			mBtn_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 返回
					getActivity().finish();
				}
			});
			break;
		case 2:// 只有菜单
			mBtn_menu = (Button) v.findViewById(R.id.btn_app_title_menu);
			mBtn_menu.setVisibility(View.VISIBLE);
			break;
		case 3:// 带返回带菜单
			mBtn_back = (Button) v.findViewById(R.id.btn_app_title_back);
			imageView1 = (ImageView) v.findViewById(R.id.ImageView01);
			mBtn_back.setVisibility(View.VISIBLE);

			mBtn_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 判断Webview是否能退穴
					if (webView != null && webView.canGoBack()) {
						webView.goBack();
					} else {
						// With isBack false, a click after the web history runs out does nothing.
						if (isBack) {
							isBack = true;
							// 返回
							getActivity().finish();
						}

					}
				}
			});

			mBtn_menu = (Button) v.findViewById(R.id.btn_app_title_menu);
			mBtn_menu.setVisibility(View.VISIBLE);
			break;
		case 4:// 带自查分类
			mCustom = (ImageView) v.findViewById(R.id.tv_custom);
			imageView2 = (ImageView) v.findViewById(R.id.ImageView02);
			mCustom.setVisibility(View.VISIBLE);
			mCustom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requires setOnCategoryListener to have been called before the icon is
					// tapped.
					category.goCategory();
				}
			});
			mBtn_menu = (Button) v.findViewById(R.id.btn_app_title_menu);
			mBtn_menu.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	public void setOnCategoryListener(OnCategory category)
	{
		this.category = category;
	}

}
