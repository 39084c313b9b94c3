/*
 * Holds one employee's turnover and commission figures, split into project cash and card,
 * per-order project amounts, product, card-change, derive, team, single-course and manager
 * channels, along with grand totals, several counters and the employee's identity. Most setters
 * store the argument unchanged, and the getters apply a Util helper when the value is read. Some
 * of those getters first return Const.DEFAULT_BIGDECIMAL_VALUE when the field is null, while the
 * rest pass null straight to the helper. Another group, including the counters, goes through
 * Util.maskBigDecimal_One in both setter and getter. No method sums fields into another, so every
 * total is whatever the caller set.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Const;
import com.galvafen.mobile.staff.util.Util;

import java.math.BigDecimal;

public class ReportEmployeeVerp extends BaseEntity {

    /**
     * Fixed serialization id; changing it makes previously serialized instances of this class fail
     * to deserialize.
     */
    private static final long serialVersionUID = 8988248253129957517L;

    // 项目提成手工流水
    private BigDecimal projectCashVerp;
    // 项目提成刷卡流水
    private BigDecimal projectCardVerp;

    // 项目提成提成手工流水
    private BigDecimal projectCashCommision;
    // 项目提成提成刷卡流水
    private BigDecimal projectCardCommision;

    // 项目提成手工流水
    private BigDecimal projectCashVerpOrder;
    // 项目提成刷卡流水
    private BigDecimal projectCardVerpOrder;

    // 项目提成提成手工流水
    private BigDecimal projectCashCommisionOrder;
    // 项目提成提成刷卡流水
    private BigDecimal projectCardCommisionOrder;

    // 产品手工提成流水
    private BigDecimal productCashVerp;
    // 产品手工提成
    private BigDecimal productCashCommision;

    // 产品刷卡提成流水
    private BigDecimal productCardVerp;
    // 产品刷卡提成
    private BigDecimal productCardCommision;

    // 换卡手工提成流水
    private BigDecimal changeCardVerp;
    // 换卡手工提成
    private BigDecimal changeCardCommision;

    // 衍生卡手工提成流水
    private BigDecimal deriveVerp;
    // 衍生提成
    private BigDecimal deriveCommision;

    // 总流水
    private BigDecimal totalVerp;
    // 总提成
    private BigDecimal totalCommision;

    // 除衍生卡提成外总流水
    private BigDecimal totalExceptDeriveVerp;
    // 除衍生卡提成外总业绩
    private BigDecimal totalExceptDeriveCommision;

    /**
     * Project totals are stored exactly as set and are never computed from the cash and card
     * fields above, so keeping them consistent is up to whoever fills this object.
     */
    private BigDecimal totalProjectVerp;
    private BigDecimal totalProjectComm;

    /**
     * Product totals follow the same rule: nothing here derives them from productCashVerp and
     * productCardVerp.
     */
    private BigDecimal totalProductVerp;
    private BigDecimal totalProductComm;

    // 单疗程独立订单提成流水
    private BigDecimal projectOneTimesVerp;

    // 单疗程独立订单提成
    private BigDecimal projectOneTimesCommision;

    // 店长项目提成流水金额（提成除外）
    private BigDecimal projectMangerVerp;

    // 店长项目提成
    private BigDecimal projectMangerCommision;

    /**
     * The id, code and name getters return the field as stored, with no Util helper and no null
     * default, so an unset value reads as null.
     */
    private Long employeeId;
    private String employeeCode;
    private String employeeName;
    /**
     * Stored raw by the setter; only the getter passes it through Util.maskInteger.
     */
    private Integer employeeStatus;

    /**
     * Kept as a String rather than a date type, so no parsing or validation happens here; the
     * setter stores it raw and the getter returns it through Util.maskString.
     */
    private String lstUptDt;

    // 团队提成流水
    private BigDecimal teamProjectVerp;
    // 团队提成
    private BigDecimal teamProjectCommision;

    /**
     * Held as a BigDecimal rather than an integer type; setter and getter both apply
     * Util.maskBigDecimal_One, as do those of appointCount and the five fields from
     * rewardCommision to addPointCount.
     */
    private BigDecimal loopCount;

    private BigDecimal totalAmtCashVerp;

    private BigDecimal appointCount;

    /**
     * Read through Util.maskBigDecimal, not the maskBigDecimal_Ex used for totalAmtCashVerp, so
     * the two amounts are not handled by the same helper.
     */
    private BigDecimal totalAmtCardVerp;

    private BigDecimal rewardCommision;

    private BigDecimal laoDongVerp;

    private BigDecimal totalCount;

    private BigDecimal addLoopCount;

    private BigDecimal addPointCount;

    public String getLstUptDt() {
        return Util.maskString(lstUptDt);
    }

    public void setLstUptDt(String lstUptDt) {
        this.lstUptDt = lstUptDt;
    }

    public BigDecimal getTotalProjectVerp() {
        // No null branch here: a null field is passed straight to Util.maskBigDecimal_Ex, so what
        // an unset total reads as depends on that helper, unlike the getters that fall back to
        // Const.DEFAULT_BIGDECIMAL_VALUE.
        return Util.maskBigDecimal_Ex(totalProjectVerp);
    }

    public void setTotalProjectVerp(BigDecimal totalProjectVerp) {
        this.totalProjectVerp = totalProjectVerp;
    }

    public BigDecimal getProjectOneTimesVerp() {
        return Util.maskBigDecimal_Ex(projectOneTimesVerp);
    }

    public BigDecimal getTeamProjectVerp() {
        // Team figures are stored raw and read through Util.maskBigDecimal_Ex with no null
        // fallback.
        return Util.maskBigDecimal_Ex(teamProjectVerp);
    }

    public void setTeamProjectVerp(BigDecimal teamProjectVerp) {
        this.teamProjectVerp = teamProjectVerp;
    }

    public BigDecimal getTeamProjectCommision() {
        return Util.maskBigDecimal_Ex(teamProjectCommision);
    }

    public void setTeamProjectCommision(BigDecimal teamProjectCommision) {
        this.teamProjectCommision = teamProjectCommision;
    }

    public void setProjectOneTimesVerp(BigDecimal projectOneTimesVerp) {
        this.projectOneTimesVerp = projectOneTimesVerp;
    }

    public BigDecimal getProjectOneTimesCommision() {
        // Null-safe read: an unset field returns Const.DEFAULT_BIGDECIMAL_VALUE and skips the
        // helper, while a set value goes through Util.maskBigDecimal_Ex; for example, after
        // setProjectOneTimesCommision(null) this returns the constant.
        return (projectOneTimesCommision == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(projectOneTimesCommision));
    }

    public void setProjectOneTimesCommision(BigDecimal projectOneTimesCommision) {
        this.projectOneTimesCommision = projectOneTimesCommision;
    }

    public BigDecimal getProjectMangerCommision() {
        // Manager figures use the same null-default read, so an unset manager value reads as the
        // constant rather than null.
        return (projectMangerCommision == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(projectMangerCommision));
    }

    public void setProjectMangerCommision(BigDecimal projectMangerCommision) {
        this.projectMangerCommision = projectMangerCommision;
    }

    public BigDecimal getProjectMangerVerp() {
        return (projectMangerVerp == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(projectMangerVerp));
    }

    public void setProjectMangerVerp(BigDecimal projectMangerVerp) {
        this.projectMangerVerp = projectMangerVerp;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public BigDecimal getProjectCashVerp() {
        // Same null-default pattern; the setter keeps whatever it is given, including null, so the
        // default is applied only at read time.
        return (projectCashVerp == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(projectCashVerp));
    }

    public void setProjectCashVerp(BigDecimal projectCashVerp) {
        this.projectCashVerp = projectCashVerp;
    }

    public BigDecimal getProjectCashCommision() {
        // Unlike getProjectCashVerp, this getter has no null fallback, so an unset commission is
        // handed to Util.maskBigDecimal_Ex as null.
        return Util.maskBigDecimal_Ex(projectCashCommision);
    }

    public void setProjectCashCommision(BigDecimal projectCashCommision) {
        this.projectCashCommision = projectCashCommision;
    }

    public BigDecimal getProjectCardVerp() {
        return (projectCardVerp == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(projectCardVerp));
    }

    public void setProjectCardVerp(BigDecimal projectCardVerp) {
        this.projectCardVerp = projectCardVerp;
    }

    public BigDecimal getProjectCardCommision() {
        // Same as the cash commission getter: no null fallback before the helper.
        return Util.maskBigDecimal_Ex(projectCardCommision);
    }

    public void setProjectCardCommision(BigDecimal projectCardCommision) {
        this.projectCardCommision = projectCardCommision;
    }

    public BigDecimal getProductCashVerp() {
        // Product cash turnover uses Util.maskBigDecimal_One rather than the null-default plus _Ex
        // read used by the other product getters.
        return Util.maskBigDecimal_One(productCashVerp);
    }

    public void setProductCashVerp(BigDecimal productCashVerp) {
        // Applying the helper at storage means the field never holds the raw argument; together
        // with the getter, a value passes through Util.maskBigDecimal_One twice between set and
        // get.
        this.productCashVerp = Util.maskBigDecimal_One(productCashVerp);
    }

    public BigDecimal getProductCashCommision() {
        return (productCashCommision == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(productCashCommision));
    }

    public void setProductCashCommision(BigDecimal productCashCommision) {
        this.productCashCommision = productCashCommision;
    }

    public BigDecimal getProductCardVerp() {
        return (productCardVerp == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(productCardVerp));
    }

    public void setProductCardVerp(BigDecimal productCardVerp) {
        this.productCardVerp = productCardVerp;
    }

    public BigDecimal getProductCardCommision() {
        return (productCardCommision == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(productCardCommision));
    }

    public void setProductCardCommision(BigDecimal productCardCommision) {
        this.productCardCommision = productCardCommision;
    }

    public BigDecimal getChangeCardVerp() {
        // The change-card and derive figures all use the null-default read, so each returns
        // Const.DEFAULT_BIGDECIMAL_VALUE when never set.
        return (changeCardVerp == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(changeCardVerp));
    }

    public void setChangeCardVerp(BigDecimal changeCardVerp) {
        this.changeCardVerp = changeCardVerp;
    }

    public BigDecimal getChangeCardCommision() {
        return (changeCardCommision == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(changeCardCommision));
    }

    public void setChangeCardCommision(BigDecimal changeCardCommision) {
        this.changeCardCommision = changeCardCommision;
    }

    public BigDecimal getDeriveVerp() {
        return (deriveVerp == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(deriveVerp));
    }

    public void setDeriveVerp(BigDecimal deriveVerp) {
        this.deriveVerp = deriveVerp;
    }

    public BigDecimal getDeriveCommision() {
        return (deriveCommision == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(deriveCommision));
    }

    public void setDeriveCommision(BigDecimal deriveCommision) {
        this.deriveCommision = deriveCommision;
    }

    public BigDecimal getTotalVerp() {
        // Grand totals are null-defaulted on read but, like the project and product totals, are
        // stored as given and never recomputed from the channel fields.
        return (totalVerp == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(totalVerp));
    }

    public void setTotalVerp(BigDecimal totalVerp) {
        this.totalVerp = totalVerp;
    }

    public BigDecimal getTotalCommision() {
        return (totalCommision == null ? Const.DEFAULT_BIGDECIMAL_VALUE
            : Util.maskBigDecimal_Ex(totalCommision));
    }

    public void setTotalCommision(BigDecimal totalCommision) {
        this.totalCommision = totalCommision;
    }

    public BigDecimal getTotalExceptDeriveVerp() {
        // The except-derive totals have no null fallback, so when unset they behave differently
        // from getTotalVerp and getTotalCommision.
        return Util.maskBigDecimal_Ex(totalExceptDeriveVerp);
    }

    public void setTotalExceptDeriveVerp(BigDecimal totalExceptDeriveVerp) {
        this.totalExceptDeriveVerp = totalExceptDeriveVerp;
    }

    public BigDecimal getTotalExceptDeriveCommision() {
        return Util.maskBigDecimal_Ex(totalExceptDeriveCommision);
    }

    public void setTotalExceptDeriveCommision(BigDecimal totalExceptDeriveCommision) {
        this.totalExceptDeriveCommision = totalExceptDeriveCommision;
    }

    public Integer getEmployeeStatus() {
        // No status codes are defined in this class; the value is only passed through
        // Util.maskInteger.
        return Util.maskInteger(employeeStatus);
    }

    public void setEmployeeStatus(Integer employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public BigDecimal getProjectCardVerpOrder() {
        // The per-order card fields and the cash commission are stored raw and read through
        // Util.maskBigDecimal_Ex, but getProjectCashVerpOrder uses maskBigDecimal_One on both set
        // and get.
        return Util.maskBigDecimal_Ex(projectCardVerpOrder);
    }

    public void setProjectCardVerpOrder(BigDecimal projectCardVerpOrder) {
        this.projectCardVerpOrder = projectCardVerpOrder;
    }

    public BigDecimal getProjectCardCommisionOrder() {
        return Util.maskBigDecimal_Ex(projectCardCommisionOrder);
    }

    public void setProjectCardCommisionOrder(BigDecimal projectCardCommisionOrder) {
        this.projectCardCommisionOrder = projectCardCommisionOrder;
    }

    public BigDecimal getProjectCashCommisionOrder() {
        return Util.maskBigDecimal_Ex(projectCashCommisionOrder);
    }

    public void setProjectCashCommisionOrder(BigDecimal projectCashCommisionOrder) {
        this.projectCashCommisionOrder = projectCashCommisionOrder;
    }

    public BigDecimal getProjectCashVerpOrder() {
        return Util.maskBigDecimal_One(projectCashVerpOrder);
    }

    public void setProjectCashVerpOrder(BigDecimal projectCashVerpOrder) {
        // Masked at storage as well as on read, which matches productCashVerp rather than the
        // other per-order fields.
        this.projectCashVerpOrder = Util.maskBigDecimal_One(projectCashVerpOrder);
    }

    public BigDecimal getTotalAmtCashVerp() {
        return Util.maskBigDecimal_Ex(totalAmtCashVerp);
    }

    public BigDecimal getLoopCount() {
        return Util.maskBigDecimal_One(loopCount);
    }

    public void setLoopCount(BigDecimal loopCount) {
        this.loopCount = Util.maskBigDecimal_One(loopCount);
    }

    public BigDecimal getAppointCount() {
        return Util.maskBigDecimal_One(appointCount);
    }

    public void setAppointCount(BigDecimal appointCount) {
        this.appointCount = Util.maskBigDecimal_One(appointCount);
    }

    public void setTotalAmtCashVerp(BigDecimal totalAmtCashVerp) {
        this.totalAmtCashVerp = totalAmtCashVerp;
    }

    public BigDecimal getTotalAmtCardVerp() {
        return Util.maskBigDecimal(totalAmtCardVerp);
    }

    public void setTotalAmtCardVerp(BigDecimal totalAmtCardVerp) {
        this.totalAmtCardVerp = totalAmtCardVerp;
    }

    public BigDecimal getTotalProjectComm() {
        // Project and product total getters share one pattern: raw storage, Util.maskBigDecimal_Ex
        // on read, no null default.
        return Util.maskBigDecimal_Ex(totalProjectComm);

    }

    public void setTotalProjectComm(BigDecimal totalProjectComm) {
        this.totalProjectComm = totalProjectComm;
    }

    public BigDecimal getTotalProductVerp() {
        return Util.maskBigDecimal_Ex(totalProductVerp);

    }

    public void setTotalProductVerp(BigDecimal totalProductVerp) {
        this.totalProductVerp = totalProductVerp;
    }

    public BigDecimal getTotalProductComm() {
        return Util.maskBigDecimal_Ex(totalProductComm);
    }

    public void setTotalProductComm(BigDecimal totalProductComm) {
        this.totalProductComm = totalProductComm;
    }

    public BigDecimal getRewardCommision() {
        return Util.maskBigDecimal_One(rewardCommision);
    }

    public void setRewardCommision(BigDecimal rewardCommision) {
        // Reward commission is masked at storage like the counters, whereas every other commission
        // field in this class is stored raw.
        this.rewardCommision = Util.maskBigDecimal_One(rewardCommision);
    }

    public BigDecimal getLaoDongVerp() {
        return Util.maskBigDecimal_One(laoDongVerp);
    }

    public void setLaoDongVerp(BigDecimal laoDongVerp) {
        this.laoDongVerp = Util.maskBigDecimal_One(laoDongVerp);
    }

    public BigDecimal getTotalCount() {
        return Util.maskBigDecimal_One(totalCount);
    }

    public void setTotalCount(BigDecimal totalCount) {
        this.totalCount = Util.maskBigDecimal_One(totalCount);
    }

    public BigDecimal getAddLoopCount() {
        return Util.maskBigDecimal_One(addLoopCount);
    }

    public void setAddLoopCount(BigDecimal addLoopCount) {
        this.addLoopCount = Util.maskBigDecimal_One(addLoopCount);
    }

    public BigDecimal getAddPointCount() {
        return Util.maskBigDecimal_One(addPointCount);
    }

    public void setAddPointCount(BigDecimal addPointCount) {
        this.addPointCount = Util.maskBigDecimal_One(addPointCount);
    }
}
