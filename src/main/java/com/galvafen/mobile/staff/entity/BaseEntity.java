/*
 * Serializable base class holding a long id that passes through Util.maskLong both when it is set
 * and when it is read.
 */
package com.galvafen.mobile.staff.entity;

import com.galvafen.mobile.staff.util.Util;

import java.io.Serializable;

public class BaseEntity implements Serializable {


	private static final long serialVersionUID = -6785130978281617433L;
	
	protected long id;

	public long getId() {
		return Util.maskLong(id);
	}

	public void setId(long id) {
		this.id = Util.maskLong(id);
	}

}
