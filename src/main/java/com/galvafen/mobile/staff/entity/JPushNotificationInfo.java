/*
 * Carries the fields of a push notification (title, content, timing, send settings, remark, tag
 * and member id) as a BaseEntity subclass with plain accessors. Most setters and getters wrap
 * their value in a Util mask method chosen by type (String, Integer or Long), so those fields are
 * masked when stored and again when read. notificationValue and appMemberId are the exceptions:
 * their getter and setter both pass the Long through untouched, so null or any number comes back
 * exactly as it was set.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

public class JPushNotificationInfo extends BaseEntity{
	/**
	 * The serialization id is fixed at 1L, so the serialized form depends on keeping field types
	 * compatible rather than on a generated id.
	 */
	private static final long serialVersionUID = 1L;
	private String lstUptDt;
	private String lstUptTm;
	private String title;
	private String content;
	private Integer sendNo;
	private String notificationKey;
	private Long timeToLive;
	private Long notificationValue;
	private String sendWay;
	private String remark;	
	private Long appMemberId;
	private String tag;
	public String getLstUptDt() {
		return Util.maskString(lstUptDt);
	}
	public void setLstUptDt(String lstUptDt) {
		this.lstUptDt = Util.maskString(lstUptDt);
	}
	public String getLstUptTm() {
		return Util.maskString(lstUptTm);
	}
	public void setLstUptTm(String lstUptTm) {
		this.lstUptTm = Util.maskString(lstUptTm);
	}
	public String getTitle() {
		return Util.maskString(title);
	}
	public void setTitle(String title) {
		this.title = Util.maskString(title);
	}
	public String getContent() {
		return Util.maskString(content);
	}
	public void setContent(String content) {
		this.content = Util.maskString(content);
	}
	public Integer getSendNo() {
		return Util.maskInteger(sendNo);
	}
	public void setSendNo(Integer sendNo) {
		this.sendNo = Util.maskInteger(sendNo);
	}
	public String getNotificationKey() {
		return Util.maskString(notificationKey);
	}
	public void setNotificationKey(String notificationKey) {
		this.notificationKey = Util.maskString(notificationKey);
	}
	/**
	 * timeToLive is masked with Util.maskLong in both directions, unlike the other two Long fields
	 * below.
	 */
	public Long getTimeToLive() {
		return Util.maskLong(timeToLive);
	}
	public void setTimeToLive(Long timeToLive) {
		this.timeToLive = Util.maskLong(timeToLive);
	}
	public Long getNotificationValue() {
		return notificationValue;
	}
	public void setNotificationValue(Long notificationValue) {
		this.notificationValue = notificationValue;
	}
	public String getSendWay() {
		return Util.maskString(sendWay);
	}
	public void setSendWay(String sendWay) {
		this.sendWay = Util.maskString(sendWay);
	}
	public String getRemark() {
		return Util.maskString(remark);
	}
	public void setRemark(String remark) {
		this.remark = Util.maskString(remark);
	}
	public Long getAppMemberId() {
		return appMemberId;
	}
	public void setAppMemberId(Long appMemberId) {
		this.appMemberId = appMemberId;
	}
	public String getTag() {
		return Util.maskString(tag);
	}
	public void setTag(String tag) {
		this.tag = Util.maskString(tag);
	}
}
