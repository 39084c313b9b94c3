/*
 * Checks the default sales screen, opened from the first home entry when the range option is not
 * chosen. It covers the yesterday detail tab it starts on, the today summary and today detail
 * tabs, and the month tab with its day drill-down. The helpers wait until every row is laid out.
 * They then flatten a row's text views into one "|"-joined string, so a whole row is compared at
 * once. Other tests cover late answers, recreation and a sideways drag that must scroll the header
 * and every row together. The screen size is fixed so layout and drag distances are the same in
 * each run.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
import com.galvafen.mobile.staff.view.activity.verp.SaleSearchActivity;
import com.galvafen.mobile.staff.view.activity.verp.SearchSDDetailActivity;
import com.galvafen.mobile.staff.view.scroll.HVListView;

import java.time.LocalDate;
import java.time.YearMonth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SalesSearchTest {

	/**
	 * Read in this order by texts, so each expected totals string lists total, commission,
	 * appoint, loop, cash, card, project, product and laodong.
	 */
	private static final int[] DETAIL_TOTALS = { R.id.staff_date_verp_totalverp, R.id.staff_date_verp_totalcommsion,
			R.id.staff_date_verp_appoint, R.id.staff_date_verp_loop, R.id.staff_date_verp_totalcash,
			R.id.staff_date_verp_totalcard, R.id.staff_date_verp_totalproject, R.id.staff_date_verp_totalproduct,
			R.id.staff_date_verp_totallaodong };

	private static SaleSearchActivity openSales() {
		MenuActivity menu = TestSupport.loginMain();
		// Runs posted work so the home list is filled before it is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		ListView home = (ListView) menu.findViewById(R.id.staff_main_listview);
		// Passes a real row view built by the adapter for position 0.
		home.performItemClick(home.getAdapter().getView(0, null, home), 0, 0);
		// Fails unless the started screen is SaleSearchActivity.
		return TestSupport.next(menu, SaleSearchActivity.class);
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the looper so the tab's content exists before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list shows all its rows. */
	private static ListView loaded(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		// Waits until an adapter is set and every item has a laid-out child; this holds only when
		// all rows fit on the screen.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
		return list;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String texts(Activity activity, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Each value gets a leading "|" and substring(1) drops the first, so three ids give
			// "a|b|c"; with no ids substring(1) throws.
			sb.append('|').append(text(activity, id));
		}
		return sb.substring(1);
	}

	/** The texts of a row's TextViews, in order, joined by "|". */
	private static String row(ListView list, int i) {
		// An empty text view still adds a segment, which is why a row without a type reads as
		// "护肤套装||1.0".
		StringBuilder sb = new StringBuilder();
		collect(list.getChildAt(i), sb);
		return sb.substring(1);
	}

	/**
	 * Walks the tree depth-first, so texts appear in layout order; views that are neither text
	 * views nor groups add nothing.
	 */
	private static void collect(View view, StringBuilder sb) {
		if (view instanceof TextView) {
			sb.append('|').append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/**
	 * DatePickerDialog counts months from 0, hence the minus one; the day is chosen by the caller.
	 */
	private static void pickMonth(Activity sales, YearMonth month, int day) {
		tap(sales, R.id.staff_search_other_month_verp_view);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(month.getYear(), month.getMonthValue() - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void yesterdayTabShowsYesterdaysTotalsAndRows() {
		SaleSearchActivity sales = openSales();
		ListView list = loaded(sales, android.R.id.list);
		assertEquals("昨日明细", text(sales, R.id.staff_date_verp_title));
		// 384.00 cash plus 416.00 card gives the 800.00 total.
		assertEquals("800.00|186.40|3.0|1.0|384.00|416.00|532.00|268.00|532.0", texts(sales, DETAIL_TOTALS));
		assertEquals(4, list.getCount());
		assertEquals("足疗|轮钟|1.0|现金|128.0|128.0|38.4", row(list, 0));
		assertEquals("护肤套装||1.0|会员卡|298.0|268.0|26.8", row(list, 2));
		assertEquals("足疗|点钟|2.0|现金|256.0|256.0|76.8", row(list, 3));
	}

	@Test
	public void todayTabShowsNineLabelledTotalsAndMarksItsTab() {
		SaleSearchActivity sales = openSales();
		tap(sales, R.id.staff_search_day_sale_view);
		ListView list = loaded(sales, R.id.staff_day_verp_listview);
		// This tab's rows are label and value pairs, so each row flattens to "label|value".
		String[] expected = { "现金业绩:|1188.00", "销卡业绩:|306.00", "点客数:|2.0", "轮牌数:|1.0", "卡销售:|1000.00",
				"总业绩:|1494.00", "总提成:|156.20", "总项目业绩:|434.00", "总产品业绩:|60.00" };
		assertEquals(expected.length, list.getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], row(list, i));
		}
		// The tapped today tab and the yesterday tab must show different text colors.
		assertEquals(Color.parseColor("#F6332F"),
				((TextView) sales.findViewById(R.id.staff_search_day_sale_txt)).getCurrentTextColor());
		assertEquals(Color.parseColor("#969696"),
				((TextView) sales.findViewById(R.id.staff_search_yd_sale_txt)).getCurrentTextColor());
	}

	@Test
	public void todaysDetailTabShowsTodaysTotalsAndRows() {
		SaleSearchActivity sales = openSales();
		tap(sales, R.id.staff_search_dd_sale_view);
		ListView list = loaded(sales, android.R.id.list);
		assertEquals("今日明细", text(sales, R.id.staff_date_verp_title));
		// 1188.00 cash plus 306.00 card gives the 1494.00 total.
		assertEquals("1494.00|156.20|2.0|1.0|1188.00|306.00|434.00|60.00|434.0", texts(sales, DETAIL_TOTALS));
		assertEquals(5, list.getCount());
		assertEquals("足疗|点钟|1.0|现金|128.0|128.0|38.4", row(list, 0));
		assertEquals("会员卡办理||1.0|现金|1000.0|1000.0|20.0", row(list, 3));
		assertEquals("肩颈理疗|点钟|1.0|会员卡|158.0|138.0|41.4", row(list, 4));
	}

	@Test
	public void monthTabShowsThisMonthByDayAndRefusesFutureMonth() {
		SaleSearchActivity sales = openSales();
		tap(sales, R.id.staff_search_month_sale_view);
		ListView list = loaded(sales, android.R.id.list);
		// Sales two days ago, yesterday and today; the first two fall in last month early in a month.
		int day = LocalDate.now().getDayOfMonth();
		assertEquals("本月业绩统计", text(sales, R.id.staff_month_verp_title));
		// On the 2nd of a month only yesterday joins today, giving 1494 + 800 = 2294.00 and two
		// rows; on the 1st it is 1494.00 and one row.
		assertEquals((1494 + (day > 1 ? 800 : 0) + (day > 2 ? 228 : 0)) + ".00",
				text(sales, R.id.staff_month_verp_totalverp));
		assertEquals(1 + (day > 1 ? 1 : 0) + (day > 2 ? 1 : 0), list.getCount());
		// The last row is today, with cash, card and the other totals in the row's order.
		assertEquals(LocalDate.now() + "|1494.00|156.20|2.0|1.0|1188.00|306.00|128.0|60.0|434.0",
				row(list, list.getCount() - 1));

		// A future month is refused: a toast, no progress left showing and the title kept.
		pickMonth(sales, YearMonth.now().plusMonths(1), 1);
		assertEquals("对不起，该月还没有数据统计", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, sales.findViewById(R.id.staff_month_verp_progress).getVisibility());
		assertEquals("本月业绩统计", text(sales, R.id.staff_month_verp_title));
	}

	@Test
	public void pastMonthReloadsAndDoubleTapOnADayOpensItsDetail() {
		SaleSearchActivity sales = openSales();
		tap(sales, R.id.staff_search_month_sale_view);
		loaded(sales, android.R.id.list);
		YearMonth last = YearMonth.now().minusMonths(1);
		// Day 15 is passed but only the month is used by the assertions; the rows reload for last
		// month.
		pickMonth(sales, last, 15);
		assertEquals(last + "业绩", text(sales, R.id.staff_month_verp_title));
		ListView list = (ListView) sales.findViewById(android.R.id.list);
		// Waits for both a laid-out row and the new month's first date, since the old month's rows
		// may still be shown.
		TestSupport.waitFor(() -> list.getChildCount() > 0 && row(list, 0).startsWith(last + "-03"));
		assertEquals(last + "-03|426.00|68.20|1.0|0.0|426.00|0.00|128.0|298.0|128.0", row(list, 0));

		// The first tap shows a hint; the second tap on the same row opens SearchSDDetailActivity
		// for that day.
		list.getChildAt(0).performClick();
		assertEquals("双击查看这天详细!", ShadowToast.getTextOfLatestToast());
		list.getChildAt(0).performClick();
		SearchSDDetailActivity detail = TestSupport.next(sales, SearchSDDetailActivity.class);
		ListView rows = loaded(detail, android.R.id.list);
		assertEquals(last + "-03明细", text(detail, R.id.staff_date_verp_title));
		// The detail totals match the month row for the 3rd: 426.00 total, all of it cash.
		assertEquals("426.00|68.20|1.0|0.0|426.00|0.00|128.00|298.00|128.0", texts(detail, DETAIL_TOTALS));
		assertEquals(2, rows.getCount());
		assertEquals("足疗|点钟|1.0|现金|128.0|128.0|38.4", row(rows, 0));
		assertEquals("护肤套装||1.0|现金|298.0|298.0|29.8", row(rows, 1));
	}

	@Test
	public void answersArrivingAfterTheScreenIsLeftAreDropped() {
		// Holds the requests, taps the three other tabs, leaves the screen and only then answers;
		// the test passes if nothing throws.
		TestSupport.leaveBeforeAnswers(SaleSearchActivity.class, R.id.staff_search_day_sale_view,
				R.id.staff_search_dd_sale_view, R.id.staff_search_month_sale_view);
	}

	@Test
	public void recreatedScreenShowsOneTab() {
		// Recreated without tapping any tab, the content holds one view.
		assertEquals(1, TestSupport.viewsAfterRecreate(SaleSearchActivity.class, R.id.staff_search_sale_content));
	}

	@Test
	public void sidewaysDragMovesHeaderAndRowsTogether() {
		SaleSearchActivity sales = openSales();
		HVListView list = (HVListView) loaded(sales, android.R.id.list);
		// The drag starts at x 200 and moves left to 180, 140, 100 and 60, with event times rising
		// by 20, 60, 100 and 140 ms, ending 140 px from the start.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 20, 0));
		for (int x = 180; x >= 60; x -= 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 - x, MotionEvent.ACTION_MOVE, x, 22, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 60, 22, 0));

		// The drag must scroll the header to the right of its start.
		int head = sales.findViewById(R.id.staff_date_verp_header_view).getScrollX();
		assertTrue(head > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each visible row's second child must show the same horizontal offset as the header.
			assertEquals(head, ((ViewGroup) list.getChildAt(i)).getChildAt(1).getScrollX());
		}
		View fresh = list.getAdapter().getView(0, null, list);
		// A row built after the drag must start at the header's offset too.
		assertEquals(head, ((ViewGroup) fresh).getChildAt(1).getScrollX());
		// The totals view is outside the scrolled part and stays at 0.
		assertEquals(0, sales.findViewById(R.id.staff_date_verp_totalverp).getScrollX());
	}
}
