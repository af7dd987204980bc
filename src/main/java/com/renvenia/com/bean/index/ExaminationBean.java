/*
 * Holds one response record: an int status, a message string, and three lists of Hot_schools,
 * Hot_majors and Carousels objects, each filled and read through a plain setter and getter pair
 * with no checks or conversion.
 */
package com.renvenia.com.bean.index;

import java.util.List;

public class ExaminationBean {
	
	private int status;
	private String message;
    /**
     * The list setters keep the caller's list reference rather than a copy, so later changes to
     * that list, or to the list a getter returns, show up in this object.
     */
    private List<Hot_schools> hot_schools;
    private List<Hot_majors> hot_majors;
    private List<Carousels> carousels;

	public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    public void setHot_schools(List<Hot_schools> hot_schools){
        this.hot_schools = hot_schools;
    }

    public List<Hot_schools> getHot_schools(){
        return hot_schools;
    }

    public void setHot_majors(List<Hot_majors> hot_majors){
        this.hot_majors = hot_majors;
    }

    public List<Hot_majors> getHot_majors(){
        return hot_majors;
    }

    public void setCarousels(List<Carousels> carousels){
        this.carousels = carousels;
    }

    public List<Carousels> getCarousels(){
        return carousels;
    }

    @Override
    public String toString() {
        // Unset fields print as their defaults: a fresh instance gives status=0, message='null'
        // and each list as null, while a non-null list prints through List.toString.
        return "ExaminationBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", hot_schools=" + hot_schools +
                ", hot_majors=" + hot_majors +
                ", carousels=" + carousels +
                '}';
    }
	
}
