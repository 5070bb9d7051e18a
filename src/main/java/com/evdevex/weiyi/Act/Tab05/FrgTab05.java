/*
 * Shows a menu list of four entries. Tapping an entry opens the gifts page, the feedback page, a
 * customer-service phone dialog or the about page. The selected row is tracked in the shared
 * Constant.checkId, and the adapter is notified after each change. onResume resets checkId to -1.
 * The adapter is kept in a static field so other classes can refresh it through getAdapter.
 */
package com.evdevex.weiyi.Act.Tab05;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdevex.weiyi.App.BaseFrg;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.adapter.MenuAdapter;
import com.evdevex.weiyi.diyView.MyDialog;
import com.evdevex.weiyi.util.Util;

public class FrgTab05 extends BaseFrg implements AdapterView.OnItemClickListener {

	private View mView;
	private ListView lv;
	private String[] name = { "积分奖励","意见反馈", "客服电话", "关于我们" };
	private int[] icon = { R.drawable.tab05_jifen,R.drawable.icon_feedback, R.drawable.tab05_callserver,
			R.drawable.tab05_aboutus };
	/**
	 * Static, so it is shared by every instance. Each onCreateView replaces it with the newest
	 * fragment's adapter.
	 */
	private static MenuAdapter adapter;
	private boolean isVisible;
	public final int fragmentId = Constant.FRG05Id;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab05, container, false);
		initAppTitle(mView, "更多");
		// initView must run before setAdapter, because it assigns lv.
		initView();
		adapter = new MenuAdapter(getActivity(), name, icon);
		lv.setAdapter(adapter);
		return mView;
	}

	private void initView() {

		lv = (ListView) mView.findViewById(R.id.tab05_more_lv);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter is notified only when the tapped position differs from the stored one, so
		// tapping the same row twice does not redraw the list.
		if (position != Constant.checkId) {
			Constant.checkId = position;
			adapter.notifyDataSetChanged();
		}

		// Positions are compared with Constant values, which must be compile-time constants to
		// serve as case labels.
		switch (position) {
		case Constant.gifts:
			startActivity(new Intent(getActivity(), GiftsAct.class));
			break;
		case Constant.feedBack:
			startActivity(new Intent(getActivity(), FeedBackAct.class));
			break;
		case Constant.callServer:
			MyDialog dialog = new MyDialog(getActivity(), R.style.MyDialog);
			// Shows a dialog holding the phone number read from sp.
			dialog.setPhoneNum(sp.getPhone());
			dialog.show();
			break;
		case Constant.aboutUs:
			startActivity(new Intent(getActivity(), AboutUsAct.class));
			break;
		case 4:
			exit();
			break;

		default:
			break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			isVisible = false;
		} else {
			isVisible = true;
			// Records this tab as the current one in shared state.
			Constant.currentId = fragmentId;
		}
	}


	private void exit() {
		// Opens the login screen, then finishes the host activity.
		Util.toLogin(getActivity());
		getActivity().finish();
	}


	@Override
	public void onResume() {
		super.onResume();
		// A value of -1 matches no row, so after returning from an opened screen no entry stays
		// marked. It is set before the notify so the redraw uses it.
		Constant.checkId = -1;
		// The adapter is created in onCreateView, which runs before onResume.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 供其它类获取刷新使用
	 */
	public static MenuAdapter getAdapter() {
		return adapter;
	}
}
