package com.galvafen.mobile.staff.view.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.check.LMCheckFragment;
import com.galvafen.mobile.staff.view.activity.check.TMCheckFragment;
import com.galvafen.mobile.staff.view.activity.menu.MainFragment;
import com.galvafen.mobile.staff.view.activity.menu.MySelfCenterFragment;
import com.galvafen.mobile.staff.view.activity.menu.SetFragment;
import com.galvafen.mobile.staff.view.activity.newverp.ChooseSearchFragment;
import com.galvafen.mobile.staff.view.activity.verp.DateDetailFragment;
import com.galvafen.mobile.staff.view.activity.verp.DayFragment;
import com.galvafen.mobile.staff.view.activity.verp.MonthFragment;
import com.galvafen.mobile.staff.view.activity.verp.YDayDetailFragment;

/**
 * Base of every fragment.
 */
public class BaseFragment extends Fragment {

	/**
	 * Gives a new fragment for a tab tag (one of the *_fg strings), or null for an unknown tag.
	 * month_fg gives MonthFragment; NewVerpActivity shows NewMonthFragment under that tag itself.
	 */
	public static Fragment newInstance(Context context, String tag) {
		if (TextUtils.equals(tag, context.getString(R.string.main_fg))) {
			return new MainFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.set_fg))) {
			return new SetFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.center_fg))) {
			return new MySelfCenterFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.yd_fg))) {
			return new YDayDetailFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.day_fg))) {
			return new DayFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.dd_fg))) {
			return new DateDetailFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.month_fg))) {
			return new MonthFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.check_tm_fg))) {
			return new TMCheckFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.check_lm_fg))) {
			return new LMCheckFragment();
		} else if (TextUtils.equals(tag, context.getString(R.string.staff_verp_fg))) {
			return new ChooseSearchFragment();
		}
		return null;
	}
}
