/*
 * Loads one employee's attendance for a month from the server and shows it as a list with one row
 * per day. onCreateView reads the server address, company ID and employee ID from the
 * "staff_infos" preferences into fields, then setListener starts LMCheckTask, whose background
 * request reads those fields, so they must be set first. onPostExecute checks errorCode, parses
 * resultSet with Gson into month records, and passes them to initDatas. initDatas flattens each
 * record's day slots into rows for LMCheckAdapter. Each row's second child is scrolled to the list
 * header's horizontal offset so the columns line up with the header.
 */
package com.galvafen.mobile.staff.view.activity.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.EmployeeDutyOneMonthVO;
import com.galvafen.mobile.staff.entity.EmployeeOneDayDutyInfoVO;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.scroll.HVListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工考勤 -> 月度考勤列表
 * 
 */
public class LMCheckFragment extends BaseFragment {

	private TextView titleText = null;
	private View backView = null;
	private HVListView mListView = null;
	private SharedPreferences sp = null;
	/**
	 * Base server address that doInBackground puts in front of the action path; it is empty when
	 * no "url" key is stored.
	 */
	private String url_ip = "";
	// 当前用户登录的公司ID
	private Long companyID = Long.valueOf(0);
	// 当前用户的ID
	private Long employeeID = Long.valueOf(0);
	/**
	 * Made visible in findViewById and hidden at the end of onPostExecute.
	 */
	private ProgressBar progressBar = null;
	/**
	 * Stays null until a load returns at least one month record.
	 */
	private LMCheckAdapter adapter = null;

	/**
	 * Preferences are read before setListener, because setListener starts the task that reads
	 * url_ip, companyID and employeeID.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.staff_check_month_view, container, false);

		sp = getActivity().getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		url_ip = sp.getString("url", "");
		// A missing key yields 0, which the request then sends as "0".
		companyID = sp.getLong("companyID", 0L);
		employeeID = sp.getLong("employeeID", 0L);
		findViewById(layout);
		setListener();
		return layout;
	}

	/**
	 * Binds the views and shows the progress bar; the data load itself is started in setListener.
	 */
	private void findViewById(View layout) {
		titleText = (TextView) layout.findViewById(R.id.staff_check_month_title);
		backView = layout.findViewById(R.id.staff_check_month_back_view);

		mListView = (HVListView) layout.findViewById(android.R.id.list);
		// The list is given its header row, and getView later matches each row's scroll offset to
		// mListView.getHeadScrollX().
		mListView.mListHead = (LinearLayout) layout.findViewById(R.id.staff_month_item_this_scroll);
		progressBar = (ProgressBar) layout.findViewById(R.id.staff_check_month_progress);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		titleText.setText(getString(R.string.check_lm_fg));
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
		// An AsyncTask instance can run only once, so each load needs a new task; every call to
		// setListener starts another request.
		LMCheckTask task = new LMCheckTask();
		task.execute();
	}

