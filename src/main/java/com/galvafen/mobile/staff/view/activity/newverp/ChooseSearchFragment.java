/*
 * Shows one employee's performance report for a date and time range the user picks. onCreateView
 * reads the server address and employee ID from the "staff_infos" preferences, binds the views and
 * calls setListener. If the application's shared time map already holds all four range keys,
 * setListener starts the query at once. Otherwise ChooseTimeDialog collects dates through
 * DatePickerDialog and times through TimeDialog subclasses, checks the order, saves the range in
 * that map and in the fragment's fields, then runs ChooseVerpTask. The task fetches JSON off the
 * UI thread, and onPostExecute parses the totals and detail rows with Gson, fills the summary
 * views and puts a new ChooseAdapter on the HVListView.
 */
package com.galvafen.mobile.staff.view.activity.newverp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.MobileEmployeeDetailVerpInfoVo;
import com.galvafen.mobile.staff.entity.ReportEmployeeVerp;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.activity.StaffApplication;
import com.galvafen.mobile.staff.view.dialog.TimeDialog;
import com.galvafen.mobile.staff.view.scroll.HVListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版业绩查询 --自选时间段
 *
 */
public class ChooseSearchFragment extends BaseFragment {
	// 标题栏
	private View backView;
	/**
	 * Heading text for the range being shown; it is written both when a saved range is restored
	 * and when the dialog is confirmed.
	 */
	private TextView currChooseTimeTxt;// 当前选择的时间段
	private ProgressBar progressBar = null;// 异步进度条

	// 按钮
	private View chooseView = null;// 时间段选择按钮

	// 列表
	private HVListView mListView = null;// 明细列表
	/**
	 * Rebuilt by initDetail after every successful query and only then handed to mListView.
	 */
	private ChooseAdapter adapter = null;// 明细adapter
	private TextView totalCommView;// 提成总额
	private TextView totalVerpView;// 总业绩
	private TextView countCustomerView;// 预约单服务人数
	private TextView countLoopView;// 回头客人数

	/**
	 * Replaced on each successful response; an empty instance is used when the server sends no
	 * report.
	 */
	private ReportEmployeeVerp reportEmployeeVerp = null;// 封装所有报表
	/**
	 * Its getLsTimes() map carries the chosen range between openings of this screen until the back
	 * button clears it.
	 */
	private StaffApplication app = null;// 获取全局变量
	private SharedPreferences sp = null;// 配置文件

	private String url_ip = "";// 访问的地址
	/**
	 * Sent to the server as a string; it is 0 when the preference was never stored.
	 */
	private Long employeeID = 0L;// 员工ID

	// 日期时间段
	private String fromDate;
	/**
	 * Together with fromDate, these hold the current range: dates as zero-padded "yyyy-MM-dd",
	 * times as picked from the TimeDialog list. The dialog, the time pickers and the restore path
	 * write them, and doInBackground reads them.
	 */
	private String endDate;
	private String fromTime;
	private String endTime;
	private TextView totalcashView;// 总现金
	private TextView totalcardView;// 总刷卡
	private TextView totalprojectView;// 服务项目总额
	private TextView totalproductView;// 产品消费总额
	private TextView totallaodongView;// 代表劳动业绩总结

