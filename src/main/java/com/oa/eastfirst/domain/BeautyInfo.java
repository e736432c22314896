/*
 * Carries one feed item: its title, link, source, date, counters and image lists, plus int flags
 * that mark it as hot, jian, nxw, video, ad or recommended. The boolean helpers treat a flag as
 * set whenever it is nonzero. Equality and hashing both go by url alone, so two items with the
 * same url count as one in sets and maps even if their other fields differ.
 */
package com.oa.eastfirst.domain;

import java.util.List;

public class BeautyInfo {
	/**
	 * Starts as "-1", and the no-arg constructor keeps that value until a setter changes it.
	 */
	private String recommendtype="-1";//推荐类型
	public String getRecommendtype() {
		return recommendtype;
	}

	public void setRecommendtype(String recommendtype) {
		this.recommendtype = recommendtype;
	}

	private int adv_id;// 本地带标签的广告
	private int bigpic;//1 大标题图，0 普通
	
	private String date;//时间

	private  int hotnews;// 热点1
	private  int isJian;// 见闻1
	private  int isadv;// 广告1
	private  int isnxw;// 暖新闻1
	private  int ispicnews;
	private  int isrecom;// 推荐1;0
	private  int isvideo;//视频 1
	private  int iswkd;//微客点 1
	private  List<Image> lbimg;// 头条的
	/**
	 * Nothing in this class keeps miniimg_size equal to this list's size; each is set on its own.
	 */
	private  List<Image> miniimg;//缩略图 0，1，3 ，大于三组图
	private  int miniimg_size;//小图个数
	private  int picnums;// 组图的数量
	private  int praisecnt;//点赞数
	
	private String rowkey;// 新闻的独有的
	private  String source;// 推广是 推广。是否是推广的新闻
	private  String subtype;// 是否是 图片新闻 组图和大图 1组图，2大图 -1
	private  String topic;// 文章标题
	private  int tramplecnt;//不顶数
	private  String type; //  视频视频，见闻 jian  new  hot
	private  String url; // 点击文章链接
	private  String urlfrom;// 新闻来源
	private  int urlpv;//url访问数
	public BeautyInfo(){}
	
	/**
	 * Copies every argument straight into its field, with the lists kept by reference. In the
	 * argument order recommendtype sits between praisecnt and rowkey, which differs from the field
	 * order, so callers must pass it in that position.
	 */
	public BeautyInfo(int adv_id, int bigpic, String date, int hotnews,
			int isJian, int isadv, int isnxw, int ispicnews, int isrecom,
			int isvideo, int iswkd, List<Image> lbimg, List<Image> miniimg,
			int miniimg_size, int picnums, int praisecnt,String recommendtype, String rowkey,
			String source, String subtype, String topic, int tramplecnt,
			String type, String url, String urlfrom, int urlpv) {
		super();
		this.adv_id = adv_id;
		this.bigpic = bigpic;
		this.date = date;
		this.hotnews = hotnews;
		this.isJian = isJian;
		this.isadv = isadv;
		this.isnxw = isnxw;
		this.ispicnews = ispicnews;
		this.isrecom = isrecom;
		this.isvideo = isvideo;
		this.iswkd = iswkd;
		this.lbimg = lbimg;
		this.miniimg = miniimg;
		this.miniimg_size = miniimg_size;
		this.picnums = picnums;
		this.praisecnt = praisecnt;
		this.recommendtype=recommendtype;
		this.rowkey = rowkey;
		this.source = source;
		this.subtype = subtype;
		this.topic = topic;
		this.tramplecnt = tramplecnt;
		this.type = type;
		this.url = url;
		this.urlfrom = urlfrom;
		this.urlpv = urlpv;
	}

	/**
	 * Prints every field by name for logging; the image lists print through List.toString.
	 */
	@Override
	public String toString() {
		return "BeautyInfo [adv_id=" + adv_id + ", bigpic=" + bigpic
				+ ", date=" + date + ", hotnews=" + hotnews + ", isJian="
				+ isJian + ", isadv=" + isadv + ", isnxw=" + isnxw
				+ ", ispicnews=" + ispicnews + ", isrecom=" + isrecom
				+ ", isvideo=" + isvideo + ", iswkd=" + iswkd + ", lbimg="
				+ lbimg + ", miniimg=" + miniimg + ", miniimg_size="
				+ miniimg_size + ", picnums=" + picnums + ", praisecnt="
				+ praisecnt + ", recommendtype="+recommendtype+", rowkey=" + rowkey
				+ ", source=" + source + ", subtype=" + subtype + ", topic="
				+ topic + ", tramplecnt=" + tramplecnt + ", type=" + type
				+ ", url=" + url + ", urlfrom=" + urlfrom + ", urldddddddpv="
				+ urlpv + "]";
	}

