/*
 * Shares the current page index and a type string as static fields, with one copy for the whole
 * process.
 */
package com.oa.eastfirst.domain;

public class PageHolder {
	public static int page = 0;//当前的第几屏
	public static String type = "";
}
