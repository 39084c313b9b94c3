/*
 * Holds one detail record for an employee as a BaseEntity subclass: bill date, project name,
 * service type, count, pay way, amounts and input time. The four BigDecimal fields go through
 * Util.maskBigDecimal_One both when set and when read, and the string fields go through
 * Util.maskString. employeeId is stored and returned unmasked.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

import java.math.BigDecimal;

public class MobileEmployeeDetailVerpInfoVo extends BaseEntity{
	private static final long serialVersionUID = -5573217598045683669L;
	private Long employeeId;
	private String billDate;
	private String projectName;
	private String serverType;
	private BigDecimal count;
	private String payWayName;
	private BigDecimal amt;
	private BigDecimal verp;
	private BigDecimal commt;
	private String inputTm;
	public String getProjectName() {
		return Util.maskString(projectName);
	}
	public void setProjectName(String projectName) {
		this.projectName = Util.maskString(projectName);
	}
	public String getServerType() {
		return Util.maskString(serverType);
	}
	public void setServerType(String serverType) {
		this.serverType = Util.maskString(serverType);
	}
	/**
	 * count, amt, verp and commt share this pattern: the setter and getter both apply
	 * Util.maskBigDecimal_One, so a stored value has been through it once and a returned value
	 * twice.
	 */
	public BigDecimal getCount() {
		return Util.maskBigDecimal_One(count);
	}
	public void setCount(BigDecimal count) {
		this.count = Util.maskBigDecimal_One(count);
	}
	public String getPayWayName() {
		return Util.maskString(payWayName);
	}
	public void setPayWayName(String payWayName) {
		this.payWayName = Util.maskString(payWayName);
	}
	public BigDecimal getAmt() {
		return Util.maskBigDecimal_One(amt);
	}
	public void setAmt(BigDecimal amt) {
		this.amt = Util.maskBigDecimal_One(amt);
	}
	public BigDecimal getVerp() {
		return Util.maskBigDecimal_One(verp);
	}
	public void setVerp(BigDecimal verp) {
		this.verp = Util.maskBigDecimal_One(verp);
	}
	public BigDecimal getCommt() {
		return Util.maskBigDecimal_One(commt);
	}
	public void setCommt(BigDecimal commt) {
		this.commt = Util.maskBigDecimal_One(commt);
	}
	public String getBillDate() {
		return Util.maskString(billDate);
	}
	public void setBillDate(String billDate) {
		this.billDate = Util.maskString(billDate);
	}
	public Long getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}
	public String getInputTm() {
		return Util.maskString(inputTm);
	}
	/**
	 * This setter stores inputTm as given, so for this field masking happens only in getInputTm,
	 * unlike the other string setters here.
	 */
	public void setInputTm(String inputTm) {
		this.inputTm = inputTm;
	}
	
}
