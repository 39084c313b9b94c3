/*
 * Checks the staff menu: its three bottom tabs, the home list's eight entries, and how many tab
 * views a recreated menu holds. Each tab is tapped and the main looper drained so its content is
 * swapped in. The test then finds views that only that tab has and checks that the previous tab's
 * views are gone. assertMarked reads the tab arrays in parallel and checks that only the chosen
 * tab looks selected.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.booking.BookingActivity;
import com.galvafen.mobile.staff.view.activity.cd.CDCollegeActivity;
import com.galvafen.mobile.staff.view.activity.check.CheckActivity;
import com.galvafen.mobile.staff.view.activity.journal.JournalActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
import com.galvafen.mobile.staff.view.activity.message.MessageActivity;
import com.galvafen.mobile.staff.view.activity.promote.PromoteActivity;
import com.galvafen.mobile.staff.view.activity.rank.RankActivity;
import com.galvafen.mobile.staff.view.activity.verp.SaleSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The five arrays are indexed alike: 0 is the main tab, 1 the set tab, 2 the center tab.
	 */
	private static final int[] TABS = { R.id.staff_main_view, R.id.staff_set_view, R.id.staff_center_view };
	private static final int[] IMAGES = { R.id.staff_main_image, R.id.staff_set_image, R.id.staff_center_image };
	private static final int[] TEXTS = { R.id.staff_main_txt, R.id.staff_set_txt, R.id.staff_center_txt };
	private static final int[] CHECKED = { R.drawable.manager_main_check, R.drawable.manager_set_check,
			R.drawable.manager_center_check };
	private static final int[] UNCHECKED = { R.drawable.manager_main_uncheck, R.drawable.manager_set_uncheck,
			R.drawable.manager_center_uncheck };

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper lets work posted by the click, such as swapping the tab's
		// fragment, finish before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertMarked(MenuActivity menu, int tab) {
		for (int i = 0; i < TABS.length; i++) {
			ImageView image = (ImageView) menu.findViewById(IMAGES[i]);
			// The chosen tab shows its check drawable and red text; every other tab shows its
			// uncheck drawable and grey text.
			assertEquals(i == tab ? CHECKED[i] : UNCHECKED[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(Color.parseColor(i == tab ? "#F6332F" : "#969696"),
					((TextView) menu.findViewById(TEXTS[i])).getCurrentTextColor());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void openHomeEntry(MenuActivity menu, int position) {
		ListView list = (ListView) menu.findViewById(R.id.staff_main_listview);
		// Unlike the home-screen tests, a real row view is passed, built fresh from the adapter.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void eachTabShowsItsFragmentAndMarksOnlyItself() {
		MenuActivity menu = TestSupport.loginMain();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(menu.findViewById(R.id.staff_main_listview));
		assertMarked(menu, 0);

		tap(menu, R.id.staff_set_view);
		// Only the set tab holds the version text, and the main list is gone.
		assertEquals("v1.0", text(menu, R.id.staff_version_code_text));
		assertNull(menu.findViewById(R.id.staff_main_listview));
		assertMarked(menu, 1);

		tap(menu, R.id.staff_center_view);
		// The center tab shows the company and employee names saved at login.
		assertEquals("旗舰店", text(menu, R.id.staff_companyName_text));
		assertEquals("张三", text(menu, R.id.staff_employeeName_text));
		assertNull(menu.findViewById(R.id.staff_version_code_text));
		assertMarked(menu, 2);

		tap(menu, R.id.staff_main_view);
		assertNotNull(menu.findViewById(R.id.staff_main_listview));
		assertNull(menu.findViewById(R.id.staff_companyName_text));
		assertMarked(menu, 0);
	}

	@Test
	public void recreatedMenuShowsOneTab() {
		// After recreation the menu's content container must hold exactly one view, not a second
		// copy of the tab.
		assertEquals(1, TestSupport.viewsAfterRecreate(MenuActivity.class, R.id.staff_menu_content));
	}

	@Test
	public void eachHomeEntryShowsItsNameAndOpensItsScreen() {
		MenuActivity menu = TestSupport.loginMain();
		shadowOf(Looper.getMainLooper()).idle();
		// Names and screens are parallel: position i must show names[i] and start screens[i].
		String[] names = { "销售查询", "员工排名", "门店预约", "CD院校", "商圈促销活动", "写日志", "签到", "消息" };
		Class<?>[] screens = { SaleSearchActivity.class, RankActivity.class, BookingActivity.class,
				CDCollegeActivity.class, PromoteActivity.class, JournalActivity.class, CheckActivity.class,
				MessageActivity.class };
		ListView list = (ListView) menu.findViewById(R.id.staff_main_listview);
		ListAdapter adapter = list.getAdapter();
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			TextView label = (TextView) adapter.getView(i, null, list).findViewById(R.id.staff_main_text_item);
			assertEquals(names[i], label.getText().toString());
			openHomeEntry(menu, i);
			// waitForStarted returns the intent the entry started, and its target class is
			// compared.
			assertEquals(screens[i].getName(), TestSupport.waitForStarted(menu).getComponent().getClassName());
		}
	}
}
