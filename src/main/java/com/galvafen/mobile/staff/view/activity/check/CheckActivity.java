package com.galvafen.mobile.staff.view.activity.check;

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

/**
 * 考勤查询: this month's and last month's attendance, one tab each.
 */
public class CheckActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private View tmView, lmView;
	private ImageView tmImage, lmImage;
	private TextView tmText, lmText;
	private FragmentTransaction mFragmentTransaction;
	/**
	 * Tag of the tab on screen. The fragments set it in onResume, and switchFragment reads it to
	 * know what to detach.
	 */
	public static String curFragmentTag;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
		setContentView(R.layout.staff_check_view);
		tmView = findViewById(R.id.staff_check_tm_view);
		lmView = findViewById(R.id.staff_check_lm_view);
		tmImage = (ImageView) findViewById(R.id.staff_check_tm_image);
		lmImage = (ImageView) findViewById(R.id.staff_check_lm_image);
		tmText = (TextView) findViewById(R.id.staff_check_tm_txt);
		lmText = (TextView) findViewById(R.id.staff_check_lm_txt);
		tmView.setOnClickListener(this);
		lmView.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// This month is shown first.
		curFragmentTag = null;
		setTabSelection(getString(R.string.check_tm_fg));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.staff_check_tm_view:
			setTabSelection(getString(R.string.check_tm_fg));
			break;
		case R.id.staff_check_lm_view:
			setTabSelection(getString(R.string.check_lm_fg));
			break;
		default:
			break;
		}
	}

	public void setTabSelection(String tag) {
		tmImage.setImageResource(R.drawable.cd_tm_verp_uncheck);
		lmImage.setImageResource(R.drawable.cd_lm_verp_uncheck);
		tmText.setTextColor(Color.parseColor("#969696"));
		lmText.setTextColor(Color.parseColor("#969696"));
		if (TextUtils.equals(tag, getString(R.string.check_tm_fg))) {
			tmImage.setImageResource(R.drawable.cd_tm_verp_check);
			tmText.setTextColor(Color.parseColor("#F6332F"));
		} else {
			lmImage.setImageResource(R.drawable.cd_lm_verp_check);
			lmText.setTextColor(Color.parseColor("#F6332F"));
		}
		switchFragment(tag);
	}

	/**
	 * Detaches the tab on screen and attaches, or first adds, the chosen one in one transaction.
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
				mFragmentTransaction.add(R.id.staff_check_content, BaseFragment.newInstance(getApplicationContext(), tag), tag);
			} else if (f.isDetached()) {
				mFragmentTransaction.attach(f);
			}
			curFragmentTag = tag;
			mFragmentTransaction.commit();
		}
	}
}
