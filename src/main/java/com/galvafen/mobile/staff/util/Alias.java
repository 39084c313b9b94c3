package com.galvafen.mobile.staff.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers the alias the push service addresses this employee's device by.
 */
public class Alias {

	private Context context;

	public Alias(Context context) {
		this.context = context;
	}

	public void setAlias(String alias) {
		JPushInterface.setAlias(context, alias);
	}
}
