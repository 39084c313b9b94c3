/*
 * Holds one employee's attendance summary for a month: identity fields, day and count totals, one
 * EmployeeOneDayDutyInfoVO slot per numbered field, plus a list of the same per-day objects. The
 * numbered slots and the list are independent; nothing here fills one from the other, so callers
 * must set whichever they read. Summary getters pass values through the Util mask helpers, while
 * most of their setters store the raw argument; upCount, downCount, lateCount and earlyCount are
 * masked on both sides, and needCount is never masked.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

import java.util.List;

/**
 * Plain value class with no base type; it does not extend BaseEntity and has no id of its own
 * beyond employeeId.
 */
public class EmployeeDutyOneMonthVO{
	/**
	 * Identity and job fields are Strings and Longs that may be null; getters route them through
	 * maskString or maskLong.
	 */
	private String employeeCode;
	private Long employeeId;
	private String employeeName; // 员工名称
	private String jobPostClass; // 职务
	/**
	 * Summary counters are boxed Integers, so each stays null until set; every counter getter
	 * except getNeedCount calls maskInteger on it.
	 */
	private Integer totalCheckDays; // 查询考勤天数
	private Integer absentDays; //旷工
	private Integer paidLeaveDays; //带薪假期
	private Integer upCount; // 上班签到
	private Integer downCount; // 下班签退
	private Integer totalLateTime; //上班迟到分钟数总和
	private Integer totalEarlyTime; //下班早退分钟数总和
	private Integer totalLeaveDays; //请假天数
	private Integer lateCount; // 上班迟到次数
	private Integer earlyCount; // 下班早退次数
	private Integer normalCount; //出勤
	/**
	 * needCount is the only counter with neither getter nor setter masking.
	 */
	private Integer needCount; //应该出勤
	
	//每天的考勤
	private EmployeeOneDayDutyInfoVO one;
	/**
	 * Day slots hold references as given; their getters and setters apply no mask and make no
	 * copy, so changes to a returned object show up here.
	 */
	private EmployeeOneDayDutyInfoVO two;
	private EmployeeOneDayDutyInfoVO three;
	private EmployeeOneDayDutyInfoVO four;
	private EmployeeOneDayDutyInfoVO five;
	private EmployeeOneDayDutyInfoVO six;
	private EmployeeOneDayDutyInfoVO seven;
	private EmployeeOneDayDutyInfoVO eight;
	private EmployeeOneDayDutyInfoVO nine;
	private EmployeeOneDayDutyInfoVO ten;
	private EmployeeOneDayDutyInfoVO eleven;
	private EmployeeOneDayDutyInfoVO twelveen;
	private EmployeeOneDayDutyInfoVO thirteen;
	private EmployeeOneDayDutyInfoVO fourteen;
	private EmployeeOneDayDutyInfoVO fifteen;
	private EmployeeOneDayDutyInfoVO sixteen;
	private EmployeeOneDayDutyInfoVO seventeen;
	private EmployeeOneDayDutyInfoVO eighteen;
	/**
	 * Declaration order does not follow the numbered names: twenty follows eighteen here, and
	 * nineteen is declared last, after thirtyOne.
	 */
	private EmployeeOneDayDutyInfoVO twenty;
	private EmployeeOneDayDutyInfoVO twentyOne;
	private EmployeeOneDayDutyInfoVO twentyTwo;
	private EmployeeOneDayDutyInfoVO twentyThree;
	private EmployeeOneDayDutyInfoVO twentyFour;
	private EmployeeOneDayDutyInfoVO twentyFive;
	private EmployeeOneDayDutyInfoVO twentySix;
	private EmployeeOneDayDutyInfoVO twentySeven;
	private EmployeeOneDayDutyInfoVO twentyEight;
	private EmployeeOneDayDutyInfoVO twentyNine;
	private EmployeeOneDayDutyInfoVO thirty;
	private EmployeeOneDayDutyInfoVO thirtyOne;
	/**
	 * The nineteen accessors likewise sit at the end of the class, after those for thirtyOne.
	 */
	private EmployeeOneDayDutyInfoVO nineteen;
	
