/*
 * Checks the login screen against StandInServer. It covers a good login, the local checks on each
 * field, server error messages, the visitor button and the update offer. Each test gets a fresh
 * LoginActivity from open after the server is started, and fill types the four fields in order
 * before pressing login. Results are read from toasts, started activities, shared preferences and
 * the update dialog. The version test sets the standin.version system property, and resetVersion
 * clears it so later tests see the server's default.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.LoginActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The screen for the current test, rebuilt before every test.
	 */
	private LoginActivity login;

	@Before
	public void open() {
		StandInServer.start();
		// setup runs the activity through create, start and resume, so its views and listeners are
		// in place before fill touches them.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void resetVersion() {
		System.clearProperty("standin.version");
	}

	/**
	 * Types the fields in screen order: chain code, company number, phone, then password, and
	 * presses login.
	 */
	private void fill(String register, String account, String telephone, String password) {
		TestSupport.type(login, R.id.staff_login_register_edit, register);
		TestSupport.type(login, R.id.staff_login_company_code_edit, account);
		TestSupport.type(login, R.id.staff_login_tele_edit, telephone);
		TestSupport.type(login, R.id.staff_login_pass_edit, password);
		login.findViewById(R.id.staff_login_button).performClick();
	}

	private String field(LoginActivity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void loginSavesSessionSetsAliasAndOpensMenu() {
		fill("GF001", "A001", "13912345678", "123456");
		TestSupport.next(login, MenuActivity.class);

		Context app = RuntimeEnvironment.getApplication();
		// The session is stored in the staff_infos preferences file.
		SharedPreferences sp = app.getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		assertEquals(1L, sp.getLong("companyID", 0));
		assertEquals("旗舰店", sp.getString("companyName", ""));
		assertEquals(101L, sp.getLong("employeeID", 0));
		assertEquals("张三", sp.getString("employeeName", ""));
		// The alias joins the lower-cased chain code and the employee id: GF001 and 101 give
		// gf001_101.
		assertEquals("gf001_101", sp.getString("aliasName", ""));
		// The stored URL ends with the chain code entered at login.
		assertEquals("http://company.example:6070/GF001", sp.getString("url", ""));
		// The same alias is handed to JPush, which keeps it in its own preferences.
		assertEquals("gf001_101", app.getSharedPreferences(JPushInterface.PREFS, 0).getString("alias", null));

		// A second login screen fills all four fields from the saved session.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("GF001", field(again, R.id.staff_login_register_edit));
		assertEquals("A001", field(again, R.id.staff_login_company_code_edit));
		assertEquals("13912345678", field(again, R.id.staff_login_tele_edit));
		assertEquals("123456", field(again, R.id.staff_login_pass_edit));
	}

	@Test
	public void eachEmptyOrShortFieldIsRefusedInOrderWithoutRequest() {
		// Each call fills one more field, so each toast names the first check that still fails:
		// chain code, company number, phone, phone length, then password.
		fill("", "", "", "");
		assertEquals("对不起,连锁代码不能为空!", ShadowToast.getTextOfLatestToast());
		fill("GF001", "", "", "");
		assertEquals("对不起,公司编号不能为空!", ShadowToast.getTextOfLatestToast());
		fill("GF001", "A001", "", "");
		assertEquals("对不起,手机号不能为空!", ShadowToast.getTextOfLatestToast());
		// Ten digits with a password present isolates the 11-digit length check.
		fill("GF001", "A001", "1391234567", "123456");
		assertEquals("对不起,手机号是11位的!", ShadowToast.getTextOfLatestToast());
		fill("GF001", "A001", "13912345678", "");
		assertEquals("对不起,登陆密码不能为空!", ShadowToast.getTextOfLatestToast());
		// A hidden progress view and no started activity show that none of these attempts sent a
		// request.
		assertEquals(View.GONE, login.findViewById(R.id.staff_login_progress).getVisibility());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		// This message comes from the server reply, not from a local check.
		fill("GF001", "A001", "13912345678", "000000");
		TestSupport.waitForToast("对不起,手机号或密码错误!");
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void unknownChainCodeShowsServerMessage() {
		fill("NOPE", "A001", "13912345678", "123456");
		TestSupport.waitForToast("对不起,连锁代码不存在!");
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void visitorButtonLogsInWithDemoAccount() {
		// No fields are typed; the visitor button logs in with a demo account, whose employee name
		// is saved like any other session.
		login.findViewById(R.id.staff_visitor_login_button).performClick();
		TestSupport.next(login, MenuActivity.class);
		assertEquals("演示员工", RuntimeEnvironment.getApplication()
				.getSharedPreferences("staff_infos", Context.MODE_PRIVATE).getString("employeeName", ""));
	}

	@Test
	public void newerServerVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
		// The installed version is 1.9 and the server reports 1.10. Compared as plain strings,
		// 1.10 would sort below 1.9, so the update offer shows the versions are compared another
		// way.
		shadowOf(login.getPackageManager()).getInternalMutablePackageInfo(login.getPackageName()).versionName = "1.9";
		System.setProperty("standin.version", "1.10");
		fill("GF001", "A001", "13912345678", "123456");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的版本可以升级为：1.10",
				((TextView) dialog.findViewById(R.id.staff_update_title)).getText().toString());

		// Confirming downloads the package and then starts the installer.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = TestSupport.waitForStarted(login);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The download is saved as FootMobileStaff.apk in external storage, and the install intent
		// points at that file.
		File apk = new File(Environment.getExternalStorageDirectory(), "FootMobileStaff.apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		byte[] bytes = Files.readAllBytes(apk.toPath());
		// An APK is a zip archive, whose first two bytes are P and K.
		assertTrue(bytes.length > 0 && bytes[0] == 'P' && bytes[1] == 'K');
	}
}
