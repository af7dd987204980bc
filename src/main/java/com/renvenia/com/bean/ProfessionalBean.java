/*
 * A serializable pairing of an id, a nested MajorBean and three String values, with no logic in
 * its accessors.
 */
package com.renvenia.com.bean;

import java.io.Serializable;

public class ProfessionalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Serializing this bean also writes the MajorBean it holds. That object must itself be
	 * serializable whenever major is non-null, or writing throws NotSerializableException.
	 */
	private MajorBean major;
	private String diploma;
	private String matchRatio;
	private String majorCode;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public MajorBean getMajor() {
		return major;
	}
	public void setMajor(MajorBean major) {
		this.major = major;
	}
	public String getDiploma() {
		return diploma;
	}
	public void setDiploma(String diploma) {
		this.diploma = diploma;
	}
	public String getMatchRatio() {
		return matchRatio;
	}
	public void setMatchRatio(String matchRatio) {
		this.matchRatio = matchRatio;
	}
	public String getMajorCode() {
		return majorCode;
	}
	public void setMajorCode(String majorCode) {
		this.majorCode = majorCode;
	}

	
	
}
