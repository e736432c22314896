/*
 * A serializable data holder for one news item: text fields such as date, source, topic and url,
 * two lists of Image, integer flag fields, a recommendation type and an int tag. The boolean isXxx
 * methods turn the integer flags into true or false, and three of them always return false.
 * Equality and hashing both use only the url, while the natural ordering from compareTo uses only
 * the tag. So the same items can be removed as duplicates by url and then sorted by tag.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

public class TopNewsInfo  implements Serializable,Comparable<TopNewsInfo> {
    private static final long serialVersionUID = -4495423656973404506L;
    private String date;
    private int ispicnews;
    private List<Image> lbimg;
    private List<Image> miniimg;
    private int miniimg_size;
    private String rowkey;
    private String source;
    private String sourceurl;
    private String topic;
    private String type;
    private  String url;
    private int hotnews;
    private int isnxw;
    private int isJian;
    private int isvideo;
    /**
     * Starts at the string "-1" when the no-argument constructor is used. The two full
     * constructors overwrite it with whatever the caller passes, null included.
     */
    private String recommendtype="-1";

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * The only field compareTo reads. It stays 0 unless it is set through setTag or the
     * 17-argument constructor.
     */
    private int tag;

    public TopNewsInfo() {
    }

    /**
     * Copies every argument into its field as given, with no checks or list copies. tag is left at
     * 0, so all items built this way compare as equal under compareTo.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian,int isvideo,String recommendtype) {
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype=recommendtype;
    }

    /**
     * Same as the 16-argument constructor, plus the tag used for ordering.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size, String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews, int isnxw, int isJian,int isvideo,String recommendtype,int tag) {
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype=recommendtype;
        this.tag=tag;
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

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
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

    @Override
    public String toString() {
        // Prints only the content fields. The flag fields, recommendtype and tag are left out of
        // the text.
        return "TopNewsInfo [date=" + date + ", ispicnews=" + ispicnews
                + ", lbimg=" + lbimg + ", miniimg=" + miniimg
                + ", miniimg_size=" + miniimg_size + ", rowkey=" + rowkey
                + ", source=" + source + ", sourceurl=" + sourceurl
                + ", topic=" + topic + ", type=" + type + ", url=" + url
                + "]";
    }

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

    /**
     * Constant false. No field affects it.
     */
    public boolean isTuiguang() {
        return false;
    }

    /**
     * Each of these flag checks treats any nonzero value as set, not only 1. For example, hotnews
     * = 2 gives isRe() == true.
     */
    public boolean isRe() {
        return hotnews != 0;
    }

    public boolean isNuan() {
        return isnxw!= 0;
    }

    public boolean isJian() {
        return isJian != 0;
    }
    public boolean isShiping() {
        return isvideo!= 0;
    }

    /**
     * Like isTuiguang, this one and isTu return false whatever the fields hold.
     */
    public boolean isZhuanti() {
        return false;
    }

    public boolean isTu()
    {
        return false;
    }
    @Override
    public boolean equals(Object o) {
        // Casts the argument to TopNewsInfo and compares the two url strings, calling equals on
        // the argument's url. Two items with different tags and topics are still equal if their
        // urls match.
        return ((TopNewsInfo)o).getUrl().equals(this.getUrl());
    }

    @Override
    public int hashCode() {
        // Hashes the url, so items with the same url get the same hash code.
        return url == null ? 0 : url.hashCode();
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    @Override
    public int compareTo(TopNewsInfo o1) {
        if (this.getTag()<o1.getTag())
            return 1;
        else if (this.getTag()==o1.getTag())
            return 0;
        else return -1;
    }
}
