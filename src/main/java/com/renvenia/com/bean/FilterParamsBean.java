/*
 * Carries five String filter values between callers through plain getters and setters. Unlike most
 * beans here it is not Serializable, and every field is null until set.
 */
package com.renvenia.com.bean;

public class FilterParamsBean {

	//省份
	private String province;
	//科目 普通科目为12，13，14
	private String subject;
	//生源省份
	private String loc_province;
	//学校类型
	private String school_type;
	//是否是院校库
	private String tuozhan;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * The subject code is text, so matching it against codes such as those listed above needs
	 * equals, not ==.
	 */
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLoc_province() {
		return loc_province;
	}

	public void setLoc_province(String loc_province) {
		this.loc_province = loc_province;
	}

	public String getSchool_type() {
		return school_type;
	}

	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}

	public String getTuozhan() {
		return tuozhan;
	}

	public void setTuozhan(String tuozhan) {
		this.tuozhan = tuozhan;
	}
	
}
