/*
 * Stores one row keyed by fields such as year, province, school_name and major, with every score,
 * rank, count and year held as a String behind plain accessors. No field is derived from another.
 * highest_count and avg_count are declared after the methods but are ordinary serialized fields.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class MajorlinesBean  implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String subject;
	private String batch;
	private String province;
	private String school_name;
	private String shengkongxian;//省控线
	/**
	 * Scores are text, so sorting them as strings misorders them: "95".compareTo("600") is
	 * positive because '9' follows '6'. Numeric order needs each value parsed first.
	 */
	private String zuidifen;//最低分
	private String luqu_count;
	private String luqu_pici;//录取批次
	
	private String zuidipaiming;
	private String year;
	private String major;
	
	public String getZuidipaiming() {
		return zuidipaiming;
	}
	public void setZuidipaiming(String zuidipaiming) {
		this.zuidipaiming = zuidipaiming;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getLuqu_pici() {
		return luqu_pici;
	}
	public void setLuqu_pici(String luqu_pici) {
		this.luqu_pici = luqu_pici;
	}
	public String getLuqu_count() {
		return luqu_count;
	}
	public void setLuqu_count(String luqu_count) {
		this.luqu_count = luqu_count;
	}
	public String getZuidifen() {
		return zuidifen;
	}
	public void setZuidifen(String zuidifen) {
		this.zuidifen = zuidifen;
	}
	public String getShengkongxian() {
		return shengkongxian;
	}
	public void setShengkongxian(String shengkongxian) {
		this.shengkongxian = shengkongxian;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBatch() {
		return batch;
	}
	public void setBatch(String batch) {
		this.batch = batch;
	}
	public String getHighest_count() {
		return highest_count;
	}
	public void setHighest_count(String highest_count) {
		this.highest_count = highest_count;
	}
	public String getAvg_count() {
		return avg_count;
	}
	public void setAvg_count(String avg_count) {
		this.avg_count = avg_count;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows for instance
	 * fields. Like the rest, they are null until their setters run.
	 */
	private String highest_count;
	private String avg_count;
}
