/*
 * Serializable, cloneable category entry holding type, name, url and maintype, plus display state
 * such as selection, sort id, badge and download flags. Its identity is the name: equals matches
 * another TitleInfo by name or a SubscribtCatalogInfo by title, and hashCode uses the same name.
 * Two TitleInfo objects with equal names therefore count as one key in hash sets and maps. Every
 * field starts non-null (empty strings, 0, false) unless a constructor or setter passes null.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * 目录类别，存放目录名等信息
 */
public class TitleInfo implements Serializable,Cloneable {
	private String type="";
	private String name="";
	private String url="";
	private String maintype="";// index:首页 hot热点 finance财经 ECNOMY时尚经济：sports体育：女神 entertainment娱乐: game 游戏: auto车 : house房 : baby母婴 : more更多
	private Integer columntype=0;//0:订阅（有家居），1：搜索 2：类别（不显示下载）
	/**
	 * This field is public, so callers may write it directly as well as through setSelected.
	 */
	public Integer selected=0;// 0：没选择，1：选择了 ；区頻道页面的时候做判断
	private Integer sortid=0;
	private boolean showbadge=false;
	private boolean needDownLoad=false;
	private boolean downloadsucess=false;

	public boolean isDownloadsucess() {
		return downloadsucess;
	}

	public void setDownloadsucess(boolean downloadsucess) {
		this.downloadsucess = downloadsucess;
	}
	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public boolean isNeedDownLoad() {
		return needDownLoad;
	}

	public void setNeedDownLoad(boolean needDownLoad) {
		this.needDownLoad = needDownLoad;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public TitleInfo() {
		super();
	}

	/**
	 * The int selected is boxed into the Integer field. columntype, sortid and the three boolean
	 * flags keep their defaults.
	 */
	public TitleInfo(String type, String name, String url,int selected,String maintype) {
		super();
		this.type = type;
		this.name = name;
		this.url = url;
		this.maintype=maintype;
		this.selected=selected;
	}

	/**
	 * maintype and selected stay at "" and 0.
	 */
	public TitleInfo(String type, String name, String url) {
		super();
		this.type = type;
		this.name = name;
		this.url = url;
	}

	public Integer getSortid() {
		return sortid;
	}

	public void setSortid(Integer sortid) {
		this.sortid = sortid;
	}

	public CharSequence get(int index) {
		return null;
	}

	@Override
	public TitleInfo clone() {
		// The copy gets only type, name, url, selected and maintype, through the five-argument
		// constructor. Its columntype, sortid, showbadge, needDownLoad and downloadsucess go back
		// to their defaults.
		return new TitleInfo(this.type, this.name, this.url,this.selected,this.maintype);

	}

	/**
	 * Hashes the name, as equals compares names.
	 */
	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	/**
	 * Calls getName() or getTitle() on the other object and compares the result with this name.
	 * This is the reverse direction of SubscribtCatalogInfo.equals, and for non-null names it
	 * gives the same result.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof TitleInfo){
			return ((TitleInfo)o).getName().equals(getName());
		}else if(o instanceof SubscribtCatalogInfo){
			return ((SubscribtCatalogInfo)o).getTitle().equals(getName());
		}
		return false;
	}
	public Integer getColumntype() {
		return columntype;
	}

	public void setColumntype(Integer columntype) {
		this.columntype = columntype;
	}

	public boolean isShowbadge() {
		return showbadge;
	}

	public void setShowbadge(boolean showbadge) {
		this.showbadge = showbadge;
	}

	public String getMaintype() {
		return maintype;
	}

	public void setMaintype(String maintype) {
		this.maintype = maintype;
	}
	
}
