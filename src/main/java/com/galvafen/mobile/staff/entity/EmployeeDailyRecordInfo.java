/*
 * Carries one employee daily record with its review details and implements Parcelable so it can be
 * written to and rebuilt from an Android Parcel. writeToParcel masks every field on the way out
 * and writes them in a fixed order; CREATOR reads them back in that same order straight into the
 * fields, with no mask call. Setters mostly mask on write, but setEmployeeName and
 * setRecordContent store the raw argument.
 */
package com.galvafen.mobile.staff.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvafen.mobile.staff.util.Util;

public class EmployeeDailyRecordInfo implements Parcelable
{
    
    private String inputDt;
    
    private String inputTm;
    
    /**
     * Primitive long, so it defaults to 0 and cannot be null, unlike employeeID.
     */
    private long companyID;
    
    private Long employeeID;
    
    private String employeeName;
    
    private String recordContent;
    
    private String reviewDate;
    
    private String reviewTime;
    
    private String reviewUser;
    
    private String reviewContent;
    
    /**
     * Boolean flag; it crosses the parcel as a single byte, 1 when maskBoolean yields true and 0
     * otherwise.
     */
    private Boolean reviewFlag;
    
    public String getInputDt()
    {
        return Util.maskString(inputDt);
    }
    
    public void setInputDt(String inputDt)
    {
        this.inputDt = Util.maskString(inputDt);
    }
    
    public String getInputTm()
    {
        return Util.maskString(inputTm);
    }
    
    public void setInputTm(String inputTm)
    {
        this.inputTm = Util.maskString(inputTm);
    }
    
    public long getCompanyID()
    {
        return Util.maskLong(companyID);
    }
    
    public void setCompanyID(long companyID)
    {
        this.companyID = Util.maskLong(companyID);
    }
    
    public Long getEmployeeID()
    {
        return Util.maskLong(employeeID);
    }
    
    public void setEmployeeID(Long employeeID)
    {
        this.employeeID = Util.maskLong(employeeID);
    }
    
    public String getEmployeeName()
    {
        return Util.maskString(employeeName);
    }
    
    /**
     * Stores the name unmasked; only the getter applies maskString. setRecordContent behaves the
     * same way.
     */
    public void setEmployeeName(String employeeName)
    {
        this.employeeName = employeeName;
    }
    
    public String getRecordContent()
    {
        return Util.maskString(recordContent);
    }
    
    public void setRecordContent(String recordContent)
    {
        this.recordContent = recordContent;
    }
    
    public String getReviewDate()
    {
        return Util.maskString(reviewDate);
    }
    
    public void setReviewDate(String reviewDate)
    {
        this.reviewDate = Util.maskString(reviewDate);
    }
    
    public String getReviewTime()
    {
        return Util.maskString(reviewTime);
    }
    
    public void setReviewTime(String reviewTime)
    {
        this.reviewTime = Util.maskString(reviewTime);
    }
    
    public String getReviewUser()
    {
        return Util.maskString(reviewUser);
    }
    
    public void setReviewUser(String reviewUser)
    {
        this.reviewUser = Util.maskString(reviewUser);
    }
    
    public String getReviewContent()
    {
        return Util.maskString(reviewContent);
    }
    
    public void setReviewContent(String reviewContent)
    {
        this.reviewContent = Util.maskString(reviewContent);
    }
    
    public Boolean getReviewFlag()
    {
        return Util.maskBoolean(reviewFlag);
    }
    
    public void setReviewFlag(Boolean reviewFlag)
    {
        this.reviewFlag = Util.maskBoolean(reviewFlag);
    }
    
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Field order here is a contract with createFromParcel: companyID, inputDt, inputTm,
     * employeeID, then the name, content and review fields, and the flag byte last. Reordering or
     * adding a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeLong(Util.maskLong(companyID));
        parcel.writeString(Util.maskString(inputDt));
        parcel.writeString(Util.maskString(inputTm));
        // employeeID is written with writeLong, so createFromParcel restores it from readLong as a
        // boxed primitive that is never null.
        parcel.writeLong(Util.maskLong(employeeID));
        parcel.writeString(Util.maskString(employeeName));
        parcel.writeString(Util.maskString(recordContent));
        parcel.writeString(Util.maskString(reviewDate));
        parcel.writeString(Util.maskString(reviewTime));
        parcel.writeString(Util.maskString(reviewUser));
        parcel.writeString(Util.maskString(reviewContent));
        // Example: a true flag writes byte 1, and createFromParcel turns any nonzero byte back
        // into true.
        parcel.writeByte((byte)(Util.maskBoolean(reviewFlag) ? 1 : 0));
    }
    
    public static final Parcelable.Creator<EmployeeDailyRecordInfo> CREATOR = new Parcelable.Creator<EmployeeDailyRecordInfo>()
    {
        @Override
        public EmployeeDailyRecordInfo createFromParcel(Parcel source)
        {
            // Uses the implicit no-arg constructor and assigns fields directly, bypassing the
            // setters and their mask calls.
            EmployeeDailyRecordInfo info = new EmployeeDailyRecordInfo();
            info.companyID = source.readLong();
            info.inputDt = source.readString();
            info.inputTm = source.readString();
            info.employeeID = source.readLong();
            info.employeeName = source.readString();
            info.recordContent = source.readString();
            info.reviewDate = source.readString();
            info.reviewTime = source.readString();
            info.reviewUser = source.readString();
            info.reviewContent = source.readString();
            // Reads the flag byte last because it was written last.
            info.reviewFlag = source.readByte() != 0;
            return info;
        }
        
        // Lets the platform allocate typed arrays; the elements start as null.
        @Override
        public EmployeeDailyRecordInfo[] newArray(int size)
        {
            return new EmployeeDailyRecordInfo[size];
        }
    };
    
}
