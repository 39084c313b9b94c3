package com.galvafen.mobile.staff;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvafen.mobile.staff.view.activity.LoginActivity;
import com.galvafen.mobile.staff.view.activity.StartActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The host's part of starting the app (README): starts the stand-in server, launches StartActivity
 * as the launcher would, follows it to the screen it opens and saves that screen as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

	@Test
	public void launch() throws Exception {
		StandInServer.start();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		LoginActivity screen = TestSupport.next(start, LoginActivity.class);
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start-screen.png");
	}
}
