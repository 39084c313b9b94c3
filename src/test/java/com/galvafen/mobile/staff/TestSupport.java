package com.galvafen.mobile.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.LoginActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Drives the app as a user would: waits for its background tasks and follows its screens. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds, while AsyncTasks work on their threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a toast with this text is shown. */
	public static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Waits until from starts another screen, and returns its intent. */
	public static Intent waitForStarted(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits for the screen that from starts, checks its class and brings it up. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = waitForStarted(from);
		assertNotNull(intent.getComponent());
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in through the login screen against the stand-in and returns the menu it opens. */
	public static MenuActivity login(String register, String account, String telephone, String password) {
		StandInServer.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.staff_login_register_edit, register);
		type(login, R.id.staff_login_company_code_edit, account);
		type(login, R.id.staff_login_tele_edit, telephone);
		type(login, R.id.staff_login_pass_edit, password);
		login.findViewById(R.id.staff_login_button).performClick();
		return next(login, MenuActivity.class);
	}

	/** The main test employee, who has data on every screen. */
	public static MenuActivity loginMain() {
		return login("GF001", "A001", "13912345678", "123456");
	}

	/** Opens the screen and taps each tab in turn. */
	private static ActivityController<? extends Activity> openAtTabs(Class<? extends Activity> screen, int... tabs) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		for (int tab : tabs) {
			controller.get().findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	/**
	 * Opens the screen with its requests held back, taps each tab, leaves the screen, and only then
	 * lets the requests be answered, as when the user goes back while they are loading.
	 */
	public static void leaveBeforeAnswers(Class<? extends Activity> screen, int... tabs) {
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		openAtTabs(screen, tabs).pause().stop().destroy();
		requests.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps each tab, recreates the tab host as on rotation, and returns how many views its content holds. */
	public static int viewsAfterRecreate(Class<? extends Activity> screen, int content, int... tabs) {
		Activity recreated = openAtTabs(screen, tabs).recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewGroup) recreated.findViewById(content)).getChildCount();
	}
}
