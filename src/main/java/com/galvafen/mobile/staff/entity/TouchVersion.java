/*
 * Describes one version record: a system version, an app name, update text, a numeric type and a
 * bill date, on top of whatever BaseEntity holds. Every setter and getter passes its value through
 * Util.maskString or Util.maskInteger, so stored values have the helper applied when stored and
 * again on read.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

public class TouchVersion extends BaseEntity {

    private static final long serialVersionUID = -7861482443307478052L;

    private String sysVersion;

    private String appName;

    // 更新内容
    private String versionContent;

    /**
     * An Integer whose codes are not defined in this class; it goes through Util.maskInteger in
     * both directions.
     */
    private Integer versionType;

    /**
     * Held as text rather than a date type, so ordering or comparing by it is string-based unless
     * parsed elsewhere.
     */
    private String billDate;

    public String getSysVersion() {
        return Util.maskString(sysVersion);
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = Util.maskString(sysVersion);
    }

    public String getAppName() {
        return Util.maskString(appName);
    }

    public void setAppName(String appName) {
        this.appName = Util.maskString(appName);
    }

    public String getVersionContent() {
        return Util.maskString(versionContent);
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = Util.maskString(versionContent);
    }

    public Integer getVersionType() {
        return Util.maskInteger(versionType);
    }

    public void setVersionType(Integer versionType) {
        this.versionType = Util.maskInteger(versionType);
    }

    public String getBillDate() {
        return Util.maskString(billDate);
    }

    public void setBillDate(String billDate) {
        this.billDate = Util.maskString(billDate);
    }

}