	/**
	 * Stored and returned as the same list reference, so a caller that edits the returned list
	 * edits this object's list.
	 */
	private List<EmployeeOneDayDutyInfoVO> lsEmployeeOneDayDutyInfoVO; //本月的考勤
	public Integer getTotalCheckDays()
	{
		return Util.maskInteger(totalCheckDays);
	}

	/**
	 * Stores the argument unmasked; only the getter masks, and the same split holds for most
	 * summary and identity setters here.
	 */
	public void setTotalCheckDays(Integer totalCheckDays)
	{
		this.totalCheckDays = totalCheckDays;
	}
	
	public Integer getPaidLeaveDays()
	{
		return Util.maskInteger(paidLeaveDays);
	}

	public void setPaidLeaveDays(Integer paidLeaveDays)
	{
		this.paidLeaveDays = paidLeaveDays;
	}
	
	public Long getEmployeeId()
	{
		return Util.maskLong(employeeId);
	}

	public void setEmployeeId(Long employeeId)
	{
		this.employeeId = employeeId;
	}

	/**
	 * normalCount and needCount are separate fields; nothing here computes one from the other or
	 * checks one against the other.
	 */
	public Integer getNormalCount()
	{
		return Util.maskInteger(normalCount);
	}

	public void setNormalCount(Integer normalCount)
	{
		this.normalCount = normalCount;
	}

	/**
	 * getEmployeeName masks on read only; setEmployeeName keeps the raw String.
	 */
	public String getEmployeeName()
	{
		return Util.maskString(employeeName);
	}

	public void setEmployeeName(String employeeName)
	{
		this.employeeName = employeeName;
	}

	public String getEmployeeCode()
	{
		return Util.maskString(employeeCode);
	}

	public void setEmployeeCode(String employeeCode)
	{
		this.employeeCode = employeeCode;
	}

	public String getJobPostClass()
	{
		return Util.maskString(jobPostClass);
	}

	public void setJobPostClass(String jobPostClass)
	{
		this.jobPostClass = jobPostClass;
	}

	public Integer getAbsentDays()
	{
		return Util.maskInteger(absentDays);
	}

	public void setAbsentDays(Integer absentDays)
	{
		this.absentDays = absentDays;
	}

	public Integer getUpCount()
	{
		return Util.maskInteger(upCount);
	}

	/**
	 * Unlike the setters above, this one masks on write, so getUpCount masks a value already
	 * masked once.
	 */
	public void setUpCount(Integer upCount)
	{
		this.upCount = Util.maskInteger(upCount);
	}

	public Integer getDownCount()
	{
		return Util.maskInteger(downCount);
	}

	public void setDownCount(Integer downCount)
	{
		this.downCount = Util.maskInteger(downCount);
	}

	public Integer getLateCount()
	{
		return Util.maskInteger(lateCount);
	}

	public void setLateCount(Integer lateCount)
	{
		this.lateCount = Util.maskInteger(lateCount);
	}

	public Integer getEarlyCount()
	{
		return Util.maskInteger(earlyCount);
	}

	/**
	 * earlyCount shares the double-mask pattern with upCount, downCount and lateCount.
	 */
	public void setEarlyCount(Integer earlyCount)
	{
		this.earlyCount = Util.maskInteger(earlyCount);
	}

	/**
	 * Each day getter returns the field directly, so a day never set reads as null.
	 */
	public EmployeeOneDayDutyInfoVO getOne() {
		return one;
	}

	public void setOne(EmployeeOneDayDutyInfoVO one) {
		this.one = one;
	}

	public EmployeeOneDayDutyInfoVO getTwo() {
		return two;
	}

	public void setTwo(EmployeeOneDayDutyInfoVO two) {
		this.two = two;
	}

	public EmployeeOneDayDutyInfoVO getThree() {
		return three;
	}

	public void setThree(EmployeeOneDayDutyInfoVO three) {
		this.three = three;
	}

	public EmployeeOneDayDutyInfoVO getFour() {
		return four;
	}

	public void setFour(EmployeeOneDayDutyInfoVO four) {
		this.four = four;
	}

