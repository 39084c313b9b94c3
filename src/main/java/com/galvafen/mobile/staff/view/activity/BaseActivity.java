package com.galvafen.mobile.staff.view.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. It is a support FragmentActivity, so the tab hosts can call
 * getSupportFragmentManager().
 */
public class BaseActivity extends FragmentActivity {
}
