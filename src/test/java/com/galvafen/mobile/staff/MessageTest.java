/*
 * Covers push messages from arrival to deletion, the routing of an opened push, and the daily
 * reminder that the login screen schedules. A received push is broadcast as the JPush SDK sends
 * it, and the service the receiver starts is run by hand. MessageActivity then lists what that
 * service saved, and rows are read back as title|date and time|content strings. Other tests write
 * messages straight through MessageInfoDaoImpl to control their dates, and reopen a fresh
 * MessageActivity to prove deletions were kept. The reminder test converts the alarm's
 * elapsed-time trigger to wall-clock time and compares it with the next 11:00 in GMT+8.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.db.MessageInfoDaoImpl;
import com.galvafen.mobile.staff.entity.JPushMessageInfo;
import com.galvafen.mobile.staff.view.activity.AlarmReceiver;
import com.galvafen.mobile.staff.view.activity.LoginActivity;
import com.galvafen.mobile.staff.view.activity.StartActivity;
import com.galvafen.mobile.staff.view.activity.booking.BookingActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
import com.galvafen.mobile.staff.view.activity.message.MessageActivity;
import com.galvafen.mobile.staff.view.activity.message.SaveMessageService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A push arrives as the SDK sends it; the service the receiver starts is then run. */
	private void push(String title, String alert) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver must have started SaveMessageService. Robolectric records the start but
		// does not run the service, so it is built here with the same intent and run.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SaveMessageService.class.getName(), started.getComponent().getClassName());
		// startCommand passes flags 0 and start id 1.
		Robolectric.buildService(SaveMessageService.class, started).create().startCommand(0, 1);
	}

	private Intent opened(String extra) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the activity intent the opened push led to, or null if nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String stamp() {
		// Two spaces separate date and time, matching how the list prints each row's date, to the
		// minute.
		return new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(new Date());
	}

	private static ListView list(MessageActivity screen) {
		return (ListView) screen.findViewById(R.id.staff_message_list);
	}

	/** Each row as title|date and time|content, as the list draws it. */
	private static List<String> rows(MessageActivity screen) {
		ListView list = list(screen);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The | separator lets callers split a row back into its three fields.
			rows.add(text(row, R.id.staff_message_title) + "|" + text(row, R.id.staff_message_date) + "|"
					+ text(row, R.id.staff_message_content));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static MessageActivity reopen() {
		return Robolectric.buildActivity(MessageActivity.class).setup().get();
	}

	private static void longPressAndConfirm(MessageActivity screen, int position, int remaining) {
		ListView list = list(screen);
		// The listener is called directly with no row view, so only the position picks the
		// message.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		confirm();
		// Waits until the deletion has reached the adapter.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == remaining);
	}

	private static void confirm() {
		// Fails with a NullPointerException if no dialog has been shown, since
		// getLatestAlertDialog then returns null.
		Button ok = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("确认", ok.getText().toString());
		ok.performClick();
	}

	private static void store(MessageInfoDaoImpl dao, String date, String time, String title) {
		JPushMessageInfo info = new JPushMessageInfo();
		info.setLstUptDt(date);
		info.setLstUptTm(time);
		info.setTitle(title);
		// The content is the title plus a fixed suffix, so a title of 上午 gets the content 上午内容, as
		// the expected rows show.
		info.setContent(title + "内容");
		dao.insert(info);
	}

	@Test
	public void receivedPushesAreListedAndDeletedOneByOneOrAll() {
		MenuActivity menu = TestSupport.loginMain();
		// Stamps are taken just before and after the pushes, so each saved time must equal one of
		// them even if the minute changes in between.
		String before = stamp();
		push("排班通知", "明天早班");
		push("培训通知", "周五下午培训");
		String after = stamp();

		((ListView) menu.findViewById(R.id.staff_main_listview)).performItemClick(null, 7, 7);
		MessageActivity screen = TestSupport.next(menu, MessageActivity.class);
		List<String> rows = rows(screen);
		Set<String> messages = new HashSet<>();
		for (String row : rows) {
			String[] parts = row.split("\\|");
			assertTrue(row, parts[1].equals(before) || parts[1].equals(after));
			// Both messages may share a minute, so their order is not fixed and they are compared
			// as a set.
			messages.add(parts[0] + "|" + parts[2]);
		}
		assertEquals(2, rows.size());
		assertEquals(Set.of("排班通知|明天早班", "培训通知|周五下午培训"), messages);

		// Deleting position 0 must leave exactly the other row, both on screen and after
		// reopening.
		longPressAndConfirm(screen, 0, 1);
		assertEquals(rows.subList(1, 2), rows(screen));
		assertEquals(rows.subList(1, 2), rows(reopen()));

		// Clear-all asks for the same confirmation. Afterwards even a fresh screen is empty, and
		// the no-messages toast appears.
		screen.findViewById(R.id.staff_clearAll_view).performClick();
		confirm();
		TestSupport.waitFor(() -> list(screen).getAdapter().getCount() == 0);
		assertEquals(0, rows(reopen()).size());
		TestSupport.waitForToast("对不起,暂未查到消息!");
	}

	@Test
	public void newestIsFirstAcrossDaysAndLongPressDeletesTheRowPressed() {
		// Rows are written through the DAO with chosen dates instead of pushed, so the sort order
		// can be tested.
		MessageInfoDaoImpl dao = new MessageInfoDaoImpl(app);
		store(dao, "2024-12-31", "23:59", "年末");
		store(dao, "2025-01-01", "10:30", "上午");
		store(dao, "2025-01-01", "08:00", "早上");

		MessageActivity screen = reopen();
		// Rows are sorted newest first by date, then by time. 2025-01-01 10:30 comes before 08:00,
		// and 2024-12-31 23:59 comes last even though its time is later in the day.
		assertEquals(List.of("上午|2025-01-01  10:30|上午内容", "早上|2025-01-01  08:00|早上内容",
				"年末|2024-12-31  23:59|年末内容"), rows(screen));

		// Position 1 is the middle row, so exactly that message must go and the other two keep
		// their order.
		longPressAndConfirm(screen, 1, 2);
		List<String> left = List.of("上午|2025-01-01  10:30|上午内容", "年末|2024-12-31  23:59|年末内容");
		assertEquals(left, rows(screen));
		assertEquals(left, rows(reopen()));
	}

	@Test
	public void openedPushLeadsToLoginWhenLoggedOutElseToBookingOrMessages() {
		// With no session yet, an opened push leads to the login screen.
		Intent login = opened("{\"key\":\"push_book\",\"value\":5}");
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		TestSupport.loginMain();
		// The JSON key chooses the screen; for push_book the value 5 is passed on as the
		// booking_Id extra.
		Intent booking = opened("{\"key\":\"push_book\",\"value\":5}");
		assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(5L, booking.getLongExtra("booking_Id", 0));
		Intent messages = opened("{\"key\":\"push_message\",\"value\":0}");
		assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
	}

	@Test
	public void loginScreenSetsDailyElevenOClockReminderThatOpensStart() {
		// Building the login screen is enough to schedule the reminder.
		Robolectric.buildActivity(LoginActivity.class).setup();
		AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// The alarm repeats daily: 24 × 60 × 60 × 1000 = 86,400,000 ms.
		assertEquals(24 * 60 * 60 * 1000L, alarm.interval);

		long now = System.currentTimeMillis();
		// The expected trigger is 11:00:00 in GMT+8 today, moved to tomorrow if that time has
		// already passed.
		Calendar eleven = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		eleven.setTimeInMillis(now);
		eleven.set(Calendar.HOUR_OF_DAY, 11);
		eleven.set(Calendar.MINUTE, 0);
		eleven.set(Calendar.SECOND, 0);
		eleven.set(Calendar.MILLISECOND, 0);
		if (eleven.getTimeInMillis() <= now) {
			eleven.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Turns the elapsed-realtime trigger into wall time. For example, with elapsedRealtime at
		// 1,000 and a trigger of 3,601,000, the alarm fires 3,600,000 ms, one hour, after now.
		long firesAt = now + alarm.triggerAtTime - SystemClock.elapsedRealtime();
		// The five-second margin allows for time passing between scheduling and this check.
		assertTrue(firesAt + " vs " + eleven.getTimeInMillis(), Math.abs(firesAt - eleven.getTimeInMillis()) < 5000);

		// Firing the alarm must post notification 1, and tapping that notification opens
		// StartActivity.
		shadowOf(alarms).fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
				.getNotification(1);
		assertEquals("员工助手", shadowOf(notification).getContentTitle().toString());
		assertEquals("您可以查看您的业绩!", shadowOf(notification).getContentText().toString());
		assertEquals(StartActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
