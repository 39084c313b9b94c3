/*
 * Handles JPush broadcasts. A received notification is passed, with all its extras, to
 * SaveMessageService for storage, and an opened notification starts a screen. If no companyID is
 * stored in the staff_infos preferences, the user is sent to LoginActivity. Otherwise the JSON in
 * EXTRA_EXTRA chooses between BookingActivity and MessageActivity, and registration and
 * custom-message broadcasts are ignored.
 */
package com.galvafen.mobile.staff.view.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galvafen.mobile.staff.view.activity.LoginActivity;
import com.galvafen.mobile.staff.view.activity.booking.BookingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {

	private SharedPreferences sp = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		sp = context.getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { // 收到通知消息,将信息存入消息数据库中
			Intent i = new Intent(context, SaveMessageService.class);
			i.putExtras(bundle);
			context.startService(i);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { // 用户点击打开了通知
			// A missing companyID reads as 0, which counts as not logged in; the notification
			// extras are still forwarded to LoginActivity.
			if (sp.getLong("companyID", 0) == 0) {
				Intent i = new Intent(context, LoginActivity.class);
				i.putExtras(bundle);
				// NEW_TASK is needed because a receiver's context is not an Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
				try {
					JSONObject jsonObject = new JSONObject(msg);
					String key = "";
					Long value = 0l;
					// The inner catch keeps a JSON object without "key" or "value" from aborting.
					// In that case key stays "" and matches neither branch, so no screen opens.
					try {
						key = jsonObject.getString("key");
						value = jsonObject.getLong("value");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The match is trimmed and case-insensitive: {"key":" PUSH_BOOK ","value":42}
					// opens BookingActivity with booking_Id 42.
					if ("push_book".equalsIgnoreCase(key.trim())) {
						Intent i = new Intent(context, BookingActivity.class);
						bundle.putLong("booking_Id", value);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else if ("push_message".equalsIgnoreCase(key.trim())) {
						Intent i = new Intent(context, MessageActivity.class);
						i.putExtras(bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
