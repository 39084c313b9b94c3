/*
 * Stores one JPush notification per start request. onStartCommand reads the title and alert text
 * from the intent extras and stamps them with the current local date and time. It then inserts the
 * row through MessageInfoDaoImpl, where MessageActivity later reads it, and stops itself.
 */
package com.galvafen.mobile.staff.view.activity.message;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galvafen.mobile.staff.db.MessageInfoDaoImpl;
import com.galvafen.mobile.staff.entity.JPushMessageInfo;

import java.util.Calendar;

/**
 * 将收到的通知消息存入消息数据库中
 *
 */
public class SaveMessageService extends Service {

	private MessageInfoDaoImpl messageInfoDao;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		messageInfoDao = new MessageInfoDaoImpl(getApplicationContext());
		// A restarted service can receive a null intent; then nothing is saved, but stopSelf still
		// runs.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
				String content = bundle.getString(JPushInterface.EXTRA_ALERT);
				Log.v("title-conten", title + "===>>>" + content);
				Calendar calendar = Calendar.getInstance();
				// Calendar.MONTH counts from 0, hence the +1; the 5th of March becomes "03-05"
				// after the year.
				String date = calendar.get(Calendar.YEAR) + "-" + getDateStr(calendar.get(Calendar.MONTH) + 1) + "-" + getDateStr(calendar.get(Calendar.DAY_OF_MONTH));
				// Uses the 24-hour clock, so 9:07 in the morning gives "09:07".
				String time = getDateStr(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + getDateStr(calendar.get(Calendar.MINUTE));
				JPushMessageInfo messageInfo = new JPushMessageInfo();
				messageInfo.setLstUptDt(date);
				messageInfo.setLstUptTm(time);
				messageInfo.setTitle(title);
				messageInfo.setContent(content);
				messageInfoDao.insert(messageInfo);
			}
		}
		// stopSelf(startId) stops the service only if no later start request has arrived, so
		// overlapping notifications are each handled.
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}

	private String getDateStr(int number) {
		// Zero-pads to two digits: 7 gives "07", and 12 stays "12".
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