	public EmployeeOneDayDutyInfoVO getFive() {
		return five;
	}

	public void setFive(EmployeeOneDayDutyInfoVO five) {
		this.five = five;
	}

	public EmployeeOneDayDutyInfoVO getSix() {
		return six;
	}

	public void setSix(EmployeeOneDayDutyInfoVO six) {
		this.six = six;
	}

	public EmployeeOneDayDutyInfoVO getSeven() {
		return seven;
	}

	public void setSeven(EmployeeOneDayDutyInfoVO seven) {
		this.seven = seven;
	}

	public EmployeeOneDayDutyInfoVO getEight() {
		return eight;
	}

	public void setEight(EmployeeOneDayDutyInfoVO eight) {
		this.eight = eight;
	}

	public EmployeeOneDayDutyInfoVO getNine() {
		return nine;
	}

	public void setNine(EmployeeOneDayDutyInfoVO nine) {
		this.nine = nine;
	}

	public EmployeeOneDayDutyInfoVO getTen() {
		return ten;
	}

	public void setTen(EmployeeOneDayDutyInfoVO ten) {
		this.ten = ten;
	}

	public EmployeeOneDayDutyInfoVO getEleven() {
		return eleven;
	}

	public void setEleven(EmployeeOneDayDutyInfoVO eleven) {
		this.eleven = eleven;
	}

	/**
	 * twelveen keeps its spelling in both accessor names, so renaming the field changes the public
	 * getter and setter.
	 */
	public EmployeeOneDayDutyInfoVO getTwelveen() {
		return twelveen;
	}

	public void setTwelveen(EmployeeOneDayDutyInfoVO twelveen) {
		this.twelveen = twelveen;
	}

	public EmployeeOneDayDutyInfoVO getThirteen() {
		return thirteen;
	}

	public void setThirteen(EmployeeOneDayDutyInfoVO thirteen) {
		this.thirteen = thirteen;
	}

	public EmployeeOneDayDutyInfoVO getFourteen() {
		return fourteen;
	}

	public void setFourteen(EmployeeOneDayDutyInfoVO fourteen) {
		this.fourteen = fourteen;
	}

	public EmployeeOneDayDutyInfoVO getFifteen() {
		return fifteen;
	}

	public void setFifteen(EmployeeOneDayDutyInfoVO fifteen) {
		this.fifteen = fifteen;
	}

	public EmployeeOneDayDutyInfoVO getSixteen() {
		return sixteen;
	}

	public void setSixteen(EmployeeOneDayDutyInfoVO sixteen) {
		this.sixteen = sixteen;
	}

	public EmployeeOneDayDutyInfoVO getSeventeen() {
		return seventeen;
	}

	public void setSeventeen(EmployeeOneDayDutyInfoVO seventeen) {
		this.seventeen = seventeen;
	}

	public EmployeeOneDayDutyInfoVO getEighteen() {
		return eighteen;
	}

	public void setEighteen(EmployeeOneDayDutyInfoVO eighteen) {
		this.eighteen = eighteen;
	}

	public EmployeeOneDayDutyInfoVO getTwenty() {
		return twenty;
	}

	public void setTwenty(EmployeeOneDayDutyInfoVO twenty) {
		this.twenty = twenty;
	}

	public EmployeeOneDayDutyInfoVO getTwentyOne() {
		return twentyOne;
	}

	public void setTwentyOne(EmployeeOneDayDutyInfoVO twentyOne) {
		this.twentyOne = twentyOne;
	}

	public EmployeeOneDayDutyInfoVO getTwentyTwo() {
		return twentyTwo;
	}

	public void setTwentyTwo(EmployeeOneDayDutyInfoVO twentyTwo) {
		this.twentyTwo = twentyTwo;
	}

	public EmployeeOneDayDutyInfoVO getTwentyThree() {
		return twentyThree;
	}

	public void setTwentyThree(EmployeeOneDayDutyInfoVO twentyThree) {
		this.twentyThree = twentyThree;
	}

	public EmployeeOneDayDutyInfoVO getTwentyFour() {
		return twentyFour;
	}