	public int getAdv_id() {
		return adv_id;
	}

	public void setAdv_id(int adv_id) {
		this.adv_id = adv_id;
	}

	public int getBigpic() {
		return bigpic;
	}

	public void setBigpic(int bigpic) {
		this.bigpic = bigpic;
	}

	public int getHotnews() {
		return hotnews;
	}

	public void setHotnews(int hotnews) {
		this.hotnews = hotnews;
	}

	public int getIsJian() {
		return isJian;
	}

	public void setIsJian(int isJian) {
		this.isJian = isJian;
	}

	public int getIsadv() {
		return isadv;
	}

	public void setIsadv(int isadv) {
		this.isadv = isadv;
	}

	public int getIsnxw() {
		return isnxw;
	}

	public void setIsnxw(int isnxw) {
		this.isnxw = isnxw;
	}

	public int getIsrecom() {
		return isrecom;
	}

	public void setIsrecom(int isrecom) {
		this.isrecom = isrecom;
	}

	public int getIswkd() {
		return iswkd;
	}

	public void setIswkd(int iswkd) {
		this.iswkd = iswkd;
	}

	public int getPicnums() {
		return picnums;
	}

	public void setPicnums(int picnums) {
		this.picnums = picnums;
	}

	public int getPraisecnt() {
		return praisecnt;
	}

	public void setPraisecnt(int praisecnt) {
		this.praisecnt = praisecnt;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public int getTramplecnt() {
		return tramplecnt;
	}

	public void setTramplecnt(int tramplecnt) {
		this.tramplecnt = tramplecnt;
	}

	public String getUrlfrom() {
		return urlfrom;
	}

	public void setUrlfrom(String urlfrom) {
		this.urlfrom = urlfrom;
	}

	public int getUrlpv() {
		return urlpv;
	}

	public void setUrlpv(int urlpv) {
		this.urlpv = urlpv;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIspicnews() {
		return ispicnews;
	}

	public void setIspicnews(int ispicnews) {
		this.ispicnews = ispicnews;
	}

	public List<Image> getLbimg() {
		return lbimg;
	}

	public void setLbimg(List<Image> lbimg) {
		this.lbimg = lbimg;
	}

	public List<Image> getMiniimg() {
		return miniimg;
	}

	public void setMiniimg(List<Image> miniimg) {
		this.miniimg = miniimg;
	}

	public int getMiniimg_size() {
		return miniimg_size;
	}

	public void setMiniimg_size(int miniimg_size) {
		this.miniimg_size = miniimg_size;
	}

	public String getRowkey() {
		return rowkey;
	}

	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * A lower-case twin of getHotnews that reads and writes the same hotnews field.
	 * getisnxw/setisnxw and getisJian/setisJian below pair with their camel-case accessors in the
	 * same way.
	 */
	public int gethotnews() {
		return hotnews;
	}

	public void sethotnews(int hotnews) {
		this.hotnews = hotnews;
	}

	public int getisnxw() {
		return isnxw;
	}

	public void setisnxw(int isnxw) {
		this.isnxw = isnxw;
	}

	public int getisJian() {
		return isJian;
	}

	public void setisJian(int isJian) {
		this.isJian = isJian;
	}

	
	public boolean isTuiguang() {
		return false ;
	}

	
	/**
	 * True for any nonzero hotnews, not only 1; isNuan, isJian and isShiping below test isnxw,
	 * isJian and isvideo the same way.
	 */
	public boolean isRe() {
		return hotnews !=0;
	}

	
	public boolean isNuan() {
		return isnxw !=0;
	}

	
	/**
	 * The method and the int field share the name isJian, which Java allows because fields and
	 * methods are looked up separately; inside the method, isJian is the field.
	 */
	public boolean isJian() {
		return isJian !=0;
	}

	
	public boolean isShiping() {
		return isvideo !=0;
	}
	//专题
	
	public boolean isZhuanti() {
		return false;
	}

	
	public boolean isTu() {
		return false;
	}

	/**
	 * Equal means the same url text, whatever the other fields hold. The cast and the
	 * getUrl().equals call require o to be a BeautyInfo and this item's url to be set.
	 */
	@Override
	public boolean equals(Object o) {
		return ((BeautyInfo)o).getUrl().equals(getUrl());
	}
	/**
	 * Hash follows the url, so two equal items land in the same hash bucket.
	 */
	@Override
	public int hashCode() {
		// A null url hashes to 0.
		return url == null ? 0 : url.hashCode();
	}

	public int getIsvideo() {
		return isvideo;
	}

	public void setIsvideo(int isvideo) {
		this.isvideo = isvideo;
	}
	
}
