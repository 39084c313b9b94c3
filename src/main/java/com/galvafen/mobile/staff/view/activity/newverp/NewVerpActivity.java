package com.galvafen.mobile.staff.view.activity.newverp;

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
import com.galvafen.mobile.staff.view.activity.BaseActivity;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.activity.StaffApplication;

/**
 * 新版业绩查询: a chosen date/time range, or a month, one tab each.
 */
public class NewVerpActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private View chooseView, monthView;
	private ImageView chooseImage, monthImage;
	private TextView chooseText, monthText;
	private FragmentTransaction mFragmentTransaction;
	/**
	 * Tag of the tab on screen. The fragments set it in onResume, and switchFragment reads it to
	 * know what to detach.
	 */
	public static String curFragmentTag;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Like the back views of both tabs, leaving clears the kept range.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			((StaffApplication) getApplication()).getLsTimes().clear();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragments are restored: the first tab is added below, and a restored one would stand
		// beside it under the same tag.
		super.onCreate(null);
		setContentView(R.layout.staff_new_verp_view);
		chooseView = findViewById(R.id.staff_new_verp_choose_view);
		monthView = findViewById(R.id.staff_new_verp_month_view);
		chooseImage = (ImageView) findViewById(R.id.staff_new_verp_choose_image);
		monthImage = (ImageView) findViewById(R.id.staff_new_verp_month_image);
		chooseText = (TextView) findViewById(R.id.staff_new_verp_choose_txt);
		monthText = (TextView) findViewById(R.id.staff_new_verp_month_txt);
		chooseView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// The range tab is shown first.
		curFragmentTag = null;
		setTabSelection(getString(R.string.staff_verp_fg));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.staff_new_verp_choose_view:
			setTabSelection(getString(R.string.staff_verp_fg));
			break;
		case R.id.staff_new_verp_month_view:
			setTabSelection(getString(R.string.month_fg));
			break;
		default:
			break;
		}
	}

	public void setTabSelection(String tag) {
		chooseImage.setImageResource(R.drawable.cd_dd_verp_uncheck);
		monthImage.setImageResource(R.drawable.cd_tm_verp_uncheck);
		chooseText.setTextColor(Color.parseColor("#969696"));
		monthText.setTextColor(Color.parseColor("#969696"));
		if (TextUtils.equals(tag, getString(R.string.staff_verp_fg))) {
			chooseImage.setImageResource(R.drawable.cd_dd_verp_check);
			chooseText.setTextColor(Color.parseColor("#F6332F"));
		} else {
			monthImage.setImageResource(R.drawable.cd_tm_verp_check);
			monthText.setTextColor(Color.parseColor("#F6332F"));
		}
		switchFragment(tag);
	}

	/**
	 * Detaches the tab on screen and attaches, or first adds, the chosen one in one transaction.
	 * month_fg is MonthFragment's tag in SaleSearchActivity; here it shows NewMonthFragment.
	 */
	public void switchFragment(String tag) {
		if (!TextUtils.equals(tag, curFragmentTag)) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			if (curFragmentTag != null) {
				Fragment current = fragmentManager.findFragmentByTag(curFragmentTag);
				if (current != null && !current.isDetached()) {
					mFragmentTransaction.detach(current);
				}
			}
			Fragment f = fragmentManager.findFragmentByTag(tag);
			if (f == null) {
				f = TextUtils.equals(tag, getString(R.string.month_fg)) ? new NewMonthFragment()
						: BaseFragment.newInstance(getApplicationContext(), tag);
				mFragmentTransaction.add(R.id.staff_new_verp_content, f, tag);
			} else if (f.isDetached()) {
				mFragmentTransaction.attach(f);
			}
			curFragmentTag = tag;
			mFragmentTransaction.commit();
		}
	}
}
