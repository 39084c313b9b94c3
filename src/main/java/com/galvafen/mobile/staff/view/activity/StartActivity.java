package com.galvafen.mobile.staff.view.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher screen: it opens the login screen and closes.
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
