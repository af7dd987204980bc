/*
 * Holds one college's record as a flat, serializable set of String properties. Each property is
 * reached only through a plain getter and setter, with no checks, defaults or conversion. Nothing
 * is computed or shared between fields, and a field stays null until its setter runs. Counts,
 * flags and years such as stu_count, is_985 or create_year are kept as text, so callers must parse
 * them and handle null, empty or non-numeric values themselves.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class CollegeBean implements Serializable
{
	/**
	 * Fixed at 1L. Java serialization compares this value when it reads a stored instance, and a
	 * mismatch between the writing and reading class makes reading fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String jiuye;
	private String shengyuan_proportion;//升院比例
	private String xuefei;
	private String luquguize;
	private String sex_proportion;//性别比例
	private String loc_province;
	private String stu_count;//学生人数
	private String is_guofang;
	/**
	 * is_master and count_master carry the same note but are separate fields with separate
	 * accessors, so setting one leaves the other untouched.
	 */
	private String is_master;//硕士
	private String yuanshi_count;//院士
	private String count_master;//硕士
	private String count_zhongdian;//重点学科
	private String is_211;
	private String is_985;
	private String is_zizhu;//自主招生
	private String is_shuangyiliu;//双一流
	private String count_doctor;
	private String obey;
	private String create_year;
	private String url;
	private String jianjie;
	private String school_type;
	private String shizi;
	private String yuanxi;
	private String sort;
	private String school_name;
	/**
	 * school_id is independent of id: the class never copies one into the other or compares them,
	 * so both must be set when both are needed.
	 */
	private String school_id;
	private String icon_url;
	/**
	 * The accessors are not in the order the fields are declared. Each getter returns exactly what
	 * its setter last stored, or null if the setter never ran.
	 */
	public String getYuanxi() {
		return yuanxi;
	}
	public void setYuanxi(String yuanxi) {
		this.yuanxi = yuanxi;
	}
	public String getShizi() {
		return shizi;
	}
	public void setShizi(String shizi) {
		this.shizi = shizi;
	}
	public String getLuquguize() {
		return luquguize;
	}
	public void setLuquguize(String luquguize) {
		this.luquguize = luquguize;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLoc_province() {
		return loc_province;
	}
	public void setLoc_province(String loc_province) {
		this.loc_province = loc_province;
	}
	public String getStu_count() {
		return stu_count;
	}
	public void setStu_count(String stu_count) {
		this.stu_count = stu_count;
	}
	public String getSex_proportion() {
		return sex_proportion;
	}
	public void setSex_proportion(String sex_proportion) {
		this.sex_proportion = sex_proportion;
	}
	public String getSchool_type() {
		return school_type;
	}
	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}
	public String getCount_master() {
		return count_master;
	}
	public void setCount_master(String count_master) {
		this.count_master = count_master;
	}
	/**
	 * is_985 and the other is_ fields are Strings rather than booleans, so a test against a value
	 * needs equals. Using == compares references and can be false for equal text.
	 */
	public String getIs_985() {
		return is_985;
	}
	public void setIs_985(String is_985) {
		this.is_985 = is_985;
	}
	public String getIs_211() {
		return is_211;
	}
	public void setIs_211(String is_211) {
		this.is_211 = is_211;
	}
	public String getJianjie() {
		return jianjie;
	}
	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}
	public String getSchool_id() {
		return school_id;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getIs_guofang() {
		return is_guofang;
	}
	public void setIs_guofang(String is_guofang) {
		this.is_guofang = is_guofang;
	}
	public String getIs_master() {
		return is_master;
	}
	public void setIs_master(String is_master) {
		this.is_master = is_master;
	}
	public String getYuanshi_count() {
		return yuanshi_count;
	}
	public void setYuanshi_count(String yuanshi_count) {
		this.yuanshi_count = yuanshi_count;
	}
	public String getJiuye() {
		return jiuye;
	}
	public void setJiuye(String jiuye) {
		this.jiuye = jiuye;
	}
	public String getXuefei() {
		return xuefei;
	}
	public void setXuefei(String xuefei) {
		this.xuefei = xuefei;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getCount_zhongdian() {
		return count_zhongdian;
	}
	public void setCount_zhongdian(String count_zhongdian) {
		this.count_zhongdian = count_zhongdian;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIs_zizhu() {
		return is_zizhu;
	}
	public void setIs_zizhu(String is_zizhu) {
		this.is_zizhu = is_zizhu;
	}
	public String getIs_shuangyiliu() {
		return is_shuangyiliu;
	}
	public void setIs_shuangyiliu(String is_shuangyiliu) {
		this.is_shuangyiliu = is_shuangyiliu;
	}
	public String getCount_doctor() {
		return count_doctor;
	}
	public void setCount_doctor(String count_doctor) {
		this.count_doctor = count_doctor;
	}
	public String getObey() {
		return obey;
	}
	public void setObey(String obey) {
		this.obey = obey;
	}
	public String getCreate_year() {
		return create_year;
	}
	public void setCreate_year(String create_year) {
		this.create_year = create_year;
	}
	public String getShengyuan_proportion() {
		return shengyuan_proportion;
	}
	public void setShengyuan_proportion(String shengyuan_proportion) {
		// Stores the reference as given, with no trimming or format check, so any ratio text,
		// including an empty string, is kept as is.
		this.shengyuan_proportion = shengyuan_proportion;
	}
	
}