	/**
	 * The order matters: sp and app must be set before setListener, because setListener reads
	 * app.getLsTimes() and may start a task that uses url_ip and employeeID.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.staff_search_by_choose_view,
				container, false);
		sp = getActivity().getSharedPreferences("staff_infos",
				Context.MODE_PRIVATE);
		app = (StaffApplication) getActivity().getApplication();

		url_ip = sp.getString("url", "");
		employeeID = sp.getLong("employeeID", 0L);
		findViewById(layout);
		setListener();
		return layout;
	}

	/**
	 * 初始化控件ID
	 * 
	 * @param layout
	 */
	private void findViewById(View layout) {
		// Every view comes from the inflated layout, so this must run before setListener attaches
		// listeners to them.
		currChooseTimeTxt = (TextView) layout
				.findViewById(R.id.staff_curr_choose_time_txt);
		chooseView = layout
				.findViewById(R.id.staff_search_search_choose_view);
		backView = layout
				.findViewById(R.id.staff_search_search_choose_back_view);
		mListView = (HVListView) layout.findViewById(android.R.id.list);
		// Gives the list its header row; getView later reads mListView.getHeadScrollX() so each
		// row matches the header's horizontal offset.
		mListView.mListHead = (LinearLayout) layout
				.findViewById(R.id.staff_search_search_choose_header_view);
		totalCommView = (TextView) layout
				.findViewById(R.id.staff_search_search_choose_totalcommsion);
		totalVerpView = (TextView) layout
				.findViewById(R.id.staff_search_search_choose_totalverp);
		countCustomerView = (TextView) layout
				.findViewById(R.id.staff_search_search_choose_appoint);
		countLoopView = (TextView) layout
				.findViewById(R.id.staff_search_search_choose_loop);
		progressBar = (ProgressBar) layout
				.findViewById(R.id.staff_search_search_choose_progress);
		totalcashView = (TextView) layout
				.findViewById(R.id.staff_date_verp_totalcash);
		totalcardView = (TextView) layout
				.findViewById(R.id.staff_date_verp_totalcard);
		totalprojectView = (TextView) layout
				.findViewById(R.id.staff_date_verp_totalproject);
		totalproductView = (TextView) layout
				.findViewById(R.id.staff_date_verp_totalproduct);
		totallaodongView = (TextView) layout
				.findViewById(R.id.staff_date_verp_totallaodong);
	}

