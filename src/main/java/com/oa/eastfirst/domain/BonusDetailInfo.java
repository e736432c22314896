/*
 * Holds one bonus ledger entry: a note, a time value, a detail type code, an action type that the
 * field comments mark as income or spending, the bonus amount as text, and a second note. The only
 * constructor takes all six values, so every instance is built from them.
 */
package com.oa.eastfirst.domain;

public class BonusDetailInfo {

	private String mem;
	private long dt;
	private int detailtype;// 类型分为 1-签到，2-阅读文章，3-图集，4-QQ分享③，5-微信分享（朋友圈）⑥，6-微信分享（好友）④，7-邀请⑤
	private int actiontype;//0-收入，1-支出
	private String bonus;
	private String mem02;
	
	public BonusDetailInfo(String mem, long dt, int detailtype,
			int actiontype, String bonus, String mem02) {
		super();
		this.mem = mem;
		this.dt = dt;
		this.detailtype = detailtype;
		this.actiontype = actiontype;
		this.bonus = bonus;
		this.mem02 = mem02;
	}



	public String getMem() {
		return mem;
	}
	public void setMem(String mem) {
		this.mem = mem;
	}
	public long getDt() {
		return dt;
	}
	public void setDt(long dt) {
		this.dt = dt;
	}
	public int getDetailtype() {
		return detailtype;
	}
	public void setDetailtype(int detailtype) {
		this.detailtype = detailtype;
	}
	public int getActiontype() {
		return actiontype;
	}
	public void setActiontype(int actiontype) {
		this.actiontype = actiontype;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public String getMem02() {
		return mem02;
	}
	public void setMem02(String mem02) {
		this.mem02 = mem02;
	}
	
	
}
