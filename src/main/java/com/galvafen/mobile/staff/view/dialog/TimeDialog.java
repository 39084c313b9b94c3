package com.galvafen.mobile.staff.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galvafen.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog listing the times of a day in half-hour steps. Each item of timeList is a Map whose
 * "time" is "HH:mm"; subclasses choose what a tap does.
 */
public class TimeDialog extends Dialog {

	private static final int STEP_MINUTES = 30;

	protected ListView timeList;

	public TimeDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_time_view);
		timeList = (ListView) findViewById(R.id.staff_time_list);
		List<Map<String, String>> times = new ArrayList<Map<String, String>>();
		for (int minutes = 0; minutes < 24 * 60; minutes += STEP_MINUTES) {
			Map<String, String> time = new HashMap<String, String>();
			time.put("time", String.format("%02d:%02d", minutes / 60, minutes % 60));
			times.add(time);
		}
		timeList.setAdapter(new SimpleAdapter(getContext(), times, android.R.layout.simple_list_item_1,
				new String[] { "time" }, new int[] { android.R.id.text1 }));
	}
}
