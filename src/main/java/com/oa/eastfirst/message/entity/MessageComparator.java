/*
 * Orders messages newest first by parsing each createDate with the pattern yyyy-MM-dd and
 * comparing the second date to the first.
 */
package com.oa.eastfirst.message.entity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 系统消息日期比较器
 */
public class MessageComparator implements Comparator<MessageInfo> {

	@Override
	public int compare(MessageInfo obj0, MessageInfo obj1) {
		int retCode = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date0 = format.parse(obj0.getCreateDate());
			Date date1 = format.parse(obj1.getCreateDate());
			retCode = date1.compareTo(date0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retCode;
	}

}
