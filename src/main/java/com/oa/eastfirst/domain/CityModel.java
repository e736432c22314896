/*
 * A plain holder that is filled either by the five-argument constructor or by the city and number
 * setters. Among the three spelling fields, only allPY has a getter, so firstPY and allFirstPY can
 * be set but not read back through this class.
 */
package com.oa.eastfirst.domain;

/**
 * One city or district of the city list: its name, code and pinyin spellings.
 */
public class CityModel {
	private String city;
	private String number;
	private String firstPY;
	private String allPY;
	private String allFirstPY;

	public CityModel() {
	}

	public CityModel(String city, String number, String firstPY, String allPY, String allFirstPY) {
		this.city = city;
		this.number = number;
		this.firstPY = firstPY;
		this.allPY = allPY;
		this.allFirstPY = allFirstPY;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAllPY() {
		return allPY;
	}
}
