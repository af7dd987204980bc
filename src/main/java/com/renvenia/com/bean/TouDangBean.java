/*
 * Holds one record shaped like the sample above, with year, zs_province, batch, subject and
 * numeric-looking figures. Every value is kept as a String, even where the sample shows numbers.
 * The accessors only store and return: nothing is parsed, validated or derived, so conversions and
 * their failures belong to callers.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class TouDangBean  implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	//shuxue":"76","remark":"","sj_toudang_num":"944","id":"506","batch":"平行分科-A1本科",
	//"school_code":"","subject":"14","name":"共同英语(B级)","xuance_level":"3",
	//"td_bili":"41.399","tingli":"","fuzhu_paixu":"51","plan_num":"355","low_line":"0","zonghe":"475","zs_province":"河南","yuwen":"109","year":"2017"}]
	
	private String subject;
	/**
	 * Score fields such as zonghe, yuwen and shuxue arrive as text like "475", which
	 * Integer.parseInt turns into 475. The same call throws NumberFormatException on the empty
	 * strings the sample shows for fields such as tingli.
	 */
	private String zonghe;//综合
	private String yuwen;
	private String year;
	private String shuxue;
	/**
	 * english and low_line_weici do not appear in the sample record, so when a source omits them
	 * they stay null until set.
	 */
	private String english;
	/**
	 * td_bili holds decimal text such as "41.399". Integer.parseInt would throw on it, while
	 * Double.parseDouble gives 41.399.
	 */
	private String td_bili;
	private String zs_province;
	/**
	 * low_line is "0" in the sample, so a zero value is real data and must be kept apart from an
	 * absent, null field.
	 */
	private String low_line;
	private String tingli;
	private String plan_num;
	private String fuzhu_paixu;
	/**
	 * remark is an empty string in the sample rather than absent, so an isEmpty check and a null
	 * check catch different cases.
	 */
	private String remark;
	private String batch;
	private String school_code;
	private String id;
	private String low_line_weici;
	/**
	 * sj_toudang_num and plan_num are separate counts ("944" and "355" in the sample), and neither
	 * is computed from the other here.
	 */
	private String sj_toudang_num;
	private String xuance_level;
	private String name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSj_toudang_num() {
		return sj_toudang_num;
	}
	public void setSj_toudang_num(String sj_toudang_num) {
		this.sj_toudang_num = sj_toudang_num;
	}
	public String getSchool_code() {
		return school_code;
	}
	public void setSchool_code(String school_code) {
		this.school_code = school_code;
	}
	public String getYuwen() {
		return yuwen;
	}
	public void setYuwen(String yuwen) {
		this.yuwen = yuwen;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getShuxue() {
		return shuxue;
	}
	public void setShuxue(String shuxue) {
		this.shuxue = shuxue;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getTingli() {
		return tingli;
	}
	public void setTingli(String tingli) {
		this.tingli = tingli;
	}
	public String getBatch() {
		return batch;
	}
	public void setBatch(String batch) {
		this.batch = batch;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLow_line_weici() {
		return low_line_weici;
	}
	public void setLow_line_weici(String low_line_weici) {
		this.low_line_weici = low_line_weici;
	}
	public String getLow_line() {
		return low_line;
	}
	public void setLow_line(String low_line) {
		this.low_line = low_line;
	}
	public String getZs_province() {
		return zs_province;
	}
	public void setZs_province(String zs_province) {
		this.zs_province = zs_province;
	}
	public String getTd_bili() {
		return td_bili;
	}
	public void setTd_bili(String td_bili) {
		this.td_bili = td_bili;
	}
	public String getZonghe() {
		return zonghe;
	}
	public void setZonghe(String zonghe) {
		this.zonghe = zonghe;
	}
	public String getPlan_num() {
		return plan_num;
	}
	public void setPlan_num(String plan_num) {
		this.plan_num = plan_num;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEnglish() {
		return english;
	}
	public void setEnglish(String english) {
		this.english = english;
	}
	public String getFuzhu_paixu() {
		return fuzhu_paixu;
	}
	public void setFuzhu_paixu(String fuzhu_paixu) {
		this.fuzhu_paixu = fuzhu_paixu;
	}
	public String getXuance_level() {
		return xuance_level;
	}
	public void setXuance_level(String xuance_level) {
		this.xuance_level = xuance_level;
	}
	
	
}
