/*
 * Shows one employee's performance figures for one month: a set of totals and a horizontally
 * scrollable list with one row per day. On creation it reads the server address and the company
 * and employee ids from the "staff_infos" preferences, then starts a SearchMonthTask for the month
 * given by the first seven characters of Util.getCurrDate(). A date picker lets the user choose
 * another past month, which rebuilds the month string and starts a new task. Each task queries the
 * server off the UI thread, then on the UI thread fills the totals, builds a new MonthAdapter and
 * hides the progress bar.
 */
package com.galvafen.mobile.staff.view.activity.newverp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.ReportEmployeeVerp;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.util.Util;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.activity.StaffApplication;
import com.galvafen.mobile.staff.view.activity.verp.SearchSDDetailActivity;
import com.galvafen.mobile.staff.view.scroll.HVListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMonthFragment extends BaseFragment {

	/**
	 * Id passed to onCreateDialog; it is the only id for which a dialog is built.
	 */
	private static final int DATE_DIALOG = 0;
	/**
	 * Set by onCreateDialog; the month button's listener reads it right after show() to find the
	 * DatePicker inside the dialog's window.
	 */
	private Dialog dialog;
	private Calendar c = null;
	private MonthAdapter adapter = null;

	private HVListView mListView;
	private View otherMonthView;
	private View backView;
	private TextView currentMonth;
	/**
	 * Month string sent to the server; the date picker replaces it with the year, a dash and a
	 * two-digit month.
	 */
	private String strMonth = Util.getCurrDate().substring(0, 7);
	private TextView totalVerpText, totalCommText, appointText, loopText,
			amtCashText, amtCardText, projectText, productText, laoDongText;
	private ReportEmployeeVerp totalEmployeeVerp = null;
	private ProgressBar progressBar;

	/**
	 * Time of the last single tap on any row's day view; all rows share it, so a tap on one row
	 * followed within two seconds by a tap on another opens the second row's date.
	 */
	private long clickTime = 0;
	private String titleText = "本月业绩统计";

	private StaffApplication app = null;
	private SharedPreferences sp = null;
	/**
	 * These three stay "", 0 and 0 until onCreateView reads the preferences, and keep those values
	 * when the keys are absent.
	 */
	private String url_ip = "";
	private Long companyID = 0l;
	private Long employeeID = 0l;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.staff_month_verp_view,
				container, false);

		// Preferences must be read before the task starts, because doInBackground builds its
		// request from url_ip, companyID and employeeID.
		sp = getActivity().getSharedPreferences("staff_infos",
				Context.MODE_PRIVATE);

		app = (StaffApplication) getActivity().getApplication();
		url_ip = sp.getString("url", "");
		companyID = sp.getLong("companyID", 0l);
		employeeID = sp.getLong("employeeID", 0l);

		// Views are looked up before setListener and before the task, since both use these fields
		// and onPostExecute writes into them.
		findViewById(layout);
		setListener();

		SearchMonthTask monthTask = new SearchMonthTask();
		monthTask.execute(strMonth);
		return layout;
	}

	private void findViewById(View layout) {

		mListView = (HVListView) layout.findViewById(android.R.id.list);
		// getView later reads getHeadScrollX from the list to line each row up with this header.
		mListView.mListHead = (LinearLayout) layout
				.findViewById(R.id.staff_month_verp_header_view);

		currentMonth = (TextView) layout
				.findViewById(R.id.staff_month_verp_title);
		backView = layout.findViewById(R.id.staff_month_verp_back_view);
		otherMonthView = layout
				.findViewById(R.id.staff_search_other_month_verp_view);

		totalVerpText = (TextView) layout
				.findViewById(R.id.staff_month_verp_totalverp);
		totalCommText = (TextView) layout
				.findViewById(R.id.staff_month_verp_totalcommsion);
		appointText = (TextView) layout
				.findViewById(R.id.staff_month_verp_appoint);
		loopText = (TextView) layout.findViewById(R.id.staff_month_verp_loop);
		amtCashText = (TextView) layout
				.findViewById(R.id.staff_month_verp_totalcash);
		amtCardText = (TextView) layout
				.findViewById(R.id.staff_month_verp_totalcard);
		projectText = (TextView) layout
				.findViewById(R.id.staff_month_verp_totalproject);
		productText = (TextView) layout
				.findViewById(R.id.staff_month_verp_totalproduct);
		laoDongText = (TextView) layout
				.findViewById(R.id.staff_month_verp_totallaodong);

		progressBar = (ProgressBar) layout
				.findViewById(R.id.staff_month_verp_progress);
		// Stays visible until the first task's onPostExecute hides it.
		progressBar.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		currentMonth.setText(titleText);

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button clears the application's getLsTimes list before finishing the
				// activity.
				app.getLsTimes().clear();
				getActivity().finish();
			}
		});

		otherMonthView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// show() runs first, then the picker is searched for through the dialog field that
				// onCreateDialog has just set.
				onCreateDialog(DATE_DIALOG).show();

				// hide the day column of the date picker so only year and month can be chosen
				int SDKVersion = getSDKVersionNumber();
				DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow()
						.getDecorView());
				if (dp != null) {
					// Below Honeycomb the day column is the third child of the picker's first
					// child; above Ice Cream Sandwich it sits one level deeper. Versions from
					// Honeycomb through Ice Cream Sandwich keep the day column.
					if (SDKVersion < Build.VERSION_CODES.HONEYCOMB) {
						((ViewGroup) dp.getChildAt(0))
								.getChildAt(2).setVisibility(View.GONE);
					}
					if (SDKVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						((ViewGroup) ((ViewGroup) dp
								.getChildAt(0)).getChildAt(0)).getChildAt(2)
								.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	protected Dialog onCreateDialog(int id) {
		// Cleared first so that any id other than DATE_DIALOG returns null.
		dialog = null;

		switch (id) {
		case DATE_DIALOG:

			c = Calendar.getInstance();
			dialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {

							// A fresh Calendar taken when the date is chosen, separate from the
							// field c that seeded the picker.
							Calendar c = Calendar.getInstance();
							// A later month of the current year, or any later year, is refused
							// with a toast and no query. For example, if now is month index 4,
							// choosing index 5 of this year is refused, while index 4 or earlier
							// queries.
							if (year == c.get(Calendar.YEAR)
									&& month > c.get(Calendar.MONTH)) {
								Toast.makeText(
										getActivity(),
										"对不起，该月还没有数据统计",
										Toast.LENGTH_SHORT).show();
							} else if (year > c.get(Calendar.YEAR)) {
								Toast.makeText(
										getActivity(),
										"对不起，该月还没有数据统计",
										Toast.LENGTH_SHORT).show();
							} else if (month < 9) {
								progressBar.setVisibility(View.VISIBLE);
								strMonth = year + "-0" + (month + 1);
								titleText = strMonth + "业绩";
								currentMonth.setText(titleText);

								SearchMonthTask monthTask = new SearchMonthTask();
								monthTask.execute(strMonth);
							} else if (month >= 9) {
								progressBar.setVisibility(View.VISIBLE);
								strMonth = year + "-" + (month + 1);
								titleText = strMonth + "业绩";
								currentMonth.setText(titleText);

								SearchMonthTask monthTask = new SearchMonthTask();
								monthTask.execute(strMonth);

							} else {
								Toast.makeText(
										getActivity(),
										"对不起，选择查询失败!!!",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Depth-first search of the view tree; returns the first DatePicker found, or null when there
	 * is none or the group is null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {

			// Parses the SDK level from its string form; a value that is not a number gives 0,
			// which the month listener treats as below Honeycomb.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);

		} catch (NumberFormatException e) {
			sdkVersion = 0;

		}
		return sdkVersion;
	}

	protected void initTotal(ReportEmployeeVerp reportEmployeeVerp) {

		// A null report leaves the totals from the previous query on screen.
		if (reportEmployeeVerp != null) {
			totalVerpText.setText(String.valueOf(reportEmployeeVerp
					.getTotalVerp()));
			totalCommText.setText(String.valueOf(reportEmployeeVerp
					.getTotalCommision()));
			appointText.setText(String.valueOf(reportEmployeeVerp
					.getAppointCount()));
			loopText.setText(String.valueOf(reportEmployeeVerp.getLoopCount()));
			amtCashText.setText(String.valueOf(reportEmployeeVerp
					.getTotalAmtCashVerp()));
			amtCardText.setText(String.valueOf(reportEmployeeVerp
					.getTotalAmtCardVerp()));
			projectText.setText(String.valueOf(reportEmployeeVerp
					.getProjectCashVerpOrder()));
			productText.setText(String.valueOf(reportEmployeeVerp
					.getProductCashVerp()));
			laoDongText.setText(String.valueOf(reportEmployeeVerp
					.getLaoDongVerp()));
		}
	}

	protected void initDetail(List<ReportEmployeeVerp> datas) {
		// An empty list still gets an adapter, so the previous rows are replaced by none.
		if (datas.size() == 0) {

			Toast.makeText(getActivity(), "对不起,没有数据!",
					Toast.LENGTH_SHORT).show();
		}
		// Only stored here; onPostExecute sets it on the list straight after this call.
		adapter = new MonthAdapter(datas);

	}

	/**
	 * Keeps the list it is given and reads it directly; each item id is simply its position.
	 */
	class MonthAdapter extends BaseAdapter {

		List<ReportEmployeeVerp> datas;

		public MonthAdapter(List<ReportEmployeeVerp> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return this.datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder mHolder;

			// A new row inflates its layout and caches its views in a ViewHolder tag; a recycled
			// row reuses the tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.staff_month_verp_item, null);

				mHolder.dateText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_date);
				mHolder.totalVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_total);
				mHolder.commVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_comm);
				mHolder.appointText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_appoint);
				mHolder.loopsText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_loops);
				mHolder.cashVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_cash);
				mHolder.cardVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_card);
				mHolder.projectVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_project);
				mHolder.productVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_product);
				mHolder.laodongVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_laodong);

				mHolder.searchEveryDayView = convertView
						.findViewById(R.id.staff_search_month_every_day);

				convertView.setTag(mHolder);

			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			mHolder.dateText.setText(datas.get(position).getLstUptDt());
			mHolder.totalVerpText.setText(String.valueOf(datas.get(position)
					.getTotalVerp()));
			mHolder.commVerpText.setText(String.valueOf(datas.get(position)
					.getTotalCommision()));
			mHolder.appointText.setText(String.valueOf(datas.get(position)
					.getAppointCount()));
			mHolder.loopsText.setText(String.valueOf(datas.get(position)
					.getLoopCount()));
			mHolder.cashVerpText.setText(String.valueOf(datas.get(position)
					.getTotalAmtCashVerp()));
			mHolder.cardVerpText.setText(String.valueOf(datas.get(position)
					.getTotalAmtCardVerp()));
			mHolder.projectVerpText.setText(String.valueOf(datas.get(position)
					.getProjectCashVerpOrder()));
			mHolder.productVerpText.setText(String.valueOf(datas.get(position)
					.getProductCashVerp()));
			mHolder.laodongVerpText.setText(String.valueOf(datas.get(position)
					.getLaoDongVerp()));

			// a second click within two seconds opens the day's detail
			mHolder.searchEveryDayView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							// A first tap at time t stores t and shows a hint; a tap at t+1500
							// opens the detail, while a tap at t+2500 stores a new time and shows
							// the hint again. clickTime is not reset on opening, so another tap
							// before t+2000 opens it again.
							if (System.currentTimeMillis() - clickTime > 2000) {
								clickTime = System.currentTimeMillis();
								Toast.makeText(getActivity(),
										"双击查看这天详细!",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										SearchSDDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("strDate", datas.get(position)
										.getLstUptDt());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

			// The row's second child is its scrolling part; it is moved to the header's horizontal
			// offset so a recycled row does not keep an old scroll position.
			View child = ((ViewGroup) convertView).getChildAt(1);
			int head = mListView.getHeadScrollX();
			if (child.getScrollX() != head) {
				child.scrollTo(mListView.getHeadScrollX(), 0);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's views so getView does not look them up again on reuse.
	 */
	private class ViewHolder {

		TextView dateText;
		TextView totalVerpText;
		TextView commVerpText;
		TextView appointText;
		TextView loopsText;
		TextView cashVerpText;
		TextView cardVerpText;
		TextView projectVerpText;
		TextView productVerpText;
		TextView laodongVerpText;

		View searchEveryDayView;
	}

	class SearchMonthTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The screen was left before the answer came; there is nothing left to show it in.
			if (getActivity() == null) {
				return;
			}
			// A null result from HttpUploadUtil.getJSONDatas shows the generic exception message.
			if (result == null) {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.exception),
						Toast.LENGTH_SHORT).show();
			} else {

				try {
					// Only errorCode 0 is success; any other code shows the server's errorMsg.
					if (0 == result.getInt("errorCode")) {

						List<ReportEmployeeVerp> datas = new ArrayList<ReportEmployeeVerp>();
						String totalJson = result.getString("result");
						// The text "null" is treated like absent totals and gives an empty
						// ReportEmployeeVerp, so initTotal never receives null from here.
						if (totalJson != null && !"null".equalsIgnoreCase(totalJson)) {
							Gson totalGson = new Gson();
							totalEmployeeVerp = totalGson.fromJson(
									totalJson, ReportEmployeeVerp.class);
						} else {
							totalEmployeeVerp = new ReportEmployeeVerp();
						}

						String detailJson = result.getString("resultSet");
						// Without a detail list a single blank row is shown, so the no-data toast
						// in initDetail appears only when the server sends an empty array.
						if (detailJson != null && !"null".equalsIgnoreCase(detailJson)) {
							Gson detailGson = new Gson();
							Type listType = new TypeToken<LinkedList<ReportEmployeeVerp>>() {
							}.getType();

							LinkedList<ReportEmployeeVerp> lsEmployeeVerps = detailGson
									.fromJson(detailJson, listType);

							for (ReportEmployeeVerp reportEmployeeVerp : lsEmployeeVerps) {
								datas.add(reportEmployeeVerp);
							}
						} else {
							ReportEmployeeVerp report = new ReportEmployeeVerp();
							datas.add(report);
						}

						// Totals first, then the adapter is built and attached to the list.
						initTotal(totalEmployeeVerp);
						initDetail(datas);
						mListView.setAdapter(adapter);

					} else {
						Toast.makeText(getActivity(),
								result.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed answer is only printed; the progress bar is still hidden below.
					e.printStackTrace();
				}
			}
			// Reached on every path once the fragment is attached, whether the query succeeded or
			// failed.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			// Request parameters: both ids as decimal strings and the month passed to execute.
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			data.put("month", params[0]);
			String path = url_ip + "/staffSelectMonthData_Ex.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);

			return jsonObject;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this fragment's tag string in NewVerpActivity.curFragmentTag each time it
		// resumes.
		NewVerpActivity.curFragmentTag = getString(R.string.month_fg);
	}

}
