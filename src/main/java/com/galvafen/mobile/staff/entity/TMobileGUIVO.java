/*
 * Holds login context, made up of company name and ID, employee name and ID, a version string and
 * an alias name, as a serializable value object. Every setter and getter routes its value through
 * Util.maskString or Util.maskLong, so each value has the helper applied once when stored and
 * again on each read.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

import java.io.Serializable;

public class TMobileGUIVO implements Serializable {

    private static final long serialVersionUID = -6995300418176950083L;
    private String loginCompanyName;
    /**
     * The accessors follow this lower-case spelling (getLogincompanyID, setLogincompanyID), so
     * callers and any name-based binding must use it exactly.
     */
    private Long logincompanyID;
    private String loginEmployeeName;
    private Long loginEmployeeID;
    private String version;
    public String getLoginCompanyName() {
        return Util.maskString(loginCompanyName);
    }
    public void setLoginCompanyName(String loginCompanyName) {
        this.loginCompanyName = Util.maskString(loginCompanyName);
    }
    public Long getLogincompanyID() {
        return Util.maskLong(logincompanyID);
    }
    public void setLogincompanyID(Long logincompanyID) {
        this.logincompanyID = Util.maskLong(logincompanyID);
    }
    public String getLoginEmployeeName() {
        return Util.maskString(loginEmployeeName);
    }
    public void setLoginEmployeeName(String loginEmployeeName) {
        this.loginEmployeeName = Util.maskString(loginEmployeeName);
    }
    public Long getLoginEmployeeID() {
        return Util.maskLong(loginEmployeeID);
    }
    public void setLoginEmployeeID(Long loginEmployeeID) {
        this.loginEmployeeID = Util.maskLong(loginEmployeeID);
    }

    /**
     * Declared after the accessors above but handled the same way: masked in the setter and again
     * in the getter.
     */
    private String aliasesName;
    public String getVersion() {
        return Util.maskString(version);
    }
    public void setVersion(String version) {
        this.version = Util.maskString(version);
    }
    public String getAliasesName() {
        return Util.maskString(aliasesName);
    }
    public void setAliasesName(String aliasesName) {
        this.aliasesName = Util.maskString(aliasesName);
    }
}
