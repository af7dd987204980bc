/*
 * Keeps four String values for one entitlement, its code and three times, behind plain accessors.
 * The times are unparsed text, so checking that beginAt precedes expiredAt is left to the caller.
 * All fields start null.
 */
package com.renvenia.com.bean;

public class PrivilegesBean {

	private String createdAt;//权益激活时间
	private String beginAt;//权益开始服务时间
	private String code;//权益兑换码
	private String expiredAt;//服务过期时间
	
	
	public String getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public String getBeginAt() {
		return beginAt;
	}
	public void setBeginAt(String beginAt) {
		this.beginAt = beginAt;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getExpiredAt() {
		return expiredAt;
	}
	public void setExpiredAt(String expiredAt) {
		this.expiredAt = expiredAt;
	}

	
	
}
