/*
 * Hosts the staff menu as three tabs (main, settings and personal centre), swapping fragments in
 * one container and recolouring the bottom bar. The main tab is added on creation; each later tab
 * click goes to setTabSelection, which greys out all tabs, highlights the chosen one and calls
 * switchFragment to detach the current fragment and attach or add the new one in a single
 * transaction. Fragments are found by the tag strings main_fg, set_fg and center_fg, and
 * curFragmentTag holds the current tag, which each fragment's onResume also rewrites.
 * mFragmentTransaction is shared by the helpers: ensureTransaction opens it on demand and
 * commitTransactions commits and clears it.
 */
package com.galvafen.mobile.staff.view.activity.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.util.ExitDialog;
import com.galvafen.mobile.staff.view.activity.BaseActivity;
import com.galvafen.mobile.staff.view.activity.BaseFragment;

/**
 * 员工菜单
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener  {
	/**
	 * Set in onCreate so ChangePassActivity can finish this menu after a password change; being
	 * static, it keeps pointing at the last menu created.
	 */
	public static MenuActivity menu_instance = null;
	/**
	 * Tag of the visible tab; switchFragment compares against it so that choosing the same tab
	 * again does nothing.
	 */
	public static String curFragmentTag;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back does not close the menu directly; it shows ExitDialog and consumes the key
			// event.
			new ExitDialog(MenuActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private View menuView, setView, centerView;
	private ImageView mainImage, setImage, centerImage;
	private TextView mainText, setText, centerText;
	private MainFragment menuFragment;
	private SetFragment setFragment;
	private MySelfCenterFragment centerFragment;
	private FragmentTransaction mFragmentTransaction;
	
	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragments are restored: the first tab is added below, and a restored one would stand
		// beside it under the same tag.
		super.onCreate(null);
		setContentView(R.layout.staff_menu_view);
		menu_instance = this;
		initViews();
		fragmentManager = getSupportFragmentManager();
		setCurrentFragment();
	}

	private void setCurrentFragment(){
		// menuFragment is null on each new instance, so onCreate always adds the main fragment
		// here under the main_fg tag and commits it.
		mFragmentTransaction = fragmentManager.beginTransaction();
		mainImage.setImageResource(R.drawable.manager_main_check);
		mainText.setTextColor(Color.parseColor("#F6332F"));
		if (menuFragment == null) {
			menuFragment = new MainFragment();
			mFragmentTransaction.add(R.id.staff_menu_content, menuFragment,getString(R.string.main_fg));
			commitTransactions();
		} 
		// Setting the tag makes a first tap on the main tab a no-op and lets a later tab change
		// detach this fragment.
		curFragmentTag = getString(R.string.main_fg);
	}

	protected void initViews() {
		menuView = findViewById(R.id.staff_main_view);
		setView = findViewById(R.id.staff_set_view);
		centerView = findViewById(R.id.staff_center_view);
		mainImage = (ImageView) findViewById(R.id.staff_main_image);
		setImage = (ImageView) findViewById(R.id.staff_set_image);
		centerImage = (ImageView) findViewById(R.id.staff_center_image);
		mainText = (TextView) findViewById(R.id.staff_main_txt);
		setText = (TextView) findViewById(R.id.staff_set_txt);
		centerText = (TextView) findViewById(R.id.staff_center_txt);
		menuView.setOnClickListener(this);
		setView.setOnClickListener(this);
		centerView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.staff_main_view:
			setTabSelection(getString(R.string.main_fg));
			break;

		case R.id.staff_set_view:
			setTabSelection(getString(R.string.set_fg));
			break;
		case R.id.staff_center_view:
			setTabSelection(getString(R.string.center_fg));
			break;
		default:
			break;
		}
	}

	public void setTabSelection(String tag) {
		// Greys out all three tabs first so that only the chosen one is red afterwards; a tag
		// matching none of the branches leaves them all grey but still goes to switchFragment.
		clearSelection();
		// The detach and attach helpers reuse this transaction through ensureTransaction rather
		// than opening a new one.
		mFragmentTransaction = fragmentManager.beginTransaction();
		if(TextUtils.equals(tag,getString(R.string.main_fg))){
			mainImage.setImageResource(R.drawable.manager_main_check);
			mainText.setTextColor(Color.parseColor("#F6332F"));
			if (menuFragment == null) {
				menuFragment = new MainFragment();
			} 
		}else if(TextUtils.equals(tag, getString(R.string.set_fg))){
			setImage.setImageResource(R.drawable.manager_set_check);
			setText.setTextColor(Color.parseColor("#F6332F"));
			if (setFragment == null) {
				setFragment = new SetFragment();
			} 
		}else if(TextUtils.equals(tag, getString(R.string.center_fg))){
			centerImage.setImageResource(R.drawable.manager_center_check);
			centerText.setTextColor(Color.parseColor("#F6332F"));
			if (centerFragment == null) {
				centerFragment = new MySelfCenterFragment();
			} 
		}
		switchFragment(tag);
	}
	private void commitTransactions() {
		// An empty transaction is neither committed nor cleared, so it stays in the field until
		// the next tab click replaces it.
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}
	public void  switchFragment(String tag){
		
		// Example: on the main tab, tapping settings detaches main_fg, adds set_fg (or reattaches
		// it if it was detached earlier), sets curFragmentTag to set_fg and commits once.
		if(!TextUtils.equals(tag, curFragmentTag)){
			if(curFragmentTag != null){
				detachFragment(getFragment(curFragmentTag));
			}
			
			attachFragment(R.id.staff_menu_content, getFragment(tag), tag);
			
			curFragmentTag = tag;
			commitTransactions();
		}
	}
	private void detachFragment(Fragment fragment) {
		// Detaching keeps the fragment in the manager under its tag, so getFragment finds it again
		// and attachFragment reattaches it instead of building a new one.
		if (fragment != null && !fragment.isDetached()) {
			ensureTransaction();
			mFragmentTransaction.detach(fragment);
		}
	}
	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		return mFragmentTransaction;
	}
	
	private void attachFragment(int layout, Fragment f, String tag) {
		if (f != null) {
			// A detached fragment is reattached, one never added is added with its tag, and one
			// already attached needs no operation.
			if (f.isDetached()) {
				ensureTransaction();
				mFragmentTransaction.attach(f);
			} else if (!f.isAdded()) {
				ensureTransaction();
				mFragmentTransaction.add(layout, f, tag);
			}
		}
	}
	private Fragment getFragment(String tag) {
		// The lookup by tag comes first so a tab's fragment is reused; newInstance is called only
		// for a tag the manager does not yet hold.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			
			fragment = BaseFragment.newInstance(getApplicationContext(), tag);
		}
		return fragment;
	}
	

	/**
	 * Resets all three tabs to the unchecked icons and grey text before the caller highlights one.
	 */
	private void clearSelection() {
		mainImage.setImageResource(R.drawable.manager_main_uncheck);
		setImage.setImageResource(R.drawable.manager_set_uncheck);
		centerImage.setImageResource(R.drawable.manager_center_uncheck);
		mainText.setTextColor(Color.parseColor("#969696"));
		setText.setTextColor(Color.parseColor("#969696"));
		centerText.setTextColor(Color.parseColor("#969696"));
	}
}
