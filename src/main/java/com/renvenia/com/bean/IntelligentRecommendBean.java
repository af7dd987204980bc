/*
 * Groups recommendations into three lists of RecommendBean (chongci, wentuo and baodi), each
 * paired with a String count, plus an int type. The counts are stored separately and never derived
 * from the list sizes, so setting a list leaves its count unchanged and callers must keep the two
 * in step.
 */
package com.renvenia.com.bean;

import java.io.Serializable;
import java.util.List;

public class IntelligentRecommendBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	//筛选正常 完整
	private int type;
	private List<RecommendBean> chongci;
	private List<RecommendBean> wentuo;
	private List<RecommendBean> baodi;
	private String chongcinumber;
	private String wentonumber;
	private String baodinumber;
	
	/**
	 * type is a primitive int, so an unset value reads as 0 rather than null, unlike every other
	 * field here.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getChongcinumber() {
		return chongcinumber;
	}
	public void setChongcinumber(String chongcinumber) {
		this.chongcinumber = chongcinumber;
	}
	public String getWentonumber() {
		return wentonumber;
	}
	public void setWentonumber(String wentonumber) {
		this.wentonumber = wentonumber;
	}
	public String getBaodinumber() {
		return baodinumber;
	}
	public void setBaodinumber(String baodinumber) {
		this.baodinumber = baodinumber;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
	 */
	public List<RecommendBean> getBaodi() {
		return baodi;
	}
	public void setBaodi(List<RecommendBean> baodi) {
		this.baodi = baodi;
	}
	public List<RecommendBean> getChongci() {
		return chongci;
	}
	public void setChongci(List<RecommendBean> chongci) {
		this.chongci = chongci;
	}
	public List<RecommendBean> getWentuo() {
		return wentuo;
	}
	public void setWentuo(List<RecommendBean> wentuo) {
		this.wentuo = wentuo;
	}
	
	
}
