/*
 * Shows one employee's sales figures for a month as a totals panel plus a horizontally scrollable
 * list with one row per entry. onCreateView reads the server address and the company and employee
 * IDs from the "staff_infos" preferences, binds the views and starts SearchMonthTask for the
 * current month. The back view finishes the activity. The other-month view opens a year-and-month
 * picker whose choice starts a new task. Each task sends its month to the server off the main
 * thread, then fills the totals through initTotal and the list through initDetail and
 * MonthAdapter. Fields such as strMonth, titleText, totalEmployeeVerp, adapter and clickTime are
 * shared by these callbacks.
 */
package com.galvafen.mobile.staff.view.activity.verp;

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
import com.galvafen.mobile.staff.view.scroll.HVListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthFragment extends BaseFragment {
	/**
	 * Seeds the picker's initial year, month and day; onCreateDialog replaces it each time it
	 * builds the dialog.
	 */
	private Calendar c = null;

	private static final int DATE_DIALOG = 0;

	private HVListView mListView;
	private MonthAdapter adapter = null;
	private TextView currentMonth, totalVerpText, totalCommText, appointText,
			loopText, amtCashText, amtCardText, projectText, productText,laoDongText;
	private ProgressBar progressBar;
	private View backView, otherMonthView;
	/**
	 * Month sent to the server. It starts as the first seven characters of Util.getCurrDate(), and
	 * each accepted pick overwrites it with the year, a dash and a two-digit month.
	 */
	private String strMonth = Util.getCurrDate().substring(0, 7);
	/**
	 * Totals of the last successful response. It stays null until then, and becomes an empty
	 * object when the response carries no totals.
	 */
	private ReportEmployeeVerp totalEmployeeVerp = null;
	/**
	 * Time in milliseconds of the last recorded click on a row's day view, shared by every row;
	 * see the listener in getView.
	 */
	private long clickTime = 0;
	/**
	 * Header title, replaced by the chosen month plus a suffix whenever a month is accepted.
	 */
	private String titleText = "本月业绩统计";
	private SharedPreferences sp = null;
	/**
	 * Base URL and IDs read in onCreateView. The defaults of an empty string and 0 are what the
	 * request sends if the preferences lack them.
	 */
	private String url_ip = "";
	private Long companyID = 0L;
	private Long employeeID = 0L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater
				.inflate(R.layout.staff_month_verp_view, container, false);

		// The preferences must be read before the task starts, because doInBackground builds its
		// request from these three fields.
		sp = this.getActivity().getSharedPreferences("staff_infos",
				Context.MODE_PRIVATE);
		url_ip = sp.getString("url", "");
		companyID = sp.getLong("companyID", 0L);
		employeeID = sp.getLong("employeeID", 0L);

		// Views are bound before setListener and the task run, since both write to them.
		findViewById(layout);
		setListener();
		SearchMonthTask monthTask = new SearchMonthTask();
		monthTask.execute(strMonth);

		return layout;
	}

	/**
	 * Binds every widget field and gives HVListView its header layout through mListHead. The
	 * progress bar is made visible here so it shows until the first task ends.
	 */
	private void findViewById(View view) {
		mListView = (HVListView) view.findViewById(android.R.id.list);
		mListView.mListHead = (LinearLayout) view
				.findViewById(R.id.staff_month_verp_header_view);
		currentMonth = (TextView) view.findViewById(R.id.staff_month_verp_title);
		backView = view.findViewById(R.id.staff_month_verp_back_view);
		otherMonthView = view
				.findViewById(R.id.staff_search_other_month_verp_view);

		totalVerpText = (TextView) view
				.findViewById(R.id.staff_month_verp_totalverp);
		totalCommText = (TextView) view
				.findViewById(R.id.staff_month_verp_totalcommsion);
		appointText = (TextView) view
				.findViewById(R.id.staff_month_verp_appoint);
		loopText = (TextView) view.findViewById(R.id.staff_month_verp_loop);
		amtCashText = (TextView) view
				.findViewById(R.id.staff_month_verp_totalcash);
		amtCardText = (TextView) view
				.findViewById(R.id.staff_month_verp_totalcard);
		projectText = (TextView) view
				.findViewById(R.id.staff_month_verp_totalproject);
		productText = (TextView) view
				.findViewById(R.id.staff_month_verp_totalproduct);
		laoDongText = (TextView) view.findViewById(R.id.staff_month_verp_totallaodong);
		progressBar = (ProgressBar) view
				.findViewById(R.id.staff_month_verp_progress);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		currentMonth.setText(titleText);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MonthFragment.this.getActivity().finish();
			}
		});
		otherMonthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown first so that its window's view tree holds the DatePicker
				// when findDatePicker searches it. The lookup reads the dialog field that
				// onCreateDialog has just set.
				MonthFragment.this.onCreateDialog(DATE_DIALOG).show();

				// Hide the day column of the date picker so only year and month can be chosen
				int SDKVersion = getSDKVersionNumber();
				DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow()
						.getDecorView());
				if (dp != null) {
					// Before Honeycomb the day spinner is the third child of the picker's first
					// child; above Ice Cream Sandwich it sits one level deeper. From Honeycomb
					// through Ice Cream Sandwich neither branch runs, and the day column stays
					// visible.
					if (SDKVersion < Build.VERSION_CODES.HONEYCOMB) {
						((ViewGroup) dp.getChildAt(0)).getChildAt(2)
								.setVisibility(View.GONE);
					}
					if (SDKVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						((ViewGroup) ((ViewGroup) dp.getChildAt(0))
								.getChildAt(0)).getChildAt(2).setVisibility(
								View.GONE);
					}
				}

			}
		});
	}

	/**
	 * Last dialog built by onCreateDialog; the other-month listener reads it right after creating
	 * it.
	 */
	private Dialog dialog;

	/**
	 * For DATE_DIALOG, builds a DatePickerDialog seeded with today's date; any other id gives
	 * null. The result is also kept in the dialog field.
	 */
	protected Dialog onCreateDialog(int id) {
		dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this.getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							Calendar c = Calendar.getInstance();

							// Picker months are zero-based. A later month of the current year, or
							// any later year, only shows a toast and sends no request.
							if ((year == c.get(Calendar.YEAR))
									&& (month > c.get(Calendar.MONTH))) {
								Toast.makeText(MonthFragment.this.getActivity(),
										"对不起，该月还没有数据统计", Toast.LENGTH_SHORT)
										.show();
							} else if (year > c.get(Calendar.YEAR)) {
								Toast.makeText(MonthFragment.this.getActivity(),
										"对不起，该月还没有数据统计", Toast.LENGTH_SHORT)
										.show();
							} else if (month < 9) {
								// Indices 0 to 8 are months 1 to 9 and need a leading zero, so
								// index 2 gives year + "-03"; in the next branch index 10 gives
								// year + "-11". Either way the title changes and a fresh task
								// fetches that month.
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
								Toast.makeText(MonthFragment.this.getActivity(),
										"对不起，选择查询失败!!!", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	/**
	 * Searches the view tree depth-first and returns the first DatePicker it meets, or null when
	 * group is null or holds none.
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

	/**
	 * Parses the string Build.VERSION.SDK into an int and returns 0 if it is not a number.
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return sdkVersion;
	}

	/**
	 * Fetches one month. doInBackground takes the month string as its only parameter and returns
	 * whatever HttpUploadUtil.getJSONDatas gives back; onPostExecute then runs on the main thread
	 * and updates the fragment's views.
	 */
	class SearchMonthTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The screen was left before the answer came; there is nothing left to show it in.
			if (getActivity() == null) {
				return;
			}
			// A null result shows the generic exception message, while a JSONException during
			// reading is only printed. In both cases the progress bar is still hidden at the end.
			if (result == null) {
				Toast.makeText(MonthFragment.this.getActivity(),
						MonthFragment.this.getActivity().getString(
								R.string.exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					int errorCode = result.getInt("errorCode");
					if (errorCode == 0) {
						List<ReportEmployeeVerp> datas = new ArrayList<ReportEmployeeVerp>();
						// org.json's getString turns a JSON null into the text "null", which is
						// why that string is checked along with a real null.
						String totalJson = result.getString("result");
						if (totalJson != null
								&& !"null".equalsIgnoreCase(totalJson)) {
							Gson totalGson = new Gson();
							totalEmployeeVerp = totalGson.fromJson(totalJson,
									ReportEmployeeVerp.class);
						} else {
							totalEmployeeVerp = new ReportEmployeeVerp();
						}

						// When resultSet is null, the list gets a single empty ReportEmployeeVerp
						// so one row still shows. Only an empty array reaches initDetail with size
						// 0.
						String detailJson = result.getString("resultSet");
						if (detailJson != null
								&& !"null".equalsIgnoreCase(detailJson)) {
							Gson detailGson = new Gson();
							Type listType = new TypeToken<LinkedList<ReportEmployeeVerp>>() {
							}.getType();

							LinkedList<ReportEmployeeVerp> lsEmployeeVerps = detailGson.fromJson(detailJson,
									listType);

							// Copies the parsed LinkedList into datas in the same order.
							for (Iterator<ReportEmployeeVerp> iterator = lsEmployeeVerps
									.iterator(); iterator.hasNext();) {
								ReportEmployeeVerp reportEmployeeVerp = iterator.next();

								datas.add(reportEmployeeVerp);
							}
						} else {
							ReportEmployeeVerp report = new ReportEmployeeVerp();
							datas.add(report);
						}

						// initDetail must run before setAdapter, because it builds the adapter
						// field that setAdapter receives.
						initTotal(totalEmployeeVerp);
						initDetail(datas);
						mListView.setAdapter(adapter);
					} else {
						// Any non-zero errorCode shows the server's errorMsg and leaves the
						// previous totals and list on screen.
						Toast.makeText(MonthFragment.this.getActivity(),
								result.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			// The request carries companyID and employeeID as decimal strings and the month
			// exactly as passed, normally the current strMonth.
			Map<String, String> data = new HashMap<String, String>();
			data.clear();

			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			data.put("month", params[0]);

			// The action path is appended to the stored base URL, and HttpUploadUtil.getJSONDatas
			// sends it together with the map.
			String path = url_ip + "/staffSelectMonthData_Ex.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);

			return jsonObject;

		}
	}

	/**
	 * Writes each total to its text view through String.valueOf; a null argument leaves the
	 * previous values on screen.
	 */
	protected void initTotal(ReportEmployeeVerp reportEmployeeVerp) {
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
			laoDongText.setText(String.valueOf(reportEmployeeVerp.getLaoDongVerp()));
		}
	}

	/**
	 * Warns on an empty list but still builds the adapter, so setting it in onPostExecute empties
	 * the list.
	 */
	protected void initDetail(List<ReportEmployeeVerp> datas) {
		if (datas.size() == 0) {
			Toast.makeText(this.getActivity(), "对不起,没有数据!", Toast.LENGTH_SHORT)
					.show();
		}

		adapter = new MonthAdapter(datas);

	}

	/**
	 * Adapter over the list it is given, using the position as the item id.
	 */
	class MonthAdapter extends BaseAdapter {
		List<ReportEmployeeVerp> datas;

		public MonthAdapter(List<ReportEmployeeVerp> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {

			return datas.size();
		}

		@Override
		public Object getItem(int position) {

			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are inflated once and reused through the ViewHolder stored in the view's tag. Each
		 * call rebinds the texts and the click listener to the entry at position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = MonthFragment.this.getActivity()
						.getLayoutInflater()
						.inflate(R.layout.staff_month_verp_item, null);
				vh.dateText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_date);
				vh.totalVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_total);
				vh.commVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_comm);
				vh.appointText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_appoint);
				vh.loopsText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_loops);
				vh.cashVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_cash);
				vh.cardVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_card);
				vh.projectVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_project);
				vh.productVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_product);
				vh.laodongVerpText = (TextView) convertView
						.findViewById(R.id.staff_month_verp_laodong);
				vh.searchEveryDayView = convertView
						.findViewById(R.id.staff_search_month_every_day);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.dateText.setText(datas.get(position).getLstUptDt());
			vh.totalVerpText.setText(String.valueOf(datas.get(position)
					.getTotalVerp()));
			vh.commVerpText.setText(String.valueOf(datas.get(position)
					.getTotalCommision()));
			vh.appointText.setText(String.valueOf(datas.get(position)
					.getAppointCount()));
			vh.loopsText.setText(String.valueOf(datas.get(position)
					.getLoopCount()));
			vh.cashVerpText.setText(String.valueOf(datas.get(position)
					.getTotalAmtCashVerp()));
			vh.cardVerpText.setText(String.valueOf(datas.get(position)
					.getTotalAmtCardVerp()));
			vh.projectVerpText.setText(String.valueOf(datas.get(position)
					.getProjectCashVerpOrder()));
			vh.productVerpText.setText(String.valueOf(datas.get(position)
					.getProductCashVerp()));
			vh.laodongVerpText.setText(String.valueOf(datas.get(position).getLaoDongVerp()));

			final int index = position;

			// A second click within two seconds opens the detail of that day
			vh.searchEveryDayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A first click, or one more than 2000 ms after the stored time, records the
					// time and shows a hint. A click inside that window opens
					// SearchSDDetailActivity with the row's getLstUptDt() as "strDate". Because
					// clickTime is shared and not reset after opening, the second click may land
					// on another row, and every further click within two seconds of the first also
					// opens.
					if (System.currentTimeMillis() - clickTime > 2000) {
						clickTime = System.currentTimeMillis();
						Toast.makeText(MonthFragment.this.getActivity(),
								"双击查看这天详细!", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setClass(MonthFragment.this.getActivity(),
								SearchSDDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("strDate",
								datas.get(index).getLstUptDt());
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			});

			// Keep the row's horizontal scroll in line with the header
			ViewGroup rootGroup = (ViewGroup) convertView;
			// Recycled rows keep their old scroll offset, so the row's second child is moved to
			// the header's current scrollX.
			View childView = rootGroup.getChildAt(1);
			int hscrollX = mListView.getHeadScrollX();
			if (childView.getScrollX() != hscrollX) {
				childView.scrollTo(mListView.getHeadScrollX(), 0);
			}
			return convertView;
		}
	}

	/**
	 * Holds the views of one inflated row, so getView skips findViewById when a row is reused.
	 */
	private class ViewHolder {
		TextView dateText, totalVerpText, commVerpText, appointText,
				loopsText, cashVerpText, cardVerpText, projectVerpText,
				productVerpText,laodongVerpText;
		View searchEveryDayView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this tab as current in the activity's static tag, which switchFragment compares
		// against.
		SaleSearchActivity.curFragmentTag = getString(R.string.month_fg);
	}
}
