/*
 * Describes one recommendation entry: a year and score texts plus nested SubjectBean, BatchBean,
 * CityBean and CollegeScoreBean objects, all set and read through plain accessors without checks.
 * IntelligentRecommendBean keeps lists of these, so serializing it writes every nested object too,
 * and each must be serializable when non-null.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String year;//招生年份
	private SubjectBean subject;//科类
	private BatchBean batch;//批次
	private CityBean province;//省份
	/**
	 * Scores are Strings, so comparing minScore with a candidate score needs parsing.
	 * Integer.parseInt throws NumberFormatException on an empty or null value.
	 */
	private String maxScore;//最高分
	private String avgScore;//平均分
	private String minScore;//最低分
	private String gailv;
	/**
	 * Returns the stored college reference itself, so edits made through it change this entry.
	 */
	private CollegeScoreBean college;
	public CollegeScoreBean getCollege() {
		return college;
	}
	public void setCollege(CollegeScoreBean college) {
		this.college = college;
	}
	public String getGailv() {
		return gailv;
	}
	public void setGailv(String gailv) {
		this.gailv = gailv;
	}
	public String getMinScore() {
		return minScore;
	}
	public void setMinScore(String minScore) {
		this.minScore = minScore;
	}
	public CityBean getProvince() {
		return province;
	}
	public void setProvince(CityBean province) {
		this.province = province;
	}
	public String getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public SubjectBean getSubject() {
		return subject;
	}
	public void setSubject(SubjectBean subject) {
		this.subject = subject;
	}
	public BatchBean getBatch() {
		return batch;
	}
	public void setBatch(BatchBean batch) {
		this.batch = batch;
	}
	public String getMaxScore() {
		return maxScore;
	}
	public void setMaxScore(String maxScore) {
		this.maxScore = maxScore;
	}

	
	
}
