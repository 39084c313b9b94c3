/*
 * Posts a fixed reminder notification whenever the broadcast arrives, ignoring the intent's
 * contents. onReceive stores the context, and init builds the notification, attaches a
 * PendingIntent that opens StartActivity and posts it.
 */
package com.galvafen.mobile.staff.view.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvafen.mobile.R;

/**
 * 业绩查看闹钟通知
 */
public class AlarmReceiver extends BroadcastReceiver{
	/**
	 * Reusing this ID makes each new alarm replace the previous notification rather than add
	 * another.
	 */
	private static final int ID = 1;//通知ID

	private NotificationManager notificationManager;
	private Notification notification;
	private Intent intent;
	private Context context;
	private PendingIntent pendingIntent ;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		init();
	}

	private void init() {
		//得到系统通知服务
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		String tickerText = "业绩查看闹钟";
		long when = System.currentTimeMillis();

		notification.icon =  R.drawable.ic_launcher;//这里是通知栏图标
		notification.tickerText = tickerText;
		notification.when = when;
		notification.sound = Uri.parse(
				"android.resource://com.example.alarm/raw/dida");

		// NO_CLEAR and ONGOING keep it out of clear-all, while AUTO_CANCEL removes it once tapped.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		
		intent = new Intent();
		intent.setClass(context,StartActivity.class);   
		// Request code and flags are 0, so an identical PendingIntent already held by the system
		// is reused.
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);  
		notification.setLatestEventInfo(context,context.getString(R.string.app_name),"您可以查看您的业绩!", pendingIntent);  
		notificationManager.notify(ID, notification);
	}
}
