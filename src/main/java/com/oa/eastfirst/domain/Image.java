/*
 * A serializable record for one picture; it is filled through the setters or the three-argument
 * constructor. imgname can only be written, since the class has no getter for it.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * One picture of a news item: its address, size and name.
 */
public class Image implements Serializable {
	private String src;
	private int imgwidth;
	private int imgheight;
	private String imgname;

	public Image() {
	}

	/**
	 * The arguments come as width, height, then src, which is not the field order; imgname stays
	 * null here.
	 */
	public Image(int imgwidth, int imgheight, String src) {
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		this.src = src;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int getImgwidth() {
		return imgwidth;
	}

	public void setImgwidth(int imgwidth) {
		this.imgwidth = imgwidth;
	}

	public int getImgheight() {
		return imgheight;
	}

	public void setImgheight(int imgheight) {
		this.imgheight = imgheight;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}
}
