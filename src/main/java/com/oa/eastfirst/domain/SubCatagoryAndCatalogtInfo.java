/*
 * Serializable pair of a TitleInfo list and a map from string keys to lists of
 * SubscribtCatalogInfo. Both are set through the two-argument constructor or the setters. Both
 * fields are package-private, so other classes in com.oa.eastfirst.domain can also reach them
 * directly. The class itself does not relate the map keys to the list entries.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 目录与目录类别的Model
 */
public class SubCatagoryAndCatalogtInfo implements Serializable{
	List<TitleInfo> catagoryList;
	Map<String,List<SubscribtCatalogInfo>> catagoryAndcatalogMap;
	/**
	 * Leaves both fields null.
	 */
	public SubCatagoryAndCatalogtInfo() {
		super();
	}
	public SubCatagoryAndCatalogtInfo(List<TitleInfo> catagoryList,
			Map<String, List<SubscribtCatalogInfo>> catagoryAndcatalogMap) {
		super();
		this.catagoryList = catagoryList;
		this.catagoryAndcatalogMap = catagoryAndcatalogMap;
	}
	
	public List<TitleInfo> getCatagoryList() {
		return catagoryList;
	}
	public void setCatagoryList(List<TitleInfo> catagoryList) {
		this.catagoryList = catagoryList;
	}
	public Map<String, List<SubscribtCatalogInfo>> getCatagoryAndcatalogMap() {
		return catagoryAndcatalogMap;
	}
	public void setCatagoryAndcatalogMap(
			Map<String, List<SubscribtCatalogInfo>> catagoryAndcatalogMap) {
		this.catagoryAndcatalogMap = catagoryAndcatalogMap;
	}
	
	
}