	/** 组装数据源 */
	private void initDatas(List<EmployeeDutyOneMonthVO> datas) {
		// Rows follow the server's record order, and inside each record they run from day one to
		// day thirty-one. Null days are skipped, so a row's position is not its day number: a
		// record with days 1 to 28 set and 29 to 31 null adds 28 rows.
		List<EmployeeOneDayDutyInfoVO> lsOneDays = new ArrayList<EmployeeOneDayDutyInfoVO>();
		// 解析datas，形成页面需要的List
		if (datas != null && datas.size() != 0) {
			for (EmployeeDutyOneMonthVO monthVO : datas) {
				if (monthVO.getOne() != null) {
					lsOneDays.add(monthVO.getOne());
				}
				if (monthVO.getTwo() != null) {
					lsOneDays.add(monthVO.getTwo());
				}
				if (monthVO.getThree() != null) {
					lsOneDays.add(monthVO.getThree());
				}
				if (monthVO.getFour() != null) {
					lsOneDays.add(monthVO.getFour());
				}
				if (monthVO.getFive() != null) {
					lsOneDays.add(monthVO.getFive());
				}
				if (monthVO.getSix() != null) {
					lsOneDays.add(monthVO.getSix());
				}
				if (monthVO.getSeven() != null) {
					lsOneDays.add(monthVO.getSeven());
				}
				if (monthVO.getEight() != null) {
					lsOneDays.add(monthVO.getEight());
				}
				if (monthVO.getNine() != null) {
					lsOneDays.add(monthVO.getNine());
				}
				if (monthVO.getTen() != null) {
					lsOneDays.add(monthVO.getTen());
				}
				if (monthVO.getEleven() != null) {
					lsOneDays.add(monthVO.getEleven());
				}
				if (monthVO.getTwelveen() != null) {
					lsOneDays.add(monthVO.getTwelveen());
				}
				if (monthVO.getThirteen() != null) {
					lsOneDays.add(monthVO.getThirteen());
				}
				if (monthVO.getFourteen() != null) {
					lsOneDays.add(monthVO.getFourteen());
				}
				if (monthVO.getFifteen() != null) {
					lsOneDays.add(monthVO.getFifteen());
				}
				if (monthVO.getSixteen() != null) {
					lsOneDays.add(monthVO.getSixteen());
				}
				if (monthVO.getSeventeen() != null) {
					lsOneDays.add(monthVO.getSeventeen());
				}
				if (monthVO.getEighteen() != null) {
					lsOneDays.add(monthVO.getEighteen());
				}
				if (monthVO.getNineteen() != null) {
					lsOneDays.add(monthVO.getNineteen());
				}
				if (monthVO.getTwenty() != null) {
					lsOneDays.add(monthVO.getTwenty());
				}
				if (monthVO.getTwentyOne() != null) {
					lsOneDays.add(monthVO.getTwentyOne());
				}
				if (monthVO.getTwentyTwo() != null) {
					lsOneDays.add(monthVO.getTwentyTwo());
				}
				if (monthVO.getTwentyThree() != null) {
					lsOneDays.add(monthVO.getTwentyThree());
				}
				if (monthVO.getTwentyFour() != null) {
					lsOneDays.add(monthVO.getTwentyFour());
				}
				if (monthVO.getTwentyFive() != null) {
					lsOneDays.add(monthVO.getTwentyFive());
				}
				if (monthVO.getTwentySix() != null) {
					lsOneDays.add(monthVO.getTwentySix());
				}
				if (monthVO.getTwentySeven() != null) {
					lsOneDays.add(monthVO.getTwentySeven());
				}
				if (monthVO.getTwentyEight() != null) {
					lsOneDays.add(monthVO.getTwentyEight());
				}
				if (monthVO.getTwentyNine() != null) {
					lsOneDays.add(monthVO.getTwentyNine());
				}
				if (monthVO.getThirty() != null) {
					lsOneDays.add(monthVO.getThirty());
				}
				if (monthVO.getThirtyOne() != null) {
					lsOneDays.add(monthVO.getThirtyOne());
				}
			}
			// Each successful load replaces the adapter with a new one built on the fresh list.
			adapter = new LMCheckAdapter(lsOneDays);
			mListView.setAdapter(adapter);
		} else {
			Toast.makeText(getActivity(), "对不起,暂未查询到您的考勤信息!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records this fragment's title string in a static field of CheckActivity, so the activity
		// can tell which fragment is shown.
		CheckActivity.curFragmentTag = getString(R.string.check_lm_fg);
	}

	/**
	 * 员工每天考勤情况
	 */
	class LMCheckAdapter extends BaseAdapter {
		/**
		 * Flattened day rows in the order initDatas built them.
		 */
		List<EmployeeOneDayDutyInfoVO> datas;

		public LMCheckAdapter(List<EmployeeOneDayDutyInfoVO> datas) {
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
			// The ID is just the position, so IDs are not stable if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			// A new row is inflated only when there is no view to recycle; its TextViews are
			// cached in a ViewHolder stored as the view's tag.
			if (view == null) {
				vh = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(R.layout.staff_check_month_item, null);
				vh.dateText = (TextView) view.findViewById(R.id.staff_check_month_date);
				vh.dutyClassText = (TextView) view.findViewById(R.id.staff_check_month_duty_class);
				vh.upTimeText = (TextView) view.findViewById(R.id.staff_check_month_up_time);
				vh.upCheckText = (TextView) view.findViewById(R.id.staff_check_month_up_check_time);
				vh.upLateText = (TextView) view.findViewById(R.id.staff_check_month_up_late_time);
				vh.downTimeText = (TextView) view.findViewById(R.id.staff_check_month_down_time);
				vh.downCheckText = (TextView) view.findViewById(R.id.staff_check_month_down_check_time);
				vh.downEarlyText = (TextView) view.findViewById(R.id.staff_check_month_down_early_time);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			EmployeeOneDayDutyInfoVO dayDutyInfo = datas.get(position);
			if (dayDutyInfo != null) {
				// Absent flags 1 and 2 only recolor the duty class name. Flag 3 also appends the
				// absence marker and shows in red. Any other value shows in the plain colour.
				if (dayDutyInfo.getAbsentFlag() == 1) {
					vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName());
					vh.dutyClassText.setTextColor(Color.parseColor("#7EC62B"));
				} else if (dayDutyInfo.getAbsentFlag() == 2) {
					vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName());
					vh.dutyClassText.setTextColor(Color.parseColor("#0000FF"));
				} else if (dayDutyInfo.getAbsentFlag() == 3) {
					vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName() + "/旷工");
					vh.dutyClassText.setTextColor(Color.parseColor("#FF0000"));
				} else {
					vh.dutyClassText.setText(dayDutyInfo.getEmployeeDutyClassName());
					vh.dutyClassText.setTextColor(Color.parseColor("#333333"));
				}
				// The date and the scheduled and actual sign-in and sign-out times are copied as
				// strings with no formatting.
				vh.dateText.setText(dayDutyInfo.getDutyDate());
				vh.upTimeText.setText(dayDutyInfo.getUpTime());
				vh.upCheckText.setText(dayDutyInfo.getDutyUpTime());
				vh.downCheckText.setText(dayDutyInfo.getDutyDownTime());
				// 上班是否迟到
				if ("".equalsIgnoreCase(dayDutyInfo.getLateTime())) {
					vh.upLateText.setText(dayDutyInfo.getLateTime());
				} else {
					vh.upLateText.setText(dayDutyInfo.getLateTime() + "分钟");
				}

				vh.downTimeText.setText(dayDutyInfo.getDownTime());
				// 迟到时间标红
				if ("".equalsIgnoreCase(dayDutyInfo.getLateTime())) {
					vh.upLateText.setText(dayDutyInfo.getLateTime());
				} else {
					vh.upLateText.setText(dayDutyInfo.getLateTime() + "分钟");
					// Red marks only a non-empty late time.
					vh.upLateText.setTextColor(Color.parseColor("#FF0000"));
				}

				// 下班是否早退
				if ("".equalsIgnoreCase(dayDutyInfo.getEarlyTime())) {
					vh.downEarlyText.setText(dayDutyInfo.getEarlyTime());
				} else {
					vh.downEarlyText.setText(dayDutyInfo.getEarlyTime() + "分钟");
					// A non-empty early-leave time gets the same suffix and is shown in blue.
					vh.downEarlyText.setTextColor(Color.parseColor("#0000FF"));
				}

				// upFlag set turns the actual sign-in time red and downFlag set turns the sign-out
				// time blue; otherwise each is shown in dark grey.
				if (dayDutyInfo.getUpFlag()) {
					vh.upCheckText.setTextColor(Color.parseColor("#FF0000"));
				} else {
					vh.upCheckText.setTextColor(Color.parseColor("#333333"));
				}
				if (dayDutyInfo.getDownFlag()) {
					vh.downCheckText.setTextColor(Color.parseColor("#0000FF"));
				} else {
					vh.downCheckText.setTextColor(Color.parseColor("#333333"));
				}
			}

			// The row layout's root is cast to a ViewGroup, and its child at index 1 is the part
			// that scrolls sideways.
			ViewGroup viewGroup = (ViewGroup) view;
			View child = viewGroup.getChildAt(1);

			int head = mListView.getHeadScrollX();
			// Recycled rows can carry an old offset, so they are re-aligned with the header. The
			// check avoids a scrollTo call when the offsets already match.
			if (child.getScrollX() != head) {
				child.scrollTo(mListView.getHeadScrollX(), 0);
			}
			return view;
		}
	}