	/**
	 *按钮监听
	 */
	private void setListener() {
		// 返回按钮
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the shared range stops the next opening of this screen from rerunning
				// the old query automatically.
				app.getLsTimes().clear();
				getActivity().finish();
			}
		});

		// 选择时间段按钮
		chooseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh dialog per click, so its fields always start again from today and 00:00
				// rather than the last choice.
				ChooseTimeDialog dialog = new ChooseTimeDialog(getActivity(),
						R.style.dialog);
				dialog.show();
			}
		});

		// Restore path: only when all four keys are present, which happens after an earlier
		// confirm, is the query run without the dialog. If any key is missing the screen waits for
		// the user.
		Map<String, String> timeMap = app.getLsTimes();
		if (timeMap.get("fromDate") != null && timeMap.get("endDate") != null
				&& timeMap.get("fromTime") != null
				&& timeMap.get("endTime") != null) {
			fromDate = timeMap.get("fromDate");
			endDate = timeMap.get("endDate");
			fromTime = timeMap.get("fromTime");
			endTime = timeMap.get("endTime");
			currChooseTimeTxt.setText(fromDate + " " + fromTime + " 到 "
					+ endDate + " " + endTime + " 的业绩");
			// Shown before the task starts; onPostExecute hides it again unless the fragment has
			// lost its activity.
			progressBar.setVisibility(View.VISIBLE);
			ChooseVerpTask task = new ChooseVerpTask();
			task.execute();
		}
	}

	/**
	 * 组织各个员工明细数据
	 * 
	 * @param datas
	 */
	public void initDetail(List<MobileEmployeeDetailVerpInfoVo> datas) {
		// Only builds the adapter; the caller must still set it on the list, as onPostExecute
		// does.
		adapter = new ChooseAdapter(datas);
	}

	/**
	 * 展示统计详细数据
	 * 
	 * @param reportEmployeeVerp
	 */
	public void initTotal(ReportEmployeeVerp reportEmployeeVerp) {
		// A null report leaves whatever totals were shown before.
		if (reportEmployeeVerp != null) {
			totalVerpView.setText(String.valueOf(reportEmployeeVerp
					.getTotalVerp()));
			totalCommView.setText(String.valueOf(reportEmployeeVerp
					.getTotalCommision()));
			countCustomerView.setText(String.valueOf(reportEmployeeVerp
					.getAppointCount()));
			countLoopView.setText(String.valueOf(reportEmployeeVerp
					.getLoopCount()));
			totalcashView.setText(reportEmployeeVerp.getTotalAmtCashVerp()
					.toString());
			totalcardView.setText(reportEmployeeVerp.getTotalAmtCardVerp()
					.toString());
			totalprojectView.setText(reportEmployeeVerp.getTotalProjectVerp()
					.toString());
			totalproductView.setText(reportEmployeeVerp.getTotalProductVerp()
					.toString());
			totallaodongView.setText(reportEmployeeVerp.getLaoDongVerp()
					.toString());
		}
	}

	/**
	 * One row per detail record. The list is held by reference, and item IDs are simply positions.
	 */
	class ChooseAdapter extends BaseAdapter {

		List<MobileEmployeeDetailVerpInfoVo> datas;

		public ChooseAdapter(List<MobileEmployeeDetailVerpInfoVo> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// onPostExecute always passes a new list, possibly empty, in which case the table
			// shows no rows.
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

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// ViewHolder pattern: the eight TextViews are looked up once per inflated row and
			// cached in the view's tag for recycled rows.
			ViewHolder vh = null;
			if (view == null) {
				vh = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.staff_choose_date_detail_item, null);
				vh.subjectTextView = (TextView) view
						.findViewById(R.id.staff_choose_detail_subject_item);
				vh.typeTextView = (TextView) view
						.findViewById(R.id.staff_choose_detail_type_item);
				vh.countTextView = (TextView) view
						.findViewById(R.id.staff_choose_detail_count_item);
				vh.payWayTextView = (TextView) view
						.findViewById(R.id.staff_choose_detail_payway_item);
				vh.amtTextView = (TextView) view
						.findViewById(R.id.staff_choose_detail_amt_item);
				vh.verpTextView = (TextView) view
						.findViewById(R.id.staff_choose_detail_verp_item);
				vh.commitTextView = (TextView) view
						.findViewById(R.id.staff_choose_detail_commit_item);
				vh.billDateText = (TextView) view
						.findViewById(R.id.staff_choose_detail_billdate_item);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			MobileEmployeeDetailVerpInfoVo verpInfoVo = datas.get(position);
			// A null entry skips the text updates, so a recycled row would keep its previous
			// content.
			if (verpInfoVo != null) {
				// For a "yyyy-MM-dd..." bill date, characters 5 to 10 are "MM-dd", shown in front
				// of the input time. A shorter date shows nothing, also on a reused row.
				if (verpInfoVo.getBillDate().length() >= 10) {
					vh.billDateText.setText(verpInfoVo.getBillDate()
							.substring(5, 10)
							+ " "
							+ verpInfoVo.getInputTm());
				} else {
					vh.billDateText.setText("");
				}
				vh.subjectTextView.setText(datas.get(position).getProjectName());
				vh.typeTextView.setText(datas.get(position).getServerType());
				vh.countTextView.setText(String.valueOf(datas.get(position)
						.getCount()));
				vh.payWayTextView
						.setText(datas.get(position).getPayWayName());
				vh.amtTextView.setText(String.valueOf(datas.get(position)
						.getAmt()));
				vh.verpTextView.setText(String.valueOf(datas.get(position)
						.getVerp()));
				vh.commitTextView.setText(String.valueOf(datas.get(position)
						.getCommt()));
			}
			// 联动监听
			// 设置滚动，当listview移动时，滚动头部
			View child = ((ViewGroup) view).getChildAt(1);
			// The row's second child is moved to the header's current horizontal offset. For
			// example, with the header scrolled to 120 and a recycled row at 0, the row jumps to
			// 120, so rows appearing during a scroll line up with the header columns.
			int head = mListView.getHeadScrollX();
			if (child.getScrollX() != head) {
				child.scrollTo(mListView.getHeadScrollX(), 0);
			}
			return view;
		}

		private class ViewHolder {

			TextView subjectTextView;
			TextView typeTextView;
			TextView countTextView;
			TextView payWayTextView;
			TextView amtTextView;
			TextView verpTextView;
			TextView commitTextView;
			TextView billDateText;

		}
	}

	/**
	 * 自定义选择查询时间段的对话框
	 * 
	 */
	private class ChooseTimeDialog extends Dialog {

		/**
		 * The text of these four views is what the confirm button reads. The pickers write into
		 * them.
		 */
		private TextView startDateTxt;// 开始日期
		private TextView endDateTxt;// 结束日期
		private Button chooseBtn;// 立即查询按钮
		private TextView startTimeTxt;// 开始时间
		private TextView endTimeTxt;// 结束时间
		/**
		 * The only ID the two date getters handle; any other ID makes them return null.
		 */
		private static final int DATE_DIALOG = 0;

		private Calendar c = null;
		/**
		 * Shared by both getters and overwritten on each call.
		 */
		private Dialog dialog;

		public ChooseTimeDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			setContentView(R.layout.staff_choose_time_view);
			// 获取构件
			startDateTxt = (TextView) findViewById(R.id.staff_choose_start_date_txt);
			endDateTxt = (TextView) findViewById(R.id.staff_choose_end_date_txt);
			chooseBtn = (Button) findViewById(R.id.staff_choose_time_btn);
			startTimeTxt = (TextView) findViewById(R.id.staff_choose_start_time_txt);
			endTimeTxt = (TextView) findViewById(R.id.staff_choose_end_time_txt);

			// Defaults are today for both dates and 00:00 for both times. Confirming unchanged
			// queries a zero-length range, which passes the checks because equal strings compare
			// as 0, not below it.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			startDateTxt.setText(df.format(calendar.getTime()));
			endDateTxt.setText(df.format(calendar.getTime()));
			startTimeTxt.setText("00:00");
			endTimeTxt.setText("00:00");

			// 开始日期
			startDateTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getStartTimeDialog(DATE_DIALOG).show();
				}
			});
			// 结束日期
			endDateTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getEndTimeDialog(DATE_DIALOG).show();
				}
			});
			// 开始时间点
			startTimeTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each time label opens its own picker, which writes the chosen time back into
					// that label.
					ChooseTimeDialog.StartTimeDialog dialog = new StartTimeDialog(
							getActivity(), R.style.dialog);
					dialog.show();
				}
			});
			// 结束时间点
			endTimeTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChooseTimeDialog.EndTimeDialog dialog = new EndTimeDialog(
							getActivity(), R.style.dialog);
					dialog.show();
				}
			});
			// 时段选择按钮监听
			chooseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fragment fields are overwritten even when a check below fails. Only the
					// saved map and the query wait for a valid range.
					fromDate = startDateTxt.getText().toString().trim();
					endDate = endDateTxt.getText().toString().trim();
					fromTime = startTimeTxt.getText().toString().trim();
					endTime = endTimeTxt.getText().toString().trim();
					// Plain string comparison works because both dates are zero-padded and fixed
					// width, so text order equals calendar order.
					if (endDate.compareTo(fromDate) < 0) {
						Toast.makeText(getActivity(),
								"对不起,结束查询日期不能比开始查询日期小!", Toast.LENGTH_SHORT).show();
					} else if ((endDate + " " + endTime).compareTo(fromDate
							+ " " + fromTime) < 0) {
						Toast.makeText(getActivity(),
								"对不起,结束查询时间不能比开始查询时间小!", Toast.LENGTH_SHORT)
								.show();
					} else {

						// Saving the range here lets setListener rerun the same query when the
						// screen is reopened.
						app.getLsTimes().put("fromDate", fromDate);
						app.getLsTimes().put("endDate", endDate);
						app.getLsTimes().put("fromTime", fromTime);
						app.getLsTimes().put("endTime", endTime);

						currChooseTimeTxt.setText(fromDate + " " + fromTime
								+ " 到 " + endDate + " " + endTime + " 的业绩");
						progressBar.setVisibility(View.VISIBLE);
						// A new task each time, since an AsyncTask instance can be executed only
						// once.
						ChooseVerpTask task = new ChooseVerpTask();
						task.execute();
						dismiss();
					}
				}
			});
		}

		/**
		 * 开始查询日期回调
		 * 
		 * @param id
		 * @return
		 */
		protected Dialog getStartTimeDialog(int id) {
			// The picker always opens on today's date, not on the date currently shown in the
			// label.
			dialog = null;
			switch (id) {
			case DATE_DIALOG:
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// DatePicker months are 0-based, hence the +1, and getTimes pads
								// to two digits. For example, month 2 and day 7 give "-03-07",
								// which keeps the same format as the default text so the string
								// checks still hold.
								String startDate = year + "-"
										+ getTimes(month + 1) + "-"
										+ getTimes(dayOfMonth);
								startDateTxt.setText(startDate);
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
		 * 结束查询日期回调
		 * 
		 * @param id
		 * @return
		 */
		protected Dialog getEndTimeDialog(int id) {
			dialog = null;
			switch (id) {
			case DATE_DIALOG:
				c = Calendar.getInstance();
				dialog = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker dp, int year,
									int month, int dayOfMonth) {
								// Same building as the start date: month + 1 and two-digit
								// padding, written only to the end-date label.
								String endDate = year + "-"
										+ getTimes(month + 1) + "-"
										+ getTimes(dayOfMonth);
								endDateTxt.setText(endDate);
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
		 * 开始时间点
		 * 
		 */
		private class StartTimeDialog extends TimeDialog {

			public StartTimeDialog(Context context, int theme) {
				super(context, theme);
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// timeList comes from TimeDialog, and each item is a map whose "time" entry is the
				// label text. A click stores it, updates the start label and closes only this
				// picker.
				timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Map<String, String> map = (Map<String, String>) timeList
								.getItemAtPosition(arg2);
						fromTime = map.get("time");
						startTimeTxt.setText(fromTime);
						dismiss();
					}
				});
			}
		}

		/**
		 * 结束时间点
		 * 
		 */
		private class EndTimeDialog extends TimeDialog {

			public EndTimeDialog(Context context, int theme) {
				super(context, theme);
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Map<String, String> map = (Map<String, String>) timeList
								.getItemAtPosition(arg2);
						// Same as the start picker, but for the end time field and label.
						endTime = map.get("time");
						endTimeTxt.setText(endTime);
						dismiss();
					}
				});
			}
		}
	}

	// 选择时间段查询的异步任务
	class ChooseVerpTask extends AsyncTask<Void, Void, JSONObject> {

		/**
		 * 选择时间段查询返回执行任务
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			// The screen was left before the answer came; there is nothing left to show it in.
			if (getActivity() == null) {
				return;
			}
			// A null result from HttpUploadUtil.getJSONDatas brings up only the generic exception
			// message; the old table stays.
			if (result == null) {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// An errorCode of 0 means success; any other code shows the server's errorMsg.
					// A missing key throws JSONException, which is only printed, leaving the
					// previous data on screen.
					if (result.getInt("errorCode") == 0) {
						List<MobileEmployeeDetailVerpInfoVo> datas = new ArrayList<MobileEmployeeDetailVerpInfoVo>();
						JSONObject jsonObject = result.getJSONObject("result");
						String totalJson = jsonObject
								.getString("reportEmployeeVerp");
						// org.json's getString turns a JSON null into the text "null", hence this
						// check. A missing report becomes an empty ReportEmployeeVerp so the
						// totals still refresh.
						if (totalJson != null
								&& !"null".equalsIgnoreCase(totalJson)) {
							Gson totalGson = new Gson();
							reportEmployeeVerp = totalGson.fromJson(totalJson,
									ReportEmployeeVerp.class);
						} else {
							reportEmployeeVerp = new ReportEmployeeVerp();
						}
						String detailJson = jsonObject
								.getString("lsMobileEmployeeDetailVerpInfoVo");
						if (detailJson != null
								&& !"null".equalsIgnoreCase(detailJson)) {
							// The TypeToken keeps the generic element type, so Gson builds
							// MobileEmployeeDetailVerpInfoVo objects rather than plain maps.
							Type listType = new TypeToken<LinkedList<MobileEmployeeDetailVerpInfoVo>>() {
							}.getType();
							Gson gson = new Gson();
							LinkedList<MobileEmployeeDetailVerpInfoVo> lsDetailVerpInfoVos = gson
									.fromJson(detailJson, listType);
							// Copies the parsed rows into datas. When the list is absent, datas
							// stays empty and the table is cleared.
							Iterator<MobileEmployeeDetailVerpInfoVo> iterator = lsDetailVerpInfoVos
									.iterator();
							while (iterator.hasNext()) {
								MobileEmployeeDetailVerpInfoVo detailVerpInfoVo = iterator
										.next();
								datas.add(detailVerpInfoVo);
							}
						}
						// Totals first, then the new adapter is built and set, which replaces the
						// rows of any earlier query.
						initTotal(reportEmployeeVerp);
						initDetail(datas);
						mListView.setAdapter(adapter);
					} else {
						Toast.makeText(getActivity(),
								result.getString("errorMsg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after every branch above, including server errors and parse failures.
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * 选择时间段查询任务
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {
			// The request parameters are the employee ID and the four range values, all as
			// strings.
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("employeeID", String.valueOf(employeeID));
			data.put("fromDate", fromDate);
			data.put("endDate", endDate);
			data.put("fromTime", fromTime);
			data.put("endTime", endTime);
			// The endpoint is joined to the saved server address.
			String path = url_ip + "/staffSearchDataSelectDateTime.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
	}

	/**
	 * 补0
	 * 
	 * @param n
	 * @return
	 */
	private String getTimes(int n) {
		// Pads to two digits: 7 becomes "07" and 12 stays "12".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time this page becomes visible, its tag string is recorded in NewVerpActivity's
		// static curFragmentTag.
		NewVerpActivity.curFragmentTag = getString(R.string.staff_verp_fg);
	}
}
