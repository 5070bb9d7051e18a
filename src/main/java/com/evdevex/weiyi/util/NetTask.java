package com.evdevex.weiyi.util;

import com.evdevex.weiyi.enity.SmsCodeInfo;

public class NetTask {

	/** 短信验证码取得后的回调 */
	public interface SmsCodeListener {
		void onComplete(SmsCodeInfo codeInfo);
	}
}
