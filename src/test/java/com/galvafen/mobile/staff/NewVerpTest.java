/*
 * Checks the range-based sales screen, which opens in place of the default sales screen once the
 * range option is chosen in settings. Setup logs in, makes that choice and opens the screen from
 * the first home entry. The helpers fill the range chooser through its date pickers and time list.
 * They then poll the main looper until the background answers fill the totals and rows. The tests
 * cover a range's totals and rows, refusal of reversed ranges, how a kept range survives tab
 * switches and reopening but not back, late answers, recreation and the month tab.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.MobileEmployeeDetailVerpInfoVo;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
import com.galvafen.mobile.staff.view.activity.newverp.NewVerpActivity;
import com.galvafen.mobile.staff.view.activity.verp.SearchSDDetailActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewVerpTest {

	/**
	 * Read once per test instance, so every expected date and title in a test is built from the
	 * same day.
	 */
	private final LocalDate today = LocalDate.now();
	/**
	 * Kept so reopen can tap the home list again after the sales screen has finished.
	 */
	private MenuActivity menu;
	/**
	 * Replaced by reopen whenever a test leaves the screen, so later helpers read the newest
	 * instance.
	 */
	private NewVerpActivity verp;

	/** Logs in, picks the new sales screen in the settings and taps the home sales entry. */
	@Before
	public void open() {
		// Each tap is followed by idle so that tab's content exists before its views are looked
		// up; the range radio must be set before the home entry is tapped, or the first entry
		// opens SaleSearchActivity.
		menu = TestSupport.loginMain();
		menu.findViewById(R.id.staff_set_view).performClick();
		idle();
		menu.findViewById(R.id.staff_choose_put_radio).performClick();
		menu.findViewById(R.id.staff_main_view).performClick();
		idle();
		verp = reopen();
	}

	/**
	 * Taps position 0 with no row view; TestSupport.next waits for the started intent, asserts it
	 * targets NewVerpActivity and builds that screen from the intent.
	 */
	private NewVerpActivity reopen() {
		((ListView) menu.findViewById(R.id.staff_main_listview)).performItemClick(null, 0, 0);
		return TestSupport.next(menu, NewVerpActivity.class);
	}

	private static void idle() {
		// Runs all work posted to the main looper, such as the result of a click or a dismissed
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Static so it can read a row view that is not attached to the screen, as the reused-view
	 * check does.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		// Searches from the decor view, so ids anywhere in the window are found.
		return text(verp.getWindow().getDecorView(), id);
	}

	private ListView list() {
		return (ListView) verp.findViewById(android.R.id.list);
	}

	private String cell(int row, int id) {
		// Lays out the list's child views first; without it getChildAt returns nothing before
		// layout, and row is a child index, not an adapter position.
		shadowOf(list()).populateItems();
		return text(list().getChildAt(row), id);
	}

	private Dialog openChooser() {
		verp.findViewById(R.id.staff_search_search_choose_view).performClick();
		// The chooser is the dialog most recently shown by the click.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Confirms the date with the positive button, then runs the looper so the field shows the new
	 * date.
	 */
	private static void pickDate(View field, LocalDate date) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so March (month value 3) is passed as 2.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps the time field and picks the item showing time from the TimeDialog. */
	@SuppressWarnings("unchecked")
	private static void pickTime(View field, String time) {
		field.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView times = (ListView) dialog.findViewById(R.id.staff_time_list);
		shadowOf(times).populateItems();
		// Checks the first time item's text color before any pick is made.
		assertEquals(Color.parseColor("#333333"), ((TextView) times.getChildAt(0)).getCurrentTextColor());
		// Items are maps; the one whose "time" entry equals the wanted text is clicked, and the
		// click must close the dialog and write that text into the field.
		for (int i = 0; i < times.getCount(); i++) {
			if (time.equals(((Map<String, String>) times.getItemAtPosition(i)).get("time"))) {
				times.performItemClick(null, i, i);
				assertFalse(dialog.isShowing());
				assertEquals(time, ((TextView) field).getText().toString());
				return;
			}
		}
		// Reached only when no item shows that time.
		throw new AssertionError("no time " + time);
	}

	/** Fills the chooser and taps "查询"; returns the chooser. */
	private Dialog query(LocalDate from, String fromTime, LocalDate end, String endTime) {
		Dialog chooser = openChooser();
		pickDate(chooser.findViewById(R.id.staff_choose_start_date_txt), from);
		pickDate(chooser.findViewById(R.id.staff_choose_end_date_txt), end);
		pickTime(chooser.findViewById(R.id.staff_choose_start_time_txt), fromTime);
		pickTime(chooser.findViewById(R.id.staff_choose_end_time_txt), endTime);
		chooser.findViewById(R.id.staff_choose_time_btn).performClick();
		return chooser;
	}

	private void waitForTotal(String totalVerp) {
		// Polls because the totals come from a background task; TestSupport.waitFor gives up after
		// 20 seconds.
		TestSupport.waitFor(() -> totalVerp.equals(text(R.id.staff_search_search_choose_totalverp)));
	}

	@Test
	public void rangeQueryShowsTotalsAndRowsInsideRange() {
		// Before any query the range title is empty.
		assertEquals("", text(R.id.staff_curr_choose_time_txt));
		LocalDate yesterday = today.minusDays(1);
		// The start time 22:00 is later than the end time 21:00, yet the range is accepted because
		// the end date is a day later.
		Dialog chooser = query(yesterday, "22:00", today, "21:00");
		// A valid query closes the chooser.
		assertFalse(chooser.isShowing());
		assertEquals(yesterday + " 22:00 到 " + today + " 21:00 的业绩", text(R.id.staff_curr_choose_time_txt));

		// The totals agree with each other: 1444.00 cash plus 168.00 card gives the 1612.00 total.
		waitForTotal("1612.00");
		assertEquals("191.60", text(R.id.staff_search_search_choose_totalcommsion));
		assertEquals("3.0", text(R.id.staff_search_search_choose_appoint));
		assertEquals("1.0", text(R.id.staff_search_search_choose_loop));
		assertEquals("1444.00", text(R.id.staff_date_verp_totalcash));
		assertEquals("168.00", text(R.id.staff_date_verp_totalcard));
		assertEquals("552.00", text(R.id.staff_date_verp_totalproject));
		assertEquals("60.00", text(R.id.staff_date_verp_totalproduct));
		assertEquals("552.0", text(R.id.staff_date_verp_totallaodong));
		// The progress view is hidden again once the answer is shown.
		assertEquals(View.GONE, verp.findViewById(R.id.staff_search_search_choose_progress).getVisibility());

		assertEquals(5, list().getCount());
		// substring(5) drops the year and its dash, so a row's date shows as month-day followed by
		// the time.
		assertEquals(yesterday.toString().substring(5) + " 22:05", cell(0, R.id.staff_choose_detail_billdate_item));
		assertEquals("足疗", cell(0, R.id.staff_choose_detail_subject_item));
		assertEquals("点钟", cell(0, R.id.staff_choose_detail_type_item));
		assertEquals("2.0", cell(0, R.id.staff_choose_detail_count_item));
		assertEquals("现金", cell(0, R.id.staff_choose_detail_payway_item));
		assertEquals("256.0", cell(0, R.id.staff_choose_detail_verp_item));
		assertEquals("76.8", cell(0, R.id.staff_choose_detail_commit_item));
		assertEquals(today.toString().substring(5) + " 20:45", cell(4, R.id.staff_choose_detail_billdate_item));
		assertEquals("会员卡办理", cell(4, R.id.staff_choose_detail_subject_item));

		((MobileEmployeeDetailVerpInfoVo) list().getAdapter().getItem(0)).setBillDate("12-16");
		// Passes row 4's view as the view to reuse, after item 0's date was set to month-day only,
		// and expects the date text not to keep row 4's old value.
		View reused = list().getAdapter().getView(0, list().getChildAt(4), list());
		assertEquals("", text(reused, R.id.staff_choose_detail_billdate_item));
	}

	@Test
	public void endBeforeStartIsRefusedAndNothingIsSent() {
		Dialog chooser = openChooser();
		// Only the end date is moved, to the day before the chooser's start date, so the date
		// check refuses the query.
		pickDate(chooser.findViewById(R.id.staff_choose_end_date_txt), today.minusDays(1));
		chooser.findViewById(R.id.staff_choose_time_btn).performClick();
		assertEquals("对不起,结束查询日期不能比开始查询日期小!", ShadowToast.getTextOfLatestToast());

		// With equal dates the times are compared, so 12:00 to 11:30 is refused with the time
		// message.
		pickDate(chooser.findViewById(R.id.staff_choose_end_date_txt), today);
		pickTime(chooser.findViewById(R.id.staff_choose_start_time_txt), "12:00");
		pickTime(chooser.findViewById(R.id.staff_choose_end_time_txt), "11:30");
		chooser.findViewById(R.id.staff_choose_time_btn).performClick();
		assertEquals("对不起,结束查询时间不能比开始查询时间小!", ShadowToast.getTextOfLatestToast());

		// After both refusals the chooser stays open, no title is set and no progress is shown.
		assertTrue(chooser.isShowing());
		assertEquals("", text(R.id.staff_curr_choose_time_txt));
		assertEquals(View.GONE, verp.findViewById(R.id.staff_search_search_choose_progress).getVisibility());
		// Running the looper still leaves the list without an adapter, so no answer filled it.
		idle();
		assertNull(list().getAdapter());
	}

	@Test
	public void keptRangeIsRerunOnReturnAndBackClearsIt() {
		// Expected title of the range kept by the screen.
		String title = today + " 00:00 到 " + today + " 12:00 的业绩";
		query(today, "00:00", today, "12:00");
		waitForTotal("128.00");

		// Switching to the month tab and back runs the kept range again: the same title, total and
		// single row return.
		verp.findViewById(R.id.staff_new_verp_month_view).performClick();
		idle();
		verp.findViewById(R.id.staff_new_verp_choose_view).performClick();
		idle();
		assertEquals(title, text(R.id.staff_curr_choose_time_txt));
		waitForTotal("128.00");
		assertEquals(1, list().getCount());

		// Leaving by the back view finishes the screen and forgets the range, so a new instance
		// starts with no title.
		verp.findViewById(R.id.staff_search_search_choose_back_view).performClick();
		assertTrue(verp.isFinishing());
		verp = reopen();
		assertEquals("", text(R.id.staff_curr_choose_time_txt));

		query(today, "00:00", today, "12:00");
		waitForTotal("128.00");
		// Opening a new instance while the old one is not finished keeps the range, so it is held
		// outside the screen instance.
		verp = reopen();
		assertEquals(title, text(R.id.staff_curr_choose_time_txt));
		waitForTotal("128.00");
		// The hardware back key also finishes the screen and clears the range, and the new
		// instance loads nothing.
		verp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(verp.isFinishing());
		verp = reopen();
		assertEquals("", text(R.id.staff_curr_choose_time_txt));
		idle();
		assertNull(list().getAdapter());
	}

	@Test
	public void answersArrivingAfterTheScreenIsLeftAreDropped() {
		query(today, "00:00", today, "12:00");
		waitForTotal("128.00");
		// The server is out of reach by the time the answers come.
		verp.getSharedPreferences("staff_infos", 0).edit().remove("url").commit();
		// Opens a fresh screen with requests held, taps the month tab, destroys it and only then
		// lets the requests run; the test passes if nothing throws.
		TestSupport.leaveBeforeAnswers(NewVerpActivity.class, R.id.staff_new_verp_month_view);
	}

	@Test
	public void recreatedScreenShowsOneTab() {
		// After tapping the month tab and recreating the screen, its content holds one view, not
		// one per creation.
		assertEquals(1, TestSupport.viewsAfterRecreate(NewVerpActivity.class, R.id.staff_new_verp_content,
				R.id.staff_new_verp_month_view));
	}

	@Test
	public void monthTabShowsThisMonthAndAnotherMonth() {
		verp.findViewById(R.id.staff_new_verp_month_view).performClick();
		idle();
		assertEquals("本月业绩统计", text(R.id.staff_month_verp_title));
		// The month rows come from a background answer, so the test waits for the adapter.
		TestSupport.waitFor(() -> list().getAdapter() != null);
		// The last row is today.
		int last = list().getCount() - 1;
		assertEquals(today.toString(), cell(last, R.id.staff_month_verp_date));
		assertEquals("1494.00", cell(last, R.id.staff_month_verp_total));

		// The first tap only shows a hint toast; the second tap on the same row opens that day's
		// detail with its date in "strDate".
		list().getChildAt(last).performClick();
		assertEquals("双击查看这天详细!", ShadowToast.getTextOfLatestToast());
		list().getChildAt(last).performClick();
		Intent day = TestSupport.waitForStarted(verp);
		assertEquals(SearchSDDetailActivity.class.getName(), day.getComponent().getClassName());
		assertEquals(today.toString(), day.getStringExtra("strDate"));

		// A month after the current one is refused with a toast and the title stays on this month.
		YearMonth next = YearMonth.from(today).plusMonths(1);
		pickMonth(next);
		assertEquals("对不起，该月还没有数据统计", ShadowToast.getTextOfLatestToast());
		assertEquals("本月业绩统计", text(R.id.staff_month_verp_title));

		YearMonth previous = YearMonth.from(today).minusMonths(1);
		// A past month changes the title and reloads the rows; its first row is the 3rd.
		pickMonth(previous);
		assertEquals(previous + "业绩", text(R.id.staff_month_verp_title));
		TestSupport.waitFor(() -> (previous + "-03").equals(cell(0, R.id.staff_month_verp_date)));
		assertEquals("426.00", cell(0, R.id.staff_month_verp_total));
	}

	/**
	 * Day 1 is passed because every month has it.
	 */
	private void pickMonth(YearMonth month) {
		verp.findViewById(R.id.staff_search_other_month_verp_view).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(month.getYear(), month.getMonthValue() - 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
