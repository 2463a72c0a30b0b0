/*
 * Contact record that is serialised and compared during sync. Its string fields default to "" and
 * clientId defaults to 0, because equals dereferences this side's values directly. equals returns
 * true only when every compared field matches. For each differing field it appends a numeric code
 * to the other object's upValue, so the caller can tell which fields changed. The adapter also
 * reads keycustomer, sortletter and check to draw and select rows.
 */
package com.day.salecrm.contacts.baen;

import com.day.salecrm.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @ClassName: Person
 * @Description:联系人实体
 */
public class Person implements Serializable{

	private static final long serialVersionUID = -3240654772960951674L;

	private String id;

	/** 公司 */
	private String company = "";
	/** 是否是关键客户 */
	private String keycustomer = "";
	/** 联系人Id */
	private Long contactsId;
	/** 联系人名字 */
	private String contactsName;
	/** 客户Id */
	private Long clientId = (long) 0;
	/** 首字母缩写 */
	private String szm = "";
	/** 手机 */
	private String mobile = "";
	/** 手机2 */
	private String mobile2 = "";
	/** 手机3 */
	private String mobile3 = "";
    /** 改变的属性 */
	public List<Integer> upValue = new ArrayList<Integer>();
	/** 手机4 */
	private String mobile4 = "";
	/** 手机5 */
	private String mobile5 = "";
	/** 职务 */
	private String position = "";
	/** 固定电话 */
	private String tel = "";
	/** 邮件 */
	private String email = "";
	/** 收藏0未0否1 是 */
	private int collect = 0;
	/** 生日 */
	private String birthday = "";
	/** 地址 */
	private String address = "";
	/** 备注 */
	private String mark = "";
	/** 操作用的字段 */
    private Date operationTime;
	/**
	 * Shown as the label of the head view when the contact is selected in the adapter.
	 */
	private String name;	
	private List<TimelineBean> timelin;
	//不同步的字段
	private Date upTime;
	
	private int isDel=0;
	private String clientName = "";
	private Long userId;
	
	//电话语音
	private String myiphone;
	//联系人照片
	private int picnum;
	//这里字母
	private String sortletter;//将名字转化的拼音
	private String pinyin;
	
	
	/**
	 * UI selection state only. equals does not compare it.
	 */
	private boolean check = false;
	
	
    
    
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile3() {
		return mobile3;
	}

	public void setMobile3(String mobile3) {
		this.mobile3 = mobile3;
	}

	public String getMobile4() {
		return mobile4;
	}

	public void setMobile4(String mobile4) {
		this.mobile4 = mobile4;
	}

	public String getMobile5() {
		return mobile5;
	}

	public void setMobile5(String mobile5) {
		this.mobile5 = mobile5;
	}

	public String getMyiphone() {
		return myiphone;
	}

	public void setMyiphone(String myiphone) {
		this.myiphone = myiphone;
	}

	public List<TimelineBean> getTimelin() {
		return timelin;
	}

	public void setTimelin(List<TimelineBean> timelin) {
		this.timelin = timelin;
	}

	public String getKeycustomer() {
		return keycustomer;
	}

	public void setKeycustomer(String keycustomer) {
		this.keycustomer = keycustomer;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSortletter() {
		return sortletter;
	}
	

	public int getPicnum() {
		return picnum;
	}

	public void setPicnum(int picnum) {
		this.picnum = picnum;
	}

	public void setSortletter(String sortletter) {
		this.sortletter = sortletter;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getName() {
		return name;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getContactsId() {
		return contactsId;
	}

	public void setContactsId(Long contactsId) {
		this.contactsId = contactsId;
	}

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public String getSzm() {
		return szm;
	}

	public void setSzm(String szm) {
		this.szm = szm;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile2() {
		return mobile2;
	}

	public void setMobile2(String mobile2) {
		this.mobile2 = mobile2;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public Date getUpTime() {
		return upTime;
	}

	public void setUpTime(Date upTime) {
		this.upTime = upTime;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public Date getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(Date operationTime) {
		this.operationTime = operationTime;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setName(String name) {
		this.name = name;
	}

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    // 同步覆盖机制
    @Override
	public boolean equals(Object o) {
		// Casts with no type check, so a non-Person argument throws ClassCastException and null
		// throws NullPointerException. Codes run from 1 for collect to 16 for contactsName in the
		// order below. For example, if only mobile and email differ, client.upValue gains [4, 11]
		// and the result is false.
		Person client = ((Person) o);
		Boolean flag = new Boolean(true);
		if (this.collect != client.getCollect()) {
		    client.upValue.add(1);
			flag = false;
		}
		if (this.clientId.intValue() != client.getClientId().intValue()) {
		    client.upValue.add(2);
			flag = false;
		}
		if (!this.address.equals(client.getAddress())) {
		    client.upValue.add(3);
			flag = false;
		}
		if (!this.mobile.equals(client.getMobile())) {
		    client.upValue.add(4);
			flag = false;
		}
		if (!this.mobile2.equals(client.getMobile2())) {
		    client.upValue.add(5);
			flag = false;
		}
		if (!this.mobile3.equals(client.getMobile3())) {
		    client.upValue.add(6);
			flag = false;
		}
		if (!this.mobile4.equals(client.getMobile4())) {
		    client.upValue.add(7);
			flag = false;
		}
		if (!this.mobile5.equals(client.getMobile5())) {
		    client.upValue.add(8);
			flag = false;
		}
		if (!this.position.equals(client.getPosition())) {
		    client.upValue.add(9);
			flag = false;
		}
		if (!this.tel.equals(client.getTel())) {
		    client.upValue.add(10);
			flag = false;
		}
		if (!this.email.equals(client.getEmail())) {
		    client.upValue.add(11);
			flag = false;
		}
		if (!this.birthday.equals(client.getBirthday())) {
		    client.upValue.add(12);
			flag = false;
		}
		if (!this.mark.equals(client.getMark())) {
		    client.upValue.add(13);
			flag = false;
		}
		if (!this.keycustomer.equals(client.getKeycustomer())) {
		    client.upValue.add(14);
			flag = false;
		}
		if (!this.company.equals(client.getCompany())) {
		    client.upValue.add(15);
			flag = false;
		}
		// contactsName has no default, so a null name on this side is compared as null.
		if (this.contactsName == null ? client.getContactsName() != null
				: !this.contactsName.equals(client.getContactsName())) {
		    client.upValue.add(16);
			flag = false;
		}
		// clientName counts only when this side has a non-blank value. A mismatch gives false but
		// records no code in upValue.
		if (!StringUtil.isBlank(this.clientName)) {
			if (!this.clientName.equals(client.getClientName()))
				flag = false;
		}
		return flag;
	}

}
