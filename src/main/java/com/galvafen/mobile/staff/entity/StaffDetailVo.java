/*
 * Pairs one ReportEmployeeVerp summary with a list of MobileEmployeeDetailVerpInfoVo rows so they
 * travel together in one serializable object. Neither accessor applies a default or a helper, so
 * unset members come back null.
 */
package com.galvafen.mobile.staff.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class StaffDetailVo implements Serializable {

    private static final long serialVersionUID = 48496126207271166L;

    private ReportEmployeeVerp reportEmployeeVerp;

    private ArrayList<MobileEmployeeDetailVerpInfoVo> lsMobileEmployeeDetailVerpInfoVo;

    public ArrayList<MobileEmployeeDetailVerpInfoVo> getLsMobileEmployeeDetailVerpInfoVo() {
        // Returns the stored list reference itself, so changes the caller makes to it are seen
        // through this object too.
        return lsMobileEmployeeDetailVerpInfoVo;

    }

    public void setLsMobileEmployeeDetailVerpInfoVo(
            ArrayList<MobileEmployeeDetailVerpInfoVo> lsMobileEmployeeDetailVerpInfoVo) {
        this.lsMobileEmployeeDetailVerpInfoVo = lsMobileEmployeeDetailVerpInfoVo;
    }

    public ReportEmployeeVerp getReportEmployeeVerp() {
        return reportEmployeeVerp;
    }

    public void setReportEmployeeVerp(ReportEmployeeVerp reportEmployeeVerp) {
        this.reportEmployeeVerp = reportEmployeeVerp;
    }

}