	private class ViewHolder {
		TextView dateText;// date
		TextView dutyClassText;// 班次
		TextView upTimeText;// 规定上班时间
		TextView upCheckText;// 签到时间
		TextView upLateText;// 是否迟到
		TextView downTimeText;// 规定下班时间
		TextView downCheckText;// 签退时间
		TextView downEarlyText;// 是否早退
	}

	/**
	 * Sends the request off the UI thread and handles the reply in onPostExecute on the UI thread.
	 */
	class LMCheckTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The screen was left before the answer came; there is nothing left to show it in.
			if (getActivity() == null) {
				return;
			}
			// A null reply is treated as a failed request and shows the generic exception message.
			if (result == null) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					// A missing or non-numeric errorCode throws JSONException. The exception is
					// caught below, its stack trace is printed, and the progress bar is still
					// hidden.
					int errorCode = result.getInt("errorCode");
					if (errorCode == 0) {
						// org.json returns a JSON null as the string "null". That case is skipped,
						// and an empty list goes to initDatas, which shows the not-found toast.
						String json = result.getString("resultSet");
						List<EmployeeDutyOneMonthVO> datas = new ArrayList<EmployeeDutyOneMonthVO>();
						if (json != null && !"null".equalsIgnoreCase(json)) {
							// The anonymous TypeToken subclass keeps the generic element type so
							// Gson can build typed month records.
							Type listType = new TypeToken<LinkedList<EmployeeDutyOneMonthVO>>() {
							}.getType();
							Gson gson = new Gson();
							LinkedList<EmployeeDutyOneMonthVO> lsDayDutyInfos = gson.fromJson(json, listType);
							// The parsed LinkedList is copied item by item into an ArrayList
							// before it is passed on.
							for (Iterator<EmployeeDutyOneMonthVO> iterator = lsDayDutyInfos.iterator(); iterator.hasNext();) {
								EmployeeDutyOneMonthVO dayDutyInfo = iterator.next();
								datas.add(dayDutyInfo);
							}
						}
						initDatas(datas);
					} else {
						// A non-zero errorCode shows the server's errorMsg text as a toast.
						Toast.makeText(getActivity(), result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after every branch above except the early return for a detached fragment; only
			// JSONException is caught before it.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			// The IDs are sent as decimal strings, and searchType is the fixed value "3".
			data.put("companyID", String.valueOf(companyID));
			// 员工ID
			data.put("employeeID", String.valueOf(employeeID));
			data.put("searchType", "3");
			String path = url_ip + "/searchMonthCheckInfo_Manager.action?";
			// Whatever the helper returns goes straight to onPostExecute, where null is treated as
			// a failure.
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
	}
}
