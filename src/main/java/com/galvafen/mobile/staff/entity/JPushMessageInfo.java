/*
 * Maps a stored message record to the JPushMessageInfo table through the ahibernate annotations,
 * with an integer id key and four varchar columns of declared length 100. Every setter and getter
 * routes its value through Util.maskInteger or Util.maskString, so a value is masked once when
 * written and again when read.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;
import com.shcd.framework.ahibernate.annotation.Column;
import com.shcd.framework.ahibernate.annotation.Id;
import com.shcd.framework.ahibernate.annotation.Table;

import java.io.Serializable;

@Table(name="JPushMessageInfo")
public class JPushMessageInfo implements Serializable {
	private static final long serialVersionUID = 5036482179032118185L;
	@Id
	@Column(name="id",type="INTEGER")
	private Integer id;
	@Column(name="lstUptDt",type="varchar",length=100)
	private String lstUptDt;
	@Column(name="lstUptTm",type="varchar",length=100)
	private String lstUptTm;
	@Column(name="title",type="varchar",length=100)
	private String title;
	@Column(name="content",type="varchar",length=100)
	private String content;
	public Integer getId() {
		return Util.maskInteger(id);
	}
	public void setId(Integer id) {
		this.id = Util.maskInteger(id);
	}
	public String getLstUptDt() {
		return Util.maskString(lstUptDt);
	}
	public void setLstUptDt(String lstUptDt) {
		this.lstUptDt = Util.maskString(lstUptDt);
	}
	public String getLstUptTm() {
		return Util.maskString(lstUptTm);
	}
	public void setLstUptTm(String lstUptTm) {
		this.lstUptTm = Util.maskString(lstUptTm);
	}
	public String getTitle() {
		return Util.maskString(title);
	}
	public void setTitle(String title) {
		this.title = Util.maskString(title);
	}
	public String getContent() {
		return Util.maskString(content);
	}
	public void setContent(String content) {
		this.content = Util.maskString(content);
	}
}
