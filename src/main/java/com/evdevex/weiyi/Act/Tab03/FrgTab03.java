/*
 * Shows the personal-centre tab. It displays order counts per status, a subscription cash figure
 * and a notice badge, and links to sub-screens. Each time the fragment resumes while
 * Constant.isLogin is set, or is shown again, initData posts uid and token to the member-info
 * endpoint. On success the reply is copied into the UserData store sp, and showBadge then reads sp
 * back to fill the badges. onCreateView must run first, since it sets sp, token, uid and the views
 * that initData and showBadge use; a stored manager flag of "true" switches the layout to a
 * channel-manager variant.
 */
package com.evdevex.weiyi.Act.Tab03;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tools.app.AndroidApplication;
import com.evdevex.weiyi.App.BaseFrg;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.PersonalCenterInfo;
import com.evdevex.weiyi.enity.UserData;
import com.evdevex.weiyi.enity.UserInfo;
import com.evdevex.weiyi.impl.MyHttpResListener;
import com.evdevex.weiyi.util.Util;

import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;

public class FrgTab03 extends BaseFrg implements View.OnClickListener {

	private View mView;

	private LinearLayout ll1, ll1_1, ll2, ll3, ll4, ll5, ll51, ll6;
	private boolean isLl1 = false;
	private LinearLayout llUnchecked, llUnpay, llUnok, llUnsetup, llOk;
	private TextView tvUnchecked, tvUnok, tvUnpay, tvUnsetup, tvOk, tvTotalMsg,
			subscribecash, mingxi;
	private View mLines;
	private ImageView status1Img, status2Img, status4Img, status5Img,
			status7Img;
	private int status1Num;

	private RelativeLayout rl;
	private String token, uid;
	private LinearLayout ll_uncheck, ll_unpaid, ll_deal, ll_undeal, ll_unok,
			ll_exit;
	
    View view1;
	/**
	 * Set only by onHiddenChanged: true after a show event, false after a hide. It stays at the
	 * default false until the fragment has been shown once through that callback.
	 */
	public boolean isVisible;

