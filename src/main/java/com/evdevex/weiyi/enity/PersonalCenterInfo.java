/*
 * Carries the personal-centre summary as strings: a commission amount, counts of projects in each
 * status, and a notice total. Every field is a String, so counts arrive as text and any arithmetic
 * needs parsing by the caller. UserData keeps the same eight names as preference keys.
 */
package com.evdevex.weiyi.enity;

/**
 * 	"subscribe_cash":"12",
		"status_1":"",//待审核
		"status_2":"",//待付款项目个数
		"status_4":"",//待确认
		"status_5":"",//待成立
		"status_7":"",//已成交
 *    * */
public class PersonalCenterInfo {
	
	/**
	 * status_0 and notice_total are absent from the doc comment above; status_0 counts projects
	 * awaiting repayment, per the matching comment in UserData.
	 */
	private String subscribe_cash,status_1,status_2,status_4,status_5,status_7,status_0,notice_total;

	public String getSubscribe_cash() {
		return subscribe_cash;
	}

	public void setSubscribe_cash(String subscribe_cash) {
		this.subscribe_cash = subscribe_cash;
	}

	public String getStatus_1() {
		return status_1;
	}

	public void setStatus_1(String status_1) {
		this.status_1 = status_1;
	}

	public String getStatus_2() {
		return status_2;
	}

	public void setStatus_2(String status_2) {
		this.status_2 = status_2;
	}

	public String getStatus_4() {
		return status_4;
	}

	public void setStatus_4(String status_4) {
		this.status_4 = status_4;
	}

	public String getStatus_5() {
		return status_5;
	}

	public void setStatus_5(String status_5) {
		this.status_5 = status_5;
	}

	public String getStatus_7() {
		return status_7;
	}

	public void setStatus_7(String status_7) {
		this.status_7 = status_7;
	}

	@Override
	public String toString() {
		// Covers subscribe_cash and the five counts named in its labels; status_0 and notice_total
		// are not printed.
		return "PersonalCenterInfo [佣金金额=" + subscribe_cash + ", 待审核项目个数="
				+ status_1 + ", 待付款项目个数=" + status_2 + ", 待确认项目个数=" + status_4
				+ ", 待成立项目个数=" + status_5 + ", 已成交项目个数=" + status_7 + "]";
	}

	public String getStatus_0() {
		return status_0;
	}

	public void setStatus_0(String status_0) {
		this.status_0 = status_0;
	}

	public String getNotice_total() {
		return notice_total;
	}

	public void setNotice_total(String noticeTotal) {
		notice_total = noticeTotal;
	}

	
	
	
}
