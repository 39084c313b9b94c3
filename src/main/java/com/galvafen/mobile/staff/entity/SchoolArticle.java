/*
 * Carries an article title, a link string and a bill date as plain strings in a serializable
 * object; each getter returns its field through Util.maskString, while the setters store the
 * argument unchanged.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

import java.io.Serializable;

public class SchoolArticle implements Serializable {

    private static final long serialVersionUID = 2941471240491210950L;

    private String strtitle;
    private String strUrl;
    /**
     * Kept as text, so no date parsing or validation happens here.
     */
    private String billDate;

    public String getStrtitle() {
        return Util.maskString(strtitle);
    }

    public void setStrtitle(String strtitle) {
        this.strtitle = strtitle;
    }

    public String getStrUrl() {
        return Util.maskString(strUrl);
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getBillDate() {
        return Util.maskString(billDate);
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

}
