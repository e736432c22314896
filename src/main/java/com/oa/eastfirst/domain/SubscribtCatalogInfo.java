/*
 * Serializable description of one catalog entry: a title, image and type strings, a maintype, and
 * int values for order, search, sort and subscription state. Equality is decided by title alone.
 * equals also accepts a TitleInfo and compares this title with that object's name, which mirrors
 * TitleInfo.equals in the other direction.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * 订阅目录的Model类
 */
public class SubscribtCatalogInfo implements Serializable {
	private String title;
	private String img;
	private String type;
	private String catagory_type;
	private int order;
	private int isSearch;
	private int sort;
	private int isSubscribt;
 	private String maintype;
 	
	public SubscribtCatalogInfo() {
		super();
	}

	/**
	 * The parameter order differs from the field order: maintype comes before isSubscribt,
	 * isSearch and sort. Positional calls must follow this signature, not the field list.
	 */
	public SubscribtCatalogInfo(String title, String img, String type,
			String catagory_type, int order, String maintype,int isSubscribt,int isSearch,int sort) {
		this.title = title;
		this.img = img;
		this.type = type;
		this.catagory_type=catagory_type;
		this.order = order;
		this.isSearch=isSearch;
		this.sort=sort;
		this.isSubscribt=isSubscribt;
 		this.maintype=maintype;
	}

	public int getIsSubscribt() {
		return isSubscribt;
	}

	/**
	 * Despite its name, this is the setter for isSubscribt.
	 */
	public void setSubscribt(int isSubscribt) {
		this.isSubscribt = isSubscribt;
	}

	public String getMaintype() {
		return maintype;
	}

	public void setMaintype(String maintype) {
		this.maintype = maintype;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getCatagory_type() {
		return catagory_type;
	}

	public void setCatagory_type(String catagory_type) {
		this.catagory_type = catagory_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(int isSearch) {
		this.isSearch = isSearch;
	}
	
	/**
	 * Two objects are equal when their title and name strings match. Any object that is neither
	 * type, or null, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof TitleInfo){
			return getTitle().equals(((TitleInfo)o).getName());
		}else if(o instanceof SubscribtCatalogInfo){
			return getTitle().equals(((SubscribtCatalogInfo)o).getTitle());
		}
		return false;
	}
}
