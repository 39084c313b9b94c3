/*
 * Checks the menu screen's tabs and the change-password screen. The tests cover the exit
 * confirmation on back and the settings tab: its version, its website link and the sales-screen
 * choice, which a new menu instance still shows. They also cover the me tab: its login names,
 * opening change password and logging out. The last test follows each change-password check in
 * order. It then confirms that the old password stops working and changes it back.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.LoginActivity;
import com.galvafen.mobile.staff.view.activity.menu.ChangePassActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
import com.galvafen.mobile.staff.view.activity.newverp.NewVerpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static void tab(MenuActivity menu, int id) {
		menu.findViewById(id).performClick();
		// Runs posted work so the tab's views exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String started(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// screen started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static ChangePassActivity openChangePass(MenuActivity menu) {
		tab(menu, R.id.staff_center_view);
		menu.findViewById(R.id.staff_change_pass_text).performClick();
		// Fails unless the change-password screen is the one started.
		return TestSupport.next(menu, ChangePassActivity.class);
	}

	private static void submit(ChangePassActivity screen, String old, String pass, String again) {
		// All three fields are typed on every call, so earlier values are always replaced.
		TestSupport.type(screen, R.id.staff_changepass_old_pass, old);
		TestSupport.type(screen, R.id.staff_changepass_new_pass, pass);
		TestSupport.type(screen, R.id.staff_changepass_new_pass_again, again);
		screen.findViewById(R.id.staff_sure_pass).performClick();
	}

	@Test
	public void backOnMenuAsksBeforeClosingIt() {
		MenuActivity menu = TestSupport.loginMain();
		// onKeyDown must report the key as handled and only show a confirmation; the menu finishes
		// after the positive button.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出程序么？", shadowOf(dialog).getMessage().toString());
		assertFalse(menu.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void settingsShowVersionOpenWebsiteAndChooseTheSalesScreen() {
		MenuActivity menu = TestSupport.loginMain();
		tab(menu, R.id.staff_set_view);
		assertEquals("v1.0", text(menu, R.id.staff_version_code_text));
		RadioButton byDefault = (RadioButton) menu.findViewById(R.id.staff_choose_moren_radio);
		RadioButton byRange = (RadioButton) menu.findViewById(R.id.staff_choose_put_radio);
		// By default the first option is checked, which makes the home entry open
		// SaleSearchActivity.
		assertTrue(byDefault.isChecked());
		assertFalse(byRange.isChecked());

		// Tapping the website entry starts a view intent for a fixed address.
		menu.findViewById(R.id.staff_company_website_text).performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://siteapp.baidu.com/site/www.company.example?host=www.company.example"
				+ "&src=http%3A%2F%2Fwww.company.example%2Findex.php", web.getDataString());

		// After choosing the range option, the first home entry opens NewVerpActivity.
		byRange.performClick();
		tab(menu, R.id.staff_main_view);
		((ListView) menu.findViewById(R.id.staff_main_listview)).performItemClick(null, 0, 0);
		assertEquals(NewVerpActivity.class.getName(), started(menu));

		// A new menu instance still shows the range option checked, so the choice is stored
		// outside the instance.
		MenuActivity again = Robolectric.buildActivity(MenuActivity.class).setup().get();
		tab(again, R.id.staff_set_view);
		assertTrue(((RadioButton) again.findViewById(R.id.staff_choose_put_radio)).isChecked());
		assertFalse(((RadioButton) again.findViewById(R.id.staff_choose_moren_radio)).isChecked());
	}

	@Test
	public void meShowsLoginNamesOpensChangePasswordAndLogsOut() {
		MenuActivity menu = TestSupport.loginMain();
		tab(menu, R.id.staff_center_view);
		assertEquals("旗舰店", text(menu, R.id.staff_companyName_text));
		assertEquals("张三", text(menu, R.id.staff_employeeName_text));

		// The change-password entry starts its screen, and logging out starts the login screen and
		// finishes the menu.
		menu.findViewById(R.id.staff_change_pass_text).performClick();
		assertEquals(ChangePassActivity.class.getName(), started(menu));
		menu.findViewById(R.id.staff_exit_current_login).performClick();
		assertEquals(LoginActivity.class.getName(), started(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void changePasswordChecksEachFieldThenChangesItForTheNextLogin() {
		// Uses another account whose password is 654321, so changing it leaves the main employee
		// unchanged.
		MenuActivity menu = TestSupport.login("GF001", "A001", "13700000003", "654321");
		ChangePassActivity change = openChangePass(menu);
		// Each empty field and the mismatch gives its own toast; the hidden progress view shows no
		// request was sent.
		submit(change, "", "111111", "111111");
		assertEquals("对不起,当前密码不能为空!", ShadowToast.getTextOfLatestToast());
		submit(change, "654321", "", "111111");
		assertEquals("对不起,新密码不能为空!", ShadowToast.getTextOfLatestToast());
		submit(change, "654321", "111111", "");
		assertEquals("对不起,请再次确认新密码!", ShadowToast.getTextOfLatestToast());
		submit(change, "654321", "111111", "111112");
		assertEquals("对不起,您的两次新密码不一致!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, change.findViewById(R.id.staff_change_pass_progress).getVisibility());

		// A wrong current password is refused by the server and no screen is started.
		submit(change, "000000", "111111", "111111");
		TestSupport.waitForToast("对不起,当前密码错误!");
		assertNull(shadowOf(change).peekNextStartedActivity());

		// Success shows a toast, starts login and finishes both the change screen and the menu.
		submit(change, "654321", "111111", "111111");
		TestSupport.waitForToast("密码修改成功!");
		assertEquals(LoginActivity.class.getName(), started(change));
		assertTrue(change.isFinishing());
		assertTrue(menu.isFinishing());

		// The old password is now refused at login.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.type(login, R.id.staff_login_tele_edit, "13700000003");
		TestSupport.type(login, R.id.staff_login_pass_edit, "654321");
		login.findViewById(R.id.staff_login_button).performClick();
		TestSupport.waitForToast("对不起,手机号或密码错误!");

		// Logging in with the new password and changing it back leaves the account with 654321
		// again.
		change = openChangePass(TestSupport.login("GF001", "A001", "13700000003", "111111"));
		submit(change, "111111", "654321", "654321");
		assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(change).getComponent().getClassName());
	}
}