	public void setTwentyFour(EmployeeOneDayDutyInfoVO twentyFour) {
		this.twentyFour = twentyFour;
	}

	public EmployeeOneDayDutyInfoVO getTwentyFive() {
		return twentyFive;
	}

	public void setTwentyFive(EmployeeOneDayDutyInfoVO twentyFive) {
		this.twentyFive = twentyFive;
	}

	public EmployeeOneDayDutyInfoVO getTwentySix() {
		return twentySix;
	}

	public void setTwentySix(EmployeeOneDayDutyInfoVO twentySix) {
		this.twentySix = twentySix;
	}

	public EmployeeOneDayDutyInfoVO getTwentySeven() {
		return twentySeven;
	}

	public void setTwentySeven(EmployeeOneDayDutyInfoVO twentySeven) {
		this.twentySeven = twentySeven;
	}

	public EmployeeOneDayDutyInfoVO getTwentyEight() {
		return twentyEight;
	}

	public void setTwentyEight(EmployeeOneDayDutyInfoVO twentyEight) {
		this.twentyEight = twentyEight;
	}

	public EmployeeOneDayDutyInfoVO getTwentyNine() {
		return twentyNine;
	}

	public void setTwentyNine(EmployeeOneDayDutyInfoVO twentyNine) {
		this.twentyNine = twentyNine;
	}

	public EmployeeOneDayDutyInfoVO getThirty() {
		return thirty;
	}

	public void setThirty(EmployeeOneDayDutyInfoVO thirty) {
		this.thirty = thirty;
	}

	public EmployeeOneDayDutyInfoVO getThirtyOne() {
		return thirtyOne;
	}

	public void setThirtyOne(EmployeeOneDayDutyInfoVO thirtyOne) {
		this.thirtyOne = thirtyOne;
	}

	public EmployeeOneDayDutyInfoVO getNineteen() {
		return nineteen;
	}

	public void setNineteen(EmployeeOneDayDutyInfoVO nineteen) {
		this.nineteen = nineteen;
	}

	/**
	 * Returns the live list, or null if setLsEmployeeOneDayDutyInfoVO was never called.
	 */
	public List<EmployeeOneDayDutyInfoVO> getLsEmployeeOneDayDutyInfoVO() {
		return lsEmployeeOneDayDutyInfoVO;
	}

	public void setLsEmployeeOneDayDutyInfoVO(
			List<EmployeeOneDayDutyInfoVO> lsEmployeeOneDayDutyInfoVO) {
		this.lsEmployeeOneDayDutyInfoVO = lsEmployeeOneDayDutyInfoVO;
	}


	/**
	 * Returns needCount as stored, with no maskInteger call, so null passes straight through.
	 */
	public Integer getNeedCount() {
		return needCount;
	}

	/**
	 * Accepts any Integer, including null or a negative value; no range check is made.
	 */
	public void setNeedCount(Integer needCount) {
		this.needCount = needCount;
	}

	/**
	 * Masked only on read; setTotalLateTime below stores its argument untouched.
	 */
	public Integer getTotalLateTime()
	{
		return Util.maskInteger(totalLateTime);
	}

	public void setTotalLateTime(Integer totalLateTime)
	{
		this.totalLateTime = totalLateTime;
	}

	/**
	 * totalEarlyTime follows the same read-only masking as totalLateTime.
	 */
	public Integer getTotalEarlyTime()
	{
		return Util.maskInteger(totalEarlyTime);
	}

	public void setTotalEarlyTime(Integer totalEarlyTime)
	{
		this.totalEarlyTime = totalEarlyTime;
	}

	/**
	 * totalLeaveDays is independent of paidLeaveDays and absentDays; nothing here sums or compares
	 * them.
	 */
	public Integer getTotalLeaveDays()
	{
		return Util.maskInteger(totalLeaveDays);
	}

	/**
	 * Last setter: stores the argument as given, so a null total stays null until the getter's
	 * maskInteger sees it.
	 */
	public void setTotalLeaveDays(Integer totalLeaveDays)
	{
		this.totalLeaveDays = totalLeaveDays;
	}
	
	
}
