/*
 * Checks that the launcher screen opens the login screen with the saved registration, account,
 * telephone and password filled in, plus the version text.
 */
package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.LoginActivity;
import com.galvafen.mobile.staff.view.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginWithSavedValuesAndVersion() {
		// Writes the values into the "staff_infos" preferences before the launcher starts, so the
		// login screen can read them on creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("staff_infos", Context.MODE_PRIVATE).edit()
				.putString("register", "GF001").putString("accountcode", "A001")
				.putString("telephone", "13912345678").putString("password", "123456").commit();

		// TestSupport.next waits for the launcher to start a screen and fails unless it is
		// LoginActivity.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		LoginActivity login = TestSupport.next(start, LoginActivity.class);

		assertEquals("GF001", ((EditText) login.findViewById(R.id.staff_login_register_edit)).getText().toString());
		assertEquals("A001", ((EditText) login.findViewById(R.id.staff_login_company_code_edit)).getText().toString());
		assertEquals("13912345678", ((EditText) login.findViewById(R.id.staff_login_tele_edit)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.staff_login_pass_edit)).getText().toString());
		// The version text is shown even though nothing about it was saved.
		assertEquals("v1.0", ((TextView) login.findViewById(R.id.staff_version_text)).getText().toString());
	}
}
