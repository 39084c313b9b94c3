/*
 * Holds one ranking entry as a BaseEntity subclass: a title, a Long value, an Integer rank_num and
 * a score string.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

public class RankInfoVo extends BaseEntity{//排行榜
	private static final long serialVersionUID = 1L;
	private String rank_title;
	private Long rank_value;
	private Integer rank_num;
	private String rank_score;
	
	/**
	 * Each accessor here, getter and setter alike, passes its field through the Util mask method
	 * for the field's type.
	 */
	public String getRank_title() {
		return Util.maskString(rank_title);
	}
	public void setRank_title(String rank_title) {
		this.rank_title = Util.maskString(rank_title);
	}
	public Long getRank_value() {
		return Util.maskLong(rank_value);
	}
	public void setRank_value(Long rank_value) {
		this.rank_value = Util.maskLong(rank_value);
	}
	public Integer getRank_num() {
		return Util.maskInteger(rank_num);
	}
	public void setRank_num(Integer rank_num) {
		this.rank_num = Util.maskInteger(rank_num);
	}
	public String getRank_score() {
		return Util.maskString(rank_score);
	}
	public void setRank_score(String rank_score) {
		this.rank_score = Util.maskString(rank_score);
	}
}
