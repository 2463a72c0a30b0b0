/*
 * Serializable holder for one information entry: its id, title, body, picture reference, upload
 * time, hit count and user id. It has only getters and setters and no logic.
 */
package com.day.salecrm.contacts.baen;

import java.io.Serializable;

public class SelinfomationreturnData implements Serializable {

	private static final long serialVersionUID = -7761654772960951674L;

	private Long informationId;

	private String informationInfo;

	private String informationTitle;

	/**
	 * Kept as the raw string, with no date parsing here.
	 */
	private String informationUptime;

	private String informationPic;
	
	/**
	 * Starts at 0 rather than null, so reading it before it is set gives a count of zero.
	 */
	private Integer informationHits=0;
	
	/**
	 * Stored as a String, unlike the Long userId in Person.
	 */
	private String userId;
	
	

	public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getInformationHits() {
		return informationHits;
	}

	public void setInformationHits(Integer informationHits) {
		this.informationHits = informationHits;
	}

	public Long getInformationId() {
		return informationId;
	}

	public void setInformationId(Long informationId) {
		this.informationId = informationId;
	}

	public String getInformationInfo() {
		return informationInfo;
	}

	public void setInformationInfo(String informationInfo) {
		this.informationInfo = informationInfo;
	}

	public String getInformationTitle() {
		return informationTitle;
	}

	public void setInformationTitle(String informationTitle) {
		this.informationTitle = informationTitle;
	}

	public String getInformationUptime() {
		return informationUptime;
	}

	public void setInformationUptime(String informationUptime) {
		this.informationUptime = informationUptime;
	}

	public String getInformationPic() {
		return informationPic;
	}

	public void setInformationPic(String informationPic) {
		this.informationPic = informationPic;
	}

}
