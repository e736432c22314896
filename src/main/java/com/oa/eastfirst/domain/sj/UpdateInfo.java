/*
 * A bean holding an int count and a list of QIDInfo. Nothing links the count to the list's size.
 */
package com.oa.eastfirst.domain.sj;

import java.util.List;

public class UpdateInfo {

	private int allQID_Update;
	private List<QIDInfo> qID_list;

	public int getAllQID_Update() {
		return allQID_Update;
	}

	public void setAllQID_Update(int allQID_Update) {
		this.allQID_Update = allQID_Update;
	}

	public List<QIDInfo> getqID_list() {
		return qID_list;
	}

	public void setqID_list(List<QIDInfo> qID_list) {
		this.qID_list = qID_list;
	}
}