	/**
	 * Copied into Constant.currentId each time onHiddenChanged reports this fragment as shown.
	 */
	public final int fragmentId = Constant.FRG03Id;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.tab03, container, false);
		// sp has to exist before initView runs, because initView reads the manager flag from it.
		// token and uid are cached here so initData can put them in the request.
		sp = new UserData(getActivity());
		token = sp.getToken();
		uid = sp.getId();
		initAppTitle(mView, "理财师个人中心", 2);
		isBack = false;
		initView();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When not logged in, the hosting activity is closed instead of loading data. Otherwise
		// the counts are re-requested on every resume, so they stay current after returning from a
		// sub-screen.
		if (Constant.isLogin) {
			initData();
		} else {
			getActivity().finish();
		}
	}
	private String personUrl = "http://www.server.example/app/?controller=member&action=getmemberinfo";
	/**
	 * Builds a UserInfo holding only uid and token and posts it to personUrl. The response
	 * listener is set before execute() is called. On success all eight values from
	 * PersonalCenterInfo are written to sp first, and only then does showBadge render. The badges
	 * therefore always show what is stored in sp, not the reply object directly.
	 */
	private void initData() {
		UserInfo info = new UserInfo();
		info.setUid(uid);
		info.setToken(token);
		HttpRequestSender<PersonalCenterInfo> sender = new HttpRequestSender<PersonalCenterInfo>(
				getActivity());
		sender.setHttpGetFirstChar("&");
		sender.executeNormalHttpRequest(false, info, new PersonalCenterInfo(),
				personUrl, 0, HttpThread.HttpMode.HTTP_POST);
		sender.setOnHttpResponseListener(new MyHttpResListener(getActivity()) {
			@Override
			public void httpResponseDataSuccess(Object obj, String infor,
					int id) {
				PersonalCenterInfo info = (PersonalCenterInfo) obj;
				sp.setSubscribe_cash(info.getSubscribe_cash());
				sp.setStatus_1(info.getStatus_1());
				sp.setStatus_2(info.getStatus_2());
				sp.setStatus_4(info.getStatus_4());
				sp.setStatus_5(info.getStatus_5());
				sp.setStatus_7(info.getStatus_7());
				sp.setStatus_0(info.getStatus_0());
				sp.setNotice_total(info.getNotice_total());
				showBadge();
			}
		});
		sender.execute();
	}

	/**
	 * Points the title-bar button and every clickable row at this fragment's onClick. It also
	 * looks up the badge containers and count TextViews that showBadge later shows, hides or
	 * fills.
	 */
	private void initView() {
		// titleBar
		mBtn_menu.setBackgroundResource(R.drawable.mail);
		mBtn_menu.setText("通知");
		mBtn_menu.setVisibility(View.VISIBLE);
		mBtn_menu.setOnClickListener(this);
		// content
		mLines = mView.findViewById(R.id.tab03_1_line);
		view1=mView.findViewById(R.id.tab03_collect_line);
		ll1 = (LinearLayout) mView.findViewById(R.id.tab03_ll_1);
		ll2 = (LinearLayout) mView.findViewById(R.id.tab03_ll_2);
		ll3 = (LinearLayout) mView.findViewById(R.id.tab03_ll_3);
		ll4 = (LinearLayout) mView.findViewById(R.id.tab03_ll_4);
		ll5 = (LinearLayout) mView.findViewById(R.id.tab03_ll_5);
		ll51 = (LinearLayout) mView.findViewById(R.id.tab03_ll_51);
		ll6 = (LinearLayout) mView.findViewById(R.id.tab03_ll_6);
		ll1_1 = (LinearLayout) mView.findViewById(R.id.tab03_ll_1_1);
		ll_exit = (LinearLayout) mView.findViewById(R.id.ll_exit);

		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll4.setOnClickListener(this);
		ll5.setOnClickListener(this);
		ll51.setOnClickListener(this);
		ll6.setOnClickListener(this);
		ll1_1.setOnClickListener(this);
		ll_exit.setOnClickListener(this);
		ll_unpaid = (LinearLayout) mView.findViewById(R.id.tab03_btn_unpaid);
		ll_unpaid.setOnClickListener(this);
		ll_uncheck = (LinearLayout) mView.findViewById(R.id.tab03_btn_uncheck);
		ll_uncheck.setOnClickListener(this);
		ll_unok = (LinearLayout) mView.findViewById(R.id.tab03_btn_unok);
		ll_unok.setOnClickListener(this);
		ll_undeal = (LinearLayout) mView.findViewById(R.id.tab03_btn_undeal);
		ll_undeal.setOnClickListener(this);
		ll_deal = (LinearLayout) mView.findViewById(R.id.tab03_btn_deal);
		ll_deal.setOnClickListener(this);

		subscribecash = (TextView) mView.findViewById(R.id.tab03_value);
		subscribecash.setOnClickListener(this);
		mingxi = (TextView) mView.findViewById(R.id.tab03_detail);
		mingxi.setOnClickListener(this);

		status1Img = (ImageView) mView.findViewById(R.id.ImageView15);
		status2Img = (ImageView) mView.findViewById(R.id.ImageView14);
		status4Img = (ImageView) mView.findViewById(R.id.ImageView13);
		status5Img = (ImageView) mView.findViewById(R.id.ImageView12);
		status7Img = (ImageView) mView.findViewById(R.id.imageView_deal);

		rl = (RelativeLayout) mView.findViewById(R.id.head_account);
		llUnchecked = (LinearLayout) mView.findViewById(R.id.ll_unchecked);
		llUnpay = (LinearLayout) mView.findViewById(R.id.ll_unpay);
		llUnok = (LinearLayout) mView.findViewById(R.id.ll_unok);
		llUnsetup = (LinearLayout) mView.findViewById(R.id.ll_unsetup);
		llOk = (LinearLayout) mView.findViewById(R.id.ll_ok);
		tvUnchecked = (TextView) mView.findViewById(R.id.num_uncheck);
		tvUnok = (TextView) mView.findViewById(R.id.num_unok);
		tvUnpay = (TextView) mView.findViewById(R.id.num_unpay);
		tvUnsetup = (TextView) mView.findViewById(R.id.num_unsetup);
		tvOk = (TextView) mView.findViewById(R.id.num_ok);
		tvTotalMsg = (TextView) mView.findViewById(R.id.TextView01);

		tvMenu = (TextView) mView.findViewById(R.id.num_title_msg);
		llTitleMsg = (LinearLayout) mView.findViewById(R.id.ll_title_msg);
		// A manager account is detected by comparing the stored flag to "true", ignoring case.
		// Such accounts hide the account header, the collect row with its divider line and the
		// "50" points row, show the "51" points row instead, and get a different title.
		if (sp.getIsManager().equalsIgnoreCase("true")) {
			rl.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);
			ll5.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			ll51.setVisibility(View.VISIBLE);
			initAppTitle(mView, "渠道经理个人中心");
		}
		mBtn_menu.setOnClickListener(this);
	}

	/**
	 * Maps each clicked id to one target activity. Tab03AllBook receives a "status" extra: 0 for
	 * the first row, then 1, 2, 4, 5 or 7 for the five status buttons. The cash value and the
	 * detail link both open Tab03Commission, and the two points rows differ only in their "flag"
	 * extra.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_app_title_menu:
			intent = new Intent(getActivity(), Tab03Notify.class);
			break;
		case R.id.tab03_value:
			intent = new Intent(getActivity(), Tab03Commission.class);
			break;
		case R.id.tab03_detail:
			intent = new Intent(getActivity(), Tab03Commission.class);
			break;
		case R.id.tab03_ll_1:
			intent = new Intent(getActivity(), Tab03AllBook.class);
			intent.putExtra("status", 0);
			break;
		case R.id.tab03_btn_uncheck:
			intent = new Intent(getActivity(), Tab03AllBook.class);
			intent.putExtra("status", 1);
			break;
		case R.id.tab03_btn_unpaid:
			intent = new Intent(getActivity(), Tab03AllBook.class);
			intent.putExtra("status", 2);
			break;
		case R.id.tab03_btn_unok:
			intent = new Intent(getActivity(), Tab03AllBook.class);
			intent.putExtra("status", 4);
			break;
		case R.id.tab03_btn_undeal:
			intent = new Intent(getActivity(), Tab03AllBook.class);
			intent.putExtra("status", 5);
			break;
		case R.id.tab03_btn_deal:
			intent = new Intent(getActivity(), Tab03AllBook.class);
			intent.putExtra("status", 7);
			break;
		case R.id.tab03_ll_2:
			intent = new Intent(getActivity(), Tab03MyData.class);
			break;
		case R.id.tab03_ll_3:
			intent = new Intent(getActivity(), Tab03Collect.class);
			break;
		case R.id.tab03_ll_4:
			intent = new Intent(getActivity(), Tab03Remind.class);
			break;
		case R.id.tab03_ll_51:
			intent = new Intent(getActivity(), Tab03JiFen.class);
			intent.putExtra("flag", "51");
			break;
		case R.id.tab03_ll_5:
			intent = new Intent(getActivity(), Tab03JiFen.class);
			intent.putExtra("flag", "50");
			break;
		case R.id.tab03_ll_6:
			intent = new Intent(getActivity(), Tab03Notify.class);
			break;
		case R.id.ll_exit:
			exit(intent);
			break;
		}
		// Only the ids matched above produce an intent. For the exit row, and for any unmatched
		// id, intent stays null and nothing is started here.
		if (null != intent) {
			startActivity(intent);
		}
	}

	/**
	 * Registers the current activity with the AndroidApplication instance, then passes control to
	 * Util.toLogin.
	 */
	private void exit(Intent intent) {
		AndroidApplication.getInstance().addActivity(getActivity());
		Util.toLogin(getActivity());
	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	/**
	 * On a show event the token and uid are re-read from sp before refreshing. The request then
	 * carries the values stored now, not the ones captured in onCreateView.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {// 当前Fragment是hide状态
			isVisible = false;
		} else {// 此时Fragment是show状态
			isVisible = true;
			Constant.currentId = fragmentId;
			token = sp.getToken();
			uid = sp.getId();
			initData();
		}
	}

	/**
	 * Renders every badge from the values stored in sp. Each status count follows one rule. An
	 * empty value leaves that badge as it was. A value that fails to parse stays -1 and hides the
	 * badge. Values above 99 show as "99", and 1 to 99 show as they are. For example, "150" shows
	 * 99, "7" shows 7, and "0" or "abc" hide the badge.
	 */
	private void showBadge() {
		String noticeNum = sp.getNotice_total();
		if (!TextUtils.isEmpty(noticeNum)) {
			// -1 is the fallback when parsing fails, so a bad notice total lands in the branch
			// that hides the title badge.
			int intnum = -1;
			try {
				intnum = Integer.parseInt(noticeNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intnum > 99) {
				llTitleMsg.setVisibility(View.VISIBLE);
				tvMenu.setText("99");
			} else if(intnum > 0 ){
				llTitleMsg.setVisibility(View.VISIBLE);
				tvMenu.setText(intnum +"");
			}else {
				llTitleMsg.setVisibility(View.GONE);
			}
		}
		// With no stored cash the field shows "0.00"; otherwise the stored string is formatted by
		// Util.getNum before display.
		if (TextUtils.isEmpty(sp.getSubscribe_cash())) {
			subscribecash.setText("0.00");
		} else {
			String cash = sp.getSubscribe_cash();
			subscribecash.setText(Util.getNum(cash));
		}
		String num = sp.getStatus_1();
		// Each later block resets count to -1 before parsing. Without that, a failed parse would
		// reuse the previous status's number and show the wrong badge.
		int count = -1;
		if (!TextUtils.isEmpty(num)) {
			try {
				count = Integer.parseInt(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count > 99) {
				llUnchecked.setVisibility(View.VISIBLE);
				tvUnchecked.setText("99");
			} else if(count > 0){
				llUnchecked.setVisibility(View.VISIBLE);
				tvUnchecked.setText(count +"");
			}else {
				llUnchecked.setVisibility(View.GONE);
			}
		}
		num = sp.getStatus_2();
		if (!TextUtils.isEmpty(num)) {
			count = -1;
			try {
				count = Integer.parseInt(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count > 99) {
				llUnpay.setVisibility(View.VISIBLE);
				tvUnpay.setText("99");
			} else if (count > 0){
				llUnpay.setVisibility(View.VISIBLE);
				tvUnpay.setText(count+"");
			}else {
				llUnpay.setVisibility(View.GONE);
			}
		}
		num = sp.getStatus_4();
		if (!TextUtils.isEmpty(num)) {
			count = -1;
			try {
				count = Integer.parseInt(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count > 99) {
				llUnok.setVisibility(View.VISIBLE);
				tvUnok.setText("99");

			} else if (count > 0){
				llUnok.setVisibility(View.VISIBLE);
				tvUnok.setText(count+"");
			}else {
				llUnok.setVisibility(View.GONE);
			}
		}
		num = sp.getStatus_5();
		if (!TextUtils.isEmpty(num)) {
			count = -1;
			try {
				count = Integer.parseInt(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count > 99) {
				llUnsetup.setVisibility(View.VISIBLE);
				tvUnsetup.setText("99");

			} else if (count > 0) {
				llUnsetup.setVisibility(View.VISIBLE);
				tvUnsetup.setText(count+"");
			}else {
				llUnsetup.setVisibility(View.GONE);
			}
		}
		num = sp.getStatus_7();
		if (!TextUtils.isEmpty(num)) {
			count = -1;
			try {
				count = Integer.parseInt(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count > 99) {
				llOk.setVisibility(View.VISIBLE);
				tvOk.setText("99");
			} else if (count > 0) {
				llOk.setVisibility(View.VISIBLE);
				tvOk.setText(count+"");
			}else {
				llOk.setVisibility(View.GONE);
			}
		}
		// status_0 has no container to hide; it is written into tvTotalMsg in brackets. For
		// example, "12" shows "(12)" and "300" is capped at "(99)". Zero or an unparsable value
		// clears the text.
		num = sp.getStatus_0();
		if (!TextUtils.isEmpty(num)) {
			count = -1;
			try {
				count = Integer.parseInt(num);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (count > 99) {
				tvTotalMsg.setText("(99)");
			} else if (count > 0) {
				tvTotalMsg.setText("(" + count + ")");
			} else {
				tvTotalMsg.setText("");
			}
		}

	}
}
