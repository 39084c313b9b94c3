/*
 * Holds one employee's duty record for a single date as a serializable bean of strings, booleans
 * and integers, with paired accessors and no logic of its own. Every getter passes its field
 * through a Util mask method that matches the field's type before returning it. Writes are split:
 * the setters for dutyDate, dutyUpTime, dutyDownTime, dutyUpAddr and dutyDownAddr also mask the
 * incoming value, so those five fields go through the mask both when stored and when read. The
 * other setters store the argument as given.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

import java.io.Serializable;

public class EmployeeOneDayDutyInfoVO implements Serializable {
	/**
	 * The serialization id is fixed, so changing it or making incompatible field changes stops
	 * previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -5571769991430793885L;
	private String dutyDate;
    private String dutyUpTime;
    private String dutyDownTime;
    private String dutyUpAddr;
    private String dutyDownAddr;  
    /**
     * The flags are boxed rather than primitive, so either can be null until it is set; getUpFlag
     * and getDownFlag hand the stored value to Util.maskBoolean.
     */
    private Boolean upFlag;
    private Boolean downFlag;
    private String lateTime;

    private String earlyTime;
    private Integer absentFlag;
    private String employeeDutyClassName;
    private String upTime;
    private String downTime;
    private String reason;
    private Integer leaveTime;
    private String codeName;
    /**
     * This getter masks on read only, because setLeaveTime stores the raw Integer; reason, upTime,
     * downTime, employeeDutyClassName, absentFlag, codeName, both flags, lateTime and earlyTime
     * follow the same read-only masking.
     */
    public Integer getLeaveTime() {
		return Util.maskInteger(leaveTime);
	}
	public void setLeaveTime(Integer leaveTime) {
		this.leaveTime = leaveTime;
	}
	public String getReason() {
		return Util.maskString(reason);
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getUpTime() {
		return Util.maskString(upTime);
	}
	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}
	public String getDownTime() {
		return Util.maskString(downTime);
	}
	public void setDownTime(String downTime) {
		this.downTime = downTime;
	}
	public String getEmployeeDutyClassName() {
		return Util.maskString(employeeDutyClassName);
	}
	public void setEmployeeDutyClassName(String employeeDutyClassName) {
		this.employeeDutyClassName = employeeDutyClassName;
	}
	public Integer getAbsentFlag() {
		return Util.maskInteger(absentFlag);
	}
	public void setAbsentFlag(Integer absentFlag) {
		this.absentFlag = absentFlag;
	}
	public String getCodeName() {
		return Util.maskString(codeName);
	}
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
	public String getDutyDate() {
		return Util.maskString(dutyDate);
	}
	/**
	 * Unlike the setters above, this one masks the value before storing it, and getDutyDate masks
	 * it again on read.
	 */
	public void setDutyDate(String dutyDate) {
		this.dutyDate = Util.maskString(dutyDate);
	}
	public String getDutyUpTime() {
		return Util.maskString(dutyUpTime);
	}
	public void setDutyUpTime(String dutyUpTime) {
		this.dutyUpTime = Util.maskString(dutyUpTime);
	}
	public String getDutyDownTime() {
		return Util.maskString(dutyDownTime);
	}
	public void setDutyDownTime(String dutyDownTime) {
		this.dutyDownTime = Util.maskString(dutyDownTime);
	}
	public String getDutyUpAddr() {
		return Util.maskString(dutyUpAddr);
	}
	public void setDutyUpAddr(String dutyUpAddr) {
		this.dutyUpAddr = Util.maskString(dutyUpAddr);
	}
	public String getDutyDownAddr() {
		return Util.maskString(dutyDownAddr);
	}
	public void setDutyDownAddr(String dutyDownAddr) {
		this.dutyDownAddr = Util.maskString(dutyDownAddr);
	}
	public Boolean getUpFlag() {
		return Util.maskBoolean(upFlag);
	}
	public void setUpFlag(Boolean upFlag) {
		this.upFlag = upFlag;
	}
	public Boolean getDownFlag() {
		return Util.maskBoolean(downFlag);
	}
	public void setDownFlag(Boolean downFlag) {
		this.downFlag = downFlag;
	}
	public String getLateTime() {
		return Util.maskString(lateTime);
	}
	public void setLateTime(String lateTime) {
		this.lateTime = lateTime;
	}
	public String getEarlyTime() {
		return Util.maskString(earlyTime);
	}
	public void setEarlyTime(String earlyTime) {
		this.earlyTime = earlyTime;
	}
}
