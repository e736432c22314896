/*
 * Pairs a qid string with an int step, both set and read through plain accessors.
 */
package com.oa.eastfirst.domain;

public class QIDs {
	private String qid;
	private int step;
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	
}
