/*
 * Carries one booking record: date, time, room, guest and staff counts, project, customer contact,
 * status and operator fields. Most getters and setters pass values through the Util mask helpers,
 * but not uniformly: some setters store the raw argument and mask only on read, and a few fields
 * skip masking altogether. It extends BaseEntity, so it also carries the masked long id and is
 * Serializable.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

/**
 * Every field here is a boxed type or a String, so each starts as null on a fresh instance.
 */
public class CustomerBooKInfo extends BaseEntity
{
    /**
     * Fixed version tag for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 6831177937967961868L;
    
    private Integer durationTime;
    /**
     * Long employee id, separate from the inherited id; masked with maskLong on both set and get.
     */
    private Long employeeId;
    /* 预约日期     */
    private String bookDate;
    /* 预约时间     */
    private String bookTime;
    /* 房间代码     */
    private String roomCode;
    /* 女宾人数 */
    private Integer womanCount;
    /* 男宾人数 */
    private Integer manCount;
    /* 技师     */
    private String employeeCode;
    /* 女技师       */
    private Integer employeeWomenCount;
    /* 男技师      */
    private Integer employeeManCount;
    /* 项目代码     */
    private String projectCode;
    /* 预约内容*/
    private String content;
    /* 客户名称*/
    private String customerName;
    /* 客户手机     */
    private String customerMobile;
    /* 指定技师     */
    private Boolean isEmployeeUp;
    /* 项目名称     */
    private String projectName;
    /* 当前状态      */
    private Integer currStatus;
    /* 操作员       */
    private String operationUser;
    /* 操作日期      */
    private String operationDate;
    /* 操作时间       */
    private String operationTime;
    /* 结束时间  */
    private String endTime;
    /**
     * Held as a Long and masked with maskLong on both set and get, like employeeId.
     */
    private Long openBillProjectInfoID;
    
    public String getBookDate()
    {
        return Util.maskString(bookDate);
    }
    
    /**
     * Stores the argument unmasked; only getBookDate applies maskString, and setBookTime below
     * follows the same pattern.
     */
    public void setBookDate(String bookDate)
    {
        this.bookDate = bookDate;
    }
    
    public String getBookTime()
    {
        return Util.maskString(bookTime);
    }
    
    public void setBookTime(String bookTime)
    {
        this.bookTime = bookTime;
    }
    
    public String getRoomCode()
    {
        return Util.maskString(roomCode);
    }
    
    public void setRoomCode(String roomCode)
    {
        this.roomCode = Util.maskString(roomCode);
    }
    
    /**
     * Masked on write and again on read; womanCount and manCount share this handling.
     */
    public Integer getWomanCount()
    {
        return Util.maskInteger(womanCount);
    }
    
    public void setWomanCount(Integer womanCount)
    {
        this.womanCount = Util.maskInteger(womanCount);
    }
    
    public Integer getManCount()
    {
        return Util.maskInteger(manCount);
    }
    
    public void setManCount(Integer manCount)
    {
        this.manCount = Util.maskInteger(manCount);
    }
    
    public String getEmployeeCode()
    {
        return Util.maskString(employeeCode);
    }
    
    public void setEmployeeCode(String employeeCode)
    {
        this.employeeCode = Util.maskString(employeeCode);
    }
    
    /**
     * employeeManCount and employeeWomenCount are stored and returned as given, with no mask call,
     * unlike womanCount and manCount.
     */
    public Integer getEmployeeManCount()
    {
        return employeeManCount;
    }
    
    public void setEmployeeManCount(Integer employeeManCount)
    {
        this.employeeManCount = employeeManCount;
    }
    
    public Integer getEmployeeWomenCount()
    {
        return employeeWomenCount;
    }
    
    public void setEmployeeWomenCount(Integer employeeWomenCount)
    {
        this.employeeWomenCount = employeeWomenCount;
    }
    
    public String getProjectCode()
    {
        return Util.maskString(projectCode);
    }
    
    public void setProjectCode(String projectCode)
    {
        this.projectCode = Util.maskString(projectCode);
    }
    
    public String getContent()
    {
        return Util.maskString(content);
    }
    
    public void setContent(String content)
    {
        this.content = Util.maskString(content);
    }
    
    public String getCustomerName()
    {
        return Util.maskString(customerName);
    }
    
    public void setCustomerName(String customerName)
    {
        this.customerName = Util.maskString(customerName);
    }
    
    public String getCustomerMobile()
    {
        return Util.maskString(customerMobile);
    }
    
    public void setCustomerMobile(String customerMobile)
    {
        this.customerMobile = Util.maskString(customerMobile);
    }
    
    /**
     * The getter masks through maskBoolean, but setIsEmployeeUp stores the argument as given.
     */
    public Boolean getIsEmployeeUp()
    {
        return Util.maskBoolean(isEmployeeUp);
    }
    
    public void setIsEmployeeUp(Boolean isEmployeeUp)
    {
        this.isEmployeeUp = isEmployeeUp;
    }
    
    public String getProjectName()
    {
        return Util.maskString(projectName);
    }
    
    public void setProjectName(String projectName)
    {
        this.projectName = Util.maskString(projectName);
    }
    
    /**
     * Status is an Integer masked on set and again on get.
     */
    public Integer getCurrStatus()
    {
        return Util.maskInteger(currStatus);
    }
    
    public void setCurrStatus(Integer currStatus)
    {
        this.currStatus = Util.maskInteger(currStatus);
    }
    
    /**
     * operationUser, operationDate and operationTime skip the mask helpers entirely, so null stays
     * null here.
     */
    public String getOperationUser()
    {
        return operationUser;
    }
    
    public void setOperationUser(String operationUser)
    {
        this.operationUser = operationUser;
    }
    
    public String getOperationDate()
    {
        return operationDate;
    }
    
    public void setOperationDate(String operationDate)
    {
        this.operationDate = operationDate;
    }
    
    public String getOperationTime()
    {
        return operationTime;
    }
    
    public void setOperationTime(String operationTime)
    {
        this.operationTime = operationTime;
    }
    
    /**
     * Masked on both set and get, so a value read back has passed through maskLong twice.
     */
    public Long getEmployeeId()
    {
        return Util.maskLong(employeeId);
    }
    
    public void setEmployeeId(Long employeeId)
    {
        this.employeeId = Util.maskLong(employeeId);
    }
    
    /**
     * endTime is a String masked on set and on get, like roomCode and the other code fields.
     */
    public String getEndTime()
    {
        return Util.maskString(endTime);
    }
    
    public void setEndTime(String endTime)
    {
        this.endTime = Util.maskString(endTime);
    }
    
    /**
     * durationTime follows the same double mask: once in setDurationTime, again in this getter.
     */
    public Integer getDurationTime()
    {
        return Util.maskInteger(durationTime);
    }
    
    public void setDurationTime(Integer durationTime)
    {
        this.durationTime = Util.maskInteger(durationTime);
    }
    
    public Long getOpenBillProjectInfoID()
    {
        return Util.maskLong(openBillProjectInfoID);
    }
    
    public void setOpenBillProjectInfoID(Long openBillProjectInfoID)
    {
        this.openBillProjectInfoID = Util.maskLong(openBillProjectInfoID);
    }
    
}
