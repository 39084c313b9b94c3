/*
 * Hosts four tabs, each a fragment under its own string tag, in the staff_search_sale_content
 * container. onCreate adds the first tab, and each tab view's click calls setTabSelection, which
 * recolors the tab bar and calls switchFragment. switchFragment detaches the current tag's
 * fragment and attaches or adds the new one in a single transaction held in mFragmentTransaction.
 * commitTransactions then commits that transaction and clears the field. The static curFragmentTag
 * records which tab is shown, and MonthFragment also writes it in onResume.
 */
package com.galvafen.mobile.staff.view.activity.verp;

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
 * 销售单查询
 */
public class SaleSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private FragmentManager fragmentManager;
	private View ydView, dayView, ddView, monthView;
	private ImageView ydImage, dayImage, ddImage, monthImage;
	private TextView ydText, dayText, ddText, monthText;
	private YDayDetailFragment ydFragment;
	private DayFragment dayFragment;
	private DateDetailFragment ddFragment;
	private MonthFragment monthFragment;
	private FragmentTransaction mFragmentTransaction;
	/**
	 * Tag of the fragment on screen. It is static, so it outlives this activity instance;
	 * setCurrentFragment resets it.
	 */
	public static String curFragmentTag;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes the activity at once; repeats from a held key fall through
		// to the default handling.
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
		setContentView(R.layout.staff_search_sale_view);
		initViews();
		fragmentManager = getSupportFragmentManager();
		setCurrentFragment();
	}

	/**
	 * Marks the first tab as selected, adds its fragment under its tag and records that tag. The
	 * add happens only while ydFragment is null, so once per activity instance.
	 */
	private void setCurrentFragment() {
		mFragmentTransaction = fragmentManager.beginTransaction();

		ydImage.setImageResource(R.drawable.cd_yd_verp_check);
		ydText.setTextColor(Color.parseColor("#F6332F"));
		if (ydFragment == null) {
			ydFragment = new YDayDetailFragment();
			mFragmentTransaction.add(R.id.staff_search_sale_content, ydFragment,
					getString(R.string.yd_fg));
			commitTransactions();
		}
		curFragmentTag = getString(R.string.yd_fg);

	}

	protected void initViews() {
		ydView = findViewById(R.id.staff_search_yd_sale_view);
		dayView = findViewById(R.id.staff_search_day_sale_view);
		ddView = findViewById(R.id.staff_search_dd_sale_view);
		monthView = findViewById(R.id.staff_search_month_sale_view);

		ydText = (TextView) findViewById(R.id.staff_search_yd_sale_txt);
		dayText = (TextView) findViewById(R.id.staff_search_day_sale_txt);
		ddText = (TextView) findViewById(R.id.staff_search_dd_sale_txt);
		monthText = (TextView) findViewById(R.id.staff_search_month_sale_txt);

		ydImage = (ImageView) findViewById(R.id.staff_search_yd_sale_image);
		dayImage = (ImageView) findViewById(R.id.staff_search_day_sale_image);
		ddImage = (ImageView) findViewById(R.id.staff_search_dd_sale_image);
		monthImage = (ImageView) findViewById(R.id.staff_search_month_sale_image);

		ydView.setOnClickListener(this);
		dayView.setOnClickListener(this);
		ddView.setOnClickListener(this);
		monthView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.staff_search_yd_sale_view:
			setTabSelection(getString(R.string.yd_fg));
			break;
		case R.id.staff_search_day_sale_view:
			setTabSelection(getString(R.string.day_fg));
			break;
		case R.id.staff_search_dd_sale_view:
			setTabSelection(getString(R.string.dd_fg));
			break;
		case R.id.staff_search_month_sale_view:
			setTabSelection(getString(R.string.month_fg));
			break;
		default:
			break;
		}
	}

	/**
	 * Unmarks every tab, marks the chosen one and opens a transaction before switching.
	 */
	public void setTabSelection(String tag) {
		clearSelection();
		mFragmentTransaction = fragmentManager.beginTransaction();
		if (TextUtils.equals(tag, getString(R.string.yd_fg))) {
			ydImage.setImageResource(R.drawable.cd_yd_verp_check);
			ydText.setTextColor(Color.parseColor("#F6332F"));
			if (ydFragment == null) {
				ydFragment = new YDayDetailFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.day_fg))) {
			dayImage.setImageResource(R.drawable.cd_lm_verp_check);
			dayText.setTextColor(Color.parseColor("#F6332F"));
			if (dayFragment == null) {
				dayFragment = new DayFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.dd_fg))) {
			ddImage.setImageResource(R.drawable.cd_dd_verp_check);
			ddText.setTextColor(Color.parseColor("#F6332F"));
			if (ddFragment == null) {
				ddFragment = new DateDetailFragment();
			}
		} else if (TextUtils.equals(tag, getString(R.string.month_fg))) {
			monthImage.setImageResource(R.drawable.cd_tm_verp_check);
			monthText.setTextColor(Color.parseColor("#F6332F"));
			if (monthFragment == null) {
				monthFragment = new MonthFragment();
			}
		}
		switchFragment(tag);
	}

	/**
	 * Commits only a transaction that holds operations, then clears the field so that
	 * ensureTransaction opens a new one next time.
	 */
	private void commitTransactions() {
		if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
			mFragmentTransaction.commit();
			mFragmentTransaction = null;
		}
	}

	public void switchFragment(String tag) {
		// Re-selecting the current tab does nothing, and the transaction opened in setTabSelection
		// stays in the field for the next switch.
		if (!TextUtils.equals(tag, curFragmentTag)) {
			if (curFragmentTag != null) {
				// Detaching keeps the fragment in the manager under its tag, so getFragment finds
				// it again later and attaching rebuilds its view.
				detachFragment(getFragment(curFragmentTag));
			}

			attachFragment(R.id.staff_search_sale_content, getFragment(tag),
					tag);
			curFragmentTag = tag;
			commitTransactions();
		}
	}

	/**
	 * Skips null fragments and ones already detached.
	 */
	private void detachFragment(Fragment f) {
		if (f != null && !f.isDetached()) {
			ensureTransaction();
			mFragmentTransaction.detach(f);
		}

	}

	/**
	 * Opens a transaction with a fade transition only when none is pending.
	 */
	private FragmentTransaction ensureTransaction() {
		if (mFragmentTransaction == null) {
			mFragmentTransaction = fragmentManager.beginTransaction();
			mFragmentTransaction.setTransition(
					FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		return mFragmentTransaction;
	}

	/**
	 * A detached fragment is reattached and one never added is added under tag. One already added
	 * and attached is left as it is.
	 */
	private void attachFragment(int layout, Fragment f, String tag) {
		if (f != null) {
			if (f.isDetached()) {
				ensureTransaction();
				mFragmentTransaction.attach(f);
			} else if (!f.isAdded()) {
				ensureTransaction();
				mFragmentTransaction.add(layout, f, tag);
			}
		}
	}

	/**
	 * Looks the tag up in the fragment manager and otherwise asks BaseFragment.newInstance for a
	 * fragment for that tag.
	 */
	private Fragment getFragment(String tag) {
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f == null) {
			f = BaseFragment.newInstance(getApplicationContext(), tag);
		}
		return f;
	}

	/**
	 * Resets every tab to its unchecked image and gray text.
	 */
	private void clearSelection() {
		ydImage.setImageResource(R.drawable.cd_yd_verp_uncheck);
		dayImage.setImageResource(R.drawable.cd_lm_verp_uncheck);
		ddImage.setImageResource(R.drawable.cd_dd_verp_uncheck);
		monthImage.setImageResource(R.drawable.cd_tm_verp_uncheck);
		ydText.setTextColor(Color.parseColor("#969696"));
		dayText.setTextColor(Color.parseColor("#969696"));
		ddText.setTextColor(Color.parseColor("#969696"));
		monthText.setTextColor(Color.parseColor("#969696"));
	}

}
