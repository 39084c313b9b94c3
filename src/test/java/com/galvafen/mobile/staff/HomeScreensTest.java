/*
 * Drives the staff home screens under Robolectric after a login through TestSupport: ranking,
 * bookings, college articles, promotion page and journal. Each test taps an entry in the menu's
 * home list with open, waits until the screen it started has filled its list, and reads rows by
 * view id. Expected values match what the server returns for employee 101, or for an employee with
 * no data. They are written relative to TODAY, so the checks hold on any date. The journal test
 * reads positions relative to the record count it finds first, because records added earlier stay
 * on the server.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.util.Util;
import com.galvafen.mobile.staff.view.activity.booking.BookingActivity;
import com.galvafen.mobile.staff.view.activity.cd.CDCollegeActivity;
import com.galvafen.mobile.staff.view.activity.journal.JournalActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
import com.galvafen.mobile.staff.view.activity.promote.PromoteActivity;
import com.galvafen.mobile.staff.view.activity.rank.RankActivity;
import com.galvafen.mobile.staff.view.scroll.HVListView;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * Read once when the class loads. Every expected date below is built from it, since the served
	 * rows are dated relative to the current day.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	/** Taps the home list's entry at position and brings up the screen it starts. */
	private static <T extends Activity> T open(MenuActivity menu, int position, Class<T> cls) {
		ListView home = (ListView) menu.findViewById(R.id.staff_main_listview);
		// The tests pass null for the row view, so the menu's item handling works from position
		// and id alone; both are the row position here. Position 1 is ranking, 2 bookings, 3
		// college, 4 promotion and 5 journal.
		home.performItemClick(null, position, position);
		return TestSupport.next(menu, cls);
	}

	/** Waits until the list has count rows and lays them out. */
	private static ListView loaded(Activity screen, int id, int count) {
		ListView list = (ListView) screen.findViewById(id);
		// Waiting for the exact count, not just for an adapter to be set, means the asynchronous
		// load has finished before any row is read.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		// Robolectric does no layout pass on its own, so without populateItems getChildAt would
		// find no rows.
		shadowOf(list).populateItems();
		return list;
	}

	private static String text(View row, int id) {
		// Assumes the view under id is a TextView; any other view type fails with
		// ClassCastException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void pressBack(Activity screen) {
		// Only a key-down is dispatched, with no key-up, so each screen must act on the down event
		// for the isFinishing checks to pass.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Sends one gesture at a fixed y of 20. It goes down at the first x, moves every 10 ms to each
	 * later x, and lifts at the last x 100 ms after the start. xs must hold at least one value,
	 * else xs[0] throws. For drag(list, 300, 260, 220, 180) the finger travels 120 pixels to the
	 * left.
	 */
	private static void drag(View view, float... xs) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 20, 0));
		for (int i = 1; i < xs.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], 20, 0));
	}

	@Test
	public void rankShowsThisEmployeesPlaceInEachMeasure() {
		// The three rows are this month's sales total, commission total and customer count, in
		// that order.
		RankActivity rank = open(TestSupport.loginMain(), 1, RankActivity.class);
		ListView list = loaded(rank, R.id.staff_rank_list, 3);

		// 101 leads 102 (the company's only other seller this month); rows of yesterday and the day
		// before count only when they fall in this month.
		boolean yd = TODAY.getDayOfMonth() >= 2, bd = TODAY.getDayOfMonth() >= 3;
		// On the 1st only today's rows count, giving 1494, 156 and 2. On the 2nd yesterday joins,
		// giving 2294, 343 and 5. From the 3rd on all three days count, giving 2522, 405 and 6.
		String[][] expected = {
			{"本月总业绩", String.valueOf(1494 + (yd ? 800 : 0) + (bd ? 228 : 0))},
			{"本月总提成", yd ? (bd ? "405" : "343") : "156"},
			{"本月点客数", String.valueOf(2 + (yd ? 3 : 0) + (bd ? 1 : 0))}};
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(expected[i][0], text(row, R.id.staff_rank_item_title));
			// Every measure ranks this employee first of two, shown both as the place text and as
			// the 1/2 score.
			assertEquals("第1名", text(row, R.id.staff_rank_item_num));
			assertEquals(expected[i][1], text(row, R.id.staff_rank_item_value));
			assertEquals("1/2", text(row, R.id.staff_rank_item_score));
		}
		// The progress view is hidden once loading has finished.
		assertEquals(View.GONE, rank.findViewById(R.id.staff_rank_progress).getVisibility());

		pressBack(rank);
		assertTrue(rank.isFinishing());
	}

	/**
	 * Native graphics mode lets TextViews measure text with real glyph widths, which the ellipsis
	 * and column-width checks below depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bookingListsRowsWhoseColumnsScrollWithHeaderAndBackReopensMenu() {
		BookingActivity booking = open(TestSupport.loginMain(), 2, BookingActivity.class);
		// HVListView is a ListView, so loaded can wait for its three rows and lay them out.
		HVListView list = (HVListView) loaded(booking, android.R.id.list, 3);

		// Rows are for today, tomorrow and the day after, in that order; each inner array follows
		// the order of ids.
		String[][] expected = {
			{TODAY.toString(), "15:00", "陈女士", "13600001111", "足疗", "V01"},
			{TODAY.plusDays(1).toString(), "10:30", "刘先生", "13600002222", "精油按摩", "V03"},
			{TODAY.plusDays(2).toString(), "19:45", "周女士", "13600003333", "肩颈理疗", "V02"}};
		int[] ids = {R.id.staff_booking_item_date, R.id.staff_booking_item_time,
			R.id.staff_booking_item_customer_name, R.id.staff_booking_item_customer_tele,
			R.id.staff_booking_item_project, R.id.staff_booking_item_roomid};
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < ids.length; j++) {
				assertEquals(expected[i][j], text(list.getChildAt(i), ids[j]));
			}
		}

		// A leftward drag of 120 pixels across the list must scroll the column area, which the
		// header follows.
		drag(list, 300, 260, 220, 180);
		ViewGroup head = (ViewGroup) booking.findViewById(R.id.staff_booking_item_scroll_title);
		int x = head.getScrollX();
		assertTrue(x > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child 1 of each row is the row's scrolling part. It must sit at the header's offset
			// so the columns stay under their titles.
			assertEquals(x, ((ViewGroup) list.getChildAt(i)).getChildAt(1).getScrollX());
			// The whole phone number shows, under a header as wide as its column.
			TextView tele = (TextView) list.getChildAt(i).findViewById(R.id.staff_booking_item_customer_tele);
			// An ellipsis count of 0 on the first line means the number is not cut off.
			assertEquals(0, tele.getLayout().getEllipsisCount(0));
			// Header child 2 is the title of the phone column.
			assertEquals(head.getChildAt(2).getWidth(), tele.getWidth());
		}

		// With no live menu instance recorded, back must start MenuActivity again; the empty-data
		// test checks the case where the menu is still open.
		MenuActivity.menu_instance = null;
		pressBack(booking);
		assertTrue(booking.isFinishing());
		assertEquals(MenuActivity.class.getName(),
				shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void employeeWithoutDataSeesEmptyRankAndBookings() {
		// Logs in as an employee whose ranking and bookings both come back empty.
		MenuActivity menu = TestSupport.login("GF001", "A001", "13700000003", "654321");
		RankActivity rank = open(menu, 1, RankActivity.class);
		TestSupport.waitForToast("对不起,暂未查询到您的排名信息!");
		assertEquals(0, ((ListView) rank.findViewById(R.id.staff_rank_list)).getAdapter().getCount());

		// Bookings are opened from the same menu while the ranking screen is still open.
		BookingActivity booking = open(menu, 2, BookingActivity.class);
		TestSupport.waitForToast("对不起,暂未查询到您的预约信息!");
		assertEquals(0, ((ListView) booking.findViewById(android.R.id.list)).getAdapter().getCount());

		// With the menu open, back only closes the bookings.
		pressBack(booking);
		assertTrue(booking.isFinishing());
		assertNull(shadowOf(booking).getNextStartedActivity());
	}

	@Test
	public void collegeListsArticlesAndTitleOpensItInBrowser() {
		CDCollegeActivity college = open(TestSupport.loginMain(), 3, CDCollegeActivity.class);
		ListView list = loaded(college, R.id.staff_school_article_list, 3);

		// Row 1 is checked in full, rows 0 and 2 by one field each. Row 0 is dated two days ago
		// and row 1 ten days ago.
		View row = list.getChildAt(1);
		assertEquals("[" + TODAY.minusDays(10) + "]", text(row, R.id.staff_article_date_item));
		assertEquals("如何做好顾客回访", text(row, R.id.staff_article_title_item));
		assertEquals("[" + TODAY.minusDays(2) + "]", text(list.getChildAt(0), R.id.staff_article_date_item));
		assertEquals("门店服务礼仪规范", text(list.getChildAt(2), R.id.staff_article_title_item));

		// Only the title view is clicked. It must start a view intent for that article's page,
		// which a browser handles.
		row.findViewById(R.id.staff_article_title_item).performClick();
		Intent view = shadowOf(college).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.company.example/article/2.html", view.getDataString());
	}

	@Test
	public void promoteShowsShopSiteInWebView() {
		PromoteActivity promote = open(TestSupport.loginMain(), 4, PromoteActivity.class);
		ArrayList<View> titles = new ArrayList<>();
		// Exactly one view in the whole window shows the staff_promote_fg title text.
		promote.getWindow().getDecorView().findViewsWithText(titles, promote.getString(R.string.staff_promote_fg),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, titles.size());
		WebView web = (WebView) promote.findViewById(R.id.staff_promote_webview);
		// The shadow records the last URL the web view loaded, which must be Util.REDIRECT_URL.
		assertEquals(Util.REDIRECT_URL, shadowOf(web).getLastLoadedUrl());

		pressBack(promote);
		assertTrue(promote.isFinishing());
	}

	private static void assertRecord(ListView list, int position, String date, String content, String review) {
		// Builds the row straight from the adapter with no recycled view, so any position can be
		// read without a layout pass.
		View row = list.getAdapter().getView(position, null, list);
		// The date is matched as a prefix because the view also holds a time, which is not known
		// in advance for records written during the test.
		assertTrue(text(row, R.id.staff_journal_item_date).startsWith(date));
		assertEquals(content, text(row, R.id.staff_journal_item_content));
		assertEquals(review, text(row, R.id.staff_journal_item_review));
	}

	private static void submit(JournalActivity journal, String content) {
		TestSupport.type(journal, R.id.staff_journal_content_edit, content);
		journal.findViewById(R.id.staff_journal_submit_button).performClick();
	}

	@Test
	public void journalShowsReviewsAndAddsRecordsNewestFirst() {
		JournalActivity journal = open(TestSupport.loginMain(), 5, JournalActivity.class);
		ListView list = (ListView) journal.findViewById(R.id.staff_journal_list);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// The count includes every record this employee has on the server, including ones that
		// earlier tests added.
		int before = list.getAdapter().getCount();

		// Records written before (by any test) are today's, so the data file's four stay last.
		assertRecord(list, before - 4, TODAY.minusDays(1) + " 22:30:00", "全天接待了5位顾客,其中2位是点钟的老顾客。", "未点评");
		assertRecord(list, before - 3, TODAY.minusDays(1) + " 21:00:00", "向顾客推荐了护肤套装,成交1套。",
				"店长 " + TODAY + " 09:10:00 点评: 很好,继续保持!");

		// System.nanoTime makes both texts unique, so they cannot match records left by earlier
		// runs.
		String first = "上午接待顾客" + System.nanoTime(), second = "下午学习新手法" + System.nanoTime();
		submit(journal, first);
		// Waiting for the first record before submitting the second fixes their order, so the
		// second is newest and lands at position 0.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == before + 1);
		submit(journal, second);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == before + 2);
		assertTrue(ShadowToast.showedToast("日志提交成功!"));
		// A successful submit also empties the text box.
		assertEquals("", ((TextView) journal.findViewById(R.id.staff_journal_content_edit)).getText().toString());
		assertRecord(list, 0, TODAY.toString(), second, "未点评");
		assertRecord(list, 1, TODAY.toString(), first, "未点评");

		pressBack(journal);
		assertTrue(journal.isFinishing());
	}

	@Test
	public void emptyJournalIsRefusedWithoutRequest() {
		JournalActivity journal = open(TestSupport.loginMain(), 5, JournalActivity.class);
		TestSupport.waitFor(() -> ((ListView) journal.findViewById(R.id.staff_journal_list)).getAdapter() != null);

		// Blanks alone count as empty content.
		submit(journal, "   ");
		// Refused at once, before anything could come back from the server.
		assertEquals("对不起,日志内容不能为空!", ShadowToast.getTextOfLatestToast());
		// A hidden progress view shows that no request was started.
		assertEquals(View.GONE, journal.findViewById(R.id.staff_journal_progress).getVisibility());
	}
}
