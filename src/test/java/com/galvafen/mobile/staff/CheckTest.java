package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.check.CheckActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;

import java.time.YearMonth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckTest {

	private static final int[] CELLS = { R.id.staff_check_month_date, R.id.staff_check_month_duty_class,
			R.id.staff_check_month_up_time, R.id.staff_check_month_up_check_time,
			R.id.staff_check_month_up_late_time, R.id.staff_check_month_down_time,
			R.id.staff_check_month_down_check_time, R.id.staff_check_month_down_early_time };

	private CheckActivity check;

	private CheckActivity open(MenuActivity menu) {
		((ListView) menu.findViewById(R.id.staff_main_listview)).performItemClick(null, 6, 6);
		return TestSupport.next(menu, CheckActivity.class);
	}

	private ListView list() {
		return (ListView) check.findViewById(android.R.id.list);
	}

	private TextView cell(int row, int id) {
		shadowOf(list()).populateItems();
		return (TextView) list().getChildAt(row).findViewById(id);
	}

	/** The row's cells as the user reads them: date|class|set in|signed in|late|set out|signed out|early. */
	private String row(int row) {
		StringBuilder b = new StringBuilder();
		for (int id : CELLS) {
			b.append(b.length() == 0 ? "" : "|").append(cell(row, id).getText());
		}
		return b.toString();
	}

	/** The class name's colour when row from's view is reused for row to, as after a swipe. */
	private int reusedClassColour(int from, int to) {
		View reused = list().getAdapter().getView(to, list().getAdapter().getView(from, null, list()), list());
		return ((TextView) reused.findViewById(R.id.staff_check_month_duty_class)).getCurrentTextColor();
	}

	private String title() {
		return ((TextView) check.findViewById(R.id.staff_check_month_title)).getText().toString();
	}

	@Test
	public void attendanceShowsThisMonthThenLastMonthAndBackCloses() {
		check = open(TestSupport.loginMain());
		assertEquals("本月考勤", title());
		TestSupport.waitFor(() -> list().getAdapter() != null);
		String month = YearMonth.now().toString();
		assertEquals(4, list().getCount());
		assertEquals(month + "-01|早班|09:00|08:55||18:00|18:02|", row(0));
		assertEquals(month + "-02|早班|09:00|09:12|12分钟|18:00|18:05|", row(1));
		assertEquals(month + "-03|早班/旷工|09:00|||18:00||", row(2));
		assertEquals(Color.RED, cell(2, R.id.staff_check_month_duty_class).getCurrentTextColor());
		assertEquals(month + "-04|晚班|13:00|12:50||22:00|21:45|15分钟", row(3));
		assertEquals(Color.parseColor("#333333"), reusedClassColour(2, 0));

		check.findViewById(R.id.staff_check_lm_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上月考勤", title());
		String last = YearMonth.now().minusMonths(1).toString();
		TestSupport.waitFor(() -> list().getAdapter() != null);
		assertEquals(4, list().getCount());
		assertEquals(last + "-06|早班|09:00|09:05|5分钟|18:00|18:10|", row(1));
		assertEquals(last + "-20|晚班|13:00|12:55||22:00|22:03|", row(3));
		assertEquals(Color.parseColor("#333333"), reusedClassColour(2, 0));

		check.findViewById(R.id.staff_check_month_back_view).performClick();
		assertTrue(check.isFinishing());
	}

	@Test
	public void answersArrivingAfterTheScreenIsLeftAreDropped() {
		TestSupport.leaveBeforeAnswers(CheckActivity.class, R.id.staff_check_lm_view);
	}

	@Test
	public void recreatedScreenShowsOneMonth() {
		assertEquals(1, TestSupport.viewsAfterRecreate(CheckActivity.class, R.id.staff_check_content,
				R.id.staff_check_lm_view));
	}

	@Test
	public void employeeWithoutAttendanceIsTold() {
		check = open(TestSupport.login("GF001", "A001", "13700000003", "654321"));
		TestSupport.waitForToast("对不起,暂未查询到您的考勤信息!");
		assertEquals(View.GONE, check.findViewById(R.id.staff_check_month_progress).getVisibility());
		assertNull(list().getAdapter());
	}
}
