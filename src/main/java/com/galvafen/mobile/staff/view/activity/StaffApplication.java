/*
 * Initialises the push library once per process and holds a process-wide string map that other
 * code reads or replaces through the getter and setter.
 */
package com.galvafen.mobile.staff.view.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StaffApplication extends Application {

	public Map<String, String> lsTimes;

	public Map<String, String> getLsTimes() {
		return lsTimes;
	}

	public void setLsTimes(Map<String, String> lsTimes) {
		this.lsTimes = lsTimes;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
		lsTimes = new HashMap<String, String>();
		// The wrapper synchronizes single calls only; setLsTimes can replace it with an unwrapped
		// map.
		lsTimes = Collections.synchronizedMap(lsTimes);
	}

}
