/*
 * Shows one employee's detail for the day. On creation it reads the server address and both IDs
 * from stored preferences and starts DateDetailAsyncTask. When the JSON answer arrives, that
 * task's onPostExecute turns the "result" object into a ReportEmployeeVerp plus a list of
 * MobileEmployeeDetailVerpInfoVo with Gson. It then calls initTotal, initDetail and setAdapter, in
 * that order, to fill a row of totals and a horizontally scrollable list. The progress bar, shown
 * while the views are found, is hidden at the end of onPostExecute unless the activity has already
 * gone.
 */
package com.galvafen.mobile.staff.view.activity.verp;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.galvafen.mobile.staff.entity.MobileEmployeeDetailVerpInfoVo;
import com.galvafen.mobile.staff.entity.ReportEmployeeVerp;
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

public class DateDetailFragment extends BaseFragment {

	private HVListView mListView;
	private TextView titleText;
	private View backView;
	/**
	 * Stays null until initDetail runs, which happens only after a response with errorCode 0.
	 */
	private DDAdapter adapter = null;
	private ProgressBar progressBar = null;
	/**
	 * Set by the task: either parsed from the response or, when the server sends null, a newly
	 * constructed empty instance.
	 */
	private ReportEmployeeVerp reportEmployeeVerp = null;
	private SharedPreferences sp = null;
	private String url_ip = "";
	private Long companyID = 0L;
	private Long employeeID = 0L;
	private TextView totalCommView;
	private TextView totalVerpView;
	private TextView totalcashView;
	private TextView totalcardView;
	private TextView totalprojectView;
	private TextView totalproductView;
	private TextView totallaodongView;
	private TextView countCustomerView;
	private TextView countLoopView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.staff_date_detail_view, container,
				false);

		// If nothing was stored, the URL prefix is empty and both IDs are sent as "0".
		sp = getActivity().getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		url_ip = sp.getString("url", "");
		companyID = sp.getLong("companyID", 0);
		employeeID = sp.getLong("employeeID", 0);

		// Must run before the two lines below, because it is what assigns titleText and backView;
		// before it they are null.
		findViewById(layout);
		titleText.setText("今日明细");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		// A new request starts each time the view is created, and its result is delivered back on
		// the UI thread in onPostExecute.
		DateDetailAsyncTask ydTask = new DateDetailAsyncTask();
		ydTask.execute();

		return layout;
	}

	private void findViewById(View layout) {

		titleText = (TextView) layout.findViewById(R.id.staff_date_verp_title);
		backView = layout.findViewById(R.id.staff_date_verp_back_view);
		mListView = (HVListView) layout.findViewById(android.R.id.list);
		// The header row is handed to the list; getView later reads getHeadScrollX from the list
		// to line each row up with it.
		mListView.mListHead = (LinearLayout) layout
				.findViewById(R.id.staff_date_verp_header_view);
		totalCommView = (TextView) layout.findViewById(R.id.staff_date_verp_totalcommsion);
		totalVerpView = (TextView) layout.findViewById(R.id.staff_date_verp_totalverp);
		totalcashView = (TextView) layout.findViewById(R.id.staff_date_verp_totalcash);
		totalcardView = (TextView) layout.findViewById(R.id.staff_date_verp_totalcard);
		totalprojectView = (TextView) layout.findViewById(R.id.staff_date_verp_totalproject);
		totalproductView = (TextView) layout.findViewById(R.id.staff_date_verp_totalproduct);
		totallaodongView = (TextView) layout.findViewById(R.id.staff_date_verp_totallaodong);
		countCustomerView = (TextView) layout.findViewById(R.id.staff_date_verp_appoint);
		countLoopView = (TextView) layout.findViewById(R.id.staff_date_verp_loop);
		
		progressBar = (ProgressBar) layout.findViewById(R.id.staff_date_verp_progress);
		// The bar stays visible from view creation until the task's onPostExecute hides it.
		progressBar.setVisibility(View.VISIBLE);		
	}

	/**
	 * Only builds the adapter; the caller must still attach it to mListView, as onPostExecute does
	 * straight after.
	 */
	public void initDetail(List<MobileEmployeeDetailVerpInfoVo> datas) {

		adapter = new DDAdapter(datas);
	}

	public void initTotal(
			ReportEmployeeVerp reportEmployeeVerp) {
		
		// With null, no view is touched and the layout's own texts stay.
		if (reportEmployeeVerp != null) {
			// The first four values go through String.valueOf, while the five amounts after them
			// are read with toString, so those five getters must return non-null objects or this
			// throws.
			totalVerpView.setText(String.valueOf(reportEmployeeVerp
					.getTotalVerp()));
			totalCommView.setText(String.valueOf(reportEmployeeVerp
					.getTotalCommision()));
			countCustomerView.setText(String.valueOf(reportEmployeeVerp
					.getAppointCount()));
			countLoopView.setText(String.valueOf(reportEmployeeVerp
					.getLoopCount()));
			//现金
			totalcashView.setText(reportEmployeeVerp
					.getTotalAmtCashVerp().toString());
			//卡销
			totalcardView.setText(reportEmployeeVerp
					.getTotalAmtCardVerp().toString());
			//项目
			totalprojectView.setText(reportEmployeeVerp
					.getTotalProjectVerp().toString());
			//产品
			totalproductView.setText(reportEmployeeVerp
					.getTotalProductVerp().toString());
			//劳动
			totallaodongView.setText(reportEmployeeVerp.getLaoDongVerp().toString());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Writes this fragment's tag to SaleSearchActivity's static curFragmentTag on every
		// resume; DayFragment writes its own tag to the same field, so it holds whichever resumed
		// last.
		SaleSearchActivity.curFragmentTag = getString(R.string.dd_fg);
	}

	/**
	 * Keeps the list reference it is given; getCount is its size and the item id is just the
	 * position.
	 */
	class DDAdapter extends BaseAdapter {

		List<MobileEmployeeDetailVerpInfoVo> datas;

		public DDAdapter(List<MobileEmployeeDetailVerpInfoVo> datas) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh = null;
			// Rows are inflated once and their TextViews cached in the view's tag, so a recycled
			// row skips the findViewById lookups.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.staff_date_detail_item, null);
				vh.subjectTextView = (TextView) convertView
						.findViewById(R.id.staff_detail_subject_item);
				vh.typeTextView = (TextView) convertView
						.findViewById(R.id.staff_detail_type_item);
				vh.countTextView = (TextView) convertView
						.findViewById(R.id.staff_detail_count_item);
				vh.payWayTextView = (TextView) convertView
						.findViewById(R.id.staff_detail_payway_item);
				vh.amtTextView = (TextView) convertView
						.findViewById(R.id.staff_detail_amt_item);
				vh.verpTextView = (TextView) convertView
						.findViewById(R.id.staff_detail_verp_item);
				vh.commitTextView = (TextView) convertView
						.findViewById(R.id.staff_detail_commit_item);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.subjectTextView.setText(datas.get(position)
					.getProjectName());
			vh.typeTextView.setText(datas.get(position)
					.getServerType());
			vh.countTextView.setText(String.valueOf(datas.get(position)
					.getCount()));
			vh.payWayTextView.setText(datas.get(position)
					.getPayWayName());
			vh.amtTextView.setText(String.valueOf(datas.get(position)
					.getAmt()));
			vh.verpTextView.setText(String.valueOf(datas.get(position)
					.getVerp()));
			vh.commitTextView.setText(String.valueOf(datas.get(position)
					.getCommt()));
			// 行的横向滚动与表头同步
			ViewGroup vg = (ViewGroup) convertView;
			// The row layout must keep its horizontally scrolling part as the second child, index
			// 1, or this casts and scrolls the wrong view.
			View selfHorView = vg.getChildAt(1);
			int currentScrollX = mListView.getHeadScrollX();
			// For example, with the header scrolled to 120 and a recycled row still at 0, the row
			// is moved to 120; a row already at 120 is left alone.
			if (selfHorView.getScrollX() != currentScrollX) {
				selfHorView.scrollTo(mListView.getHeadScrollX(), 0);
			}

			return convertView;
		}
	}

	private class ViewHolder {
		TextView subjectTextView;
		TextView typeTextView;
		TextView countTextView;
		TextView payWayTextView;
		TextView amtTextView;
		TextView verpTextView;
		TextView commitTextView;

	}

	class DateDetailAsyncTask extends
			AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The screen was left before the answer came; there is nothing left to show it in.
			if (getActivity() == null) {
				return;
			}
			if (result == null) {
				Toast.makeText(
						getActivity(),
						getActivity().getString(R.string.exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Zero means success; any other code shows the server's errorMsg. A missing
					// errorCode throws JSONException, caught below.
					if (result.getInt("errorCode") == 0) {
						List<MobileEmployeeDetailVerpInfoVo> datas = new ArrayList<MobileEmployeeDetailVerpInfoVo>();
						JSONObject jsonObject = result.getJSONObject("result");
						// The nested object is read back as a string and parsed again by Gson. A
						// JSON null arrives from getString as the text "null", hence the
						// comparison; initTotal then still receives an object.
						String totalJson = jsonObject
								.getString("reportEmployeeVerp");
						if (totalJson != null && !"null".equalsIgnoreCase(totalJson)) {
							Gson totalGson = new Gson();
							reportEmployeeVerp = totalGson.fromJson(totalJson,
									ReportEmployeeVerp.class);
						} else {
							reportEmployeeVerp = new ReportEmployeeVerp();
						}
						
						String detailJson = jsonObject.getString("lsMobileEmployeeDetailVerpInfoVo");
						// When the list is null, datas stays empty and the list shows no rows.
						if (detailJson != null && !"null".equalsIgnoreCase(detailJson)) {
							Type listType = new TypeToken<LinkedList<MobileEmployeeDetailVerpInfoVo>>() {
							}.getType();
							Gson gson = new Gson();
							LinkedList<MobileEmployeeDetailVerpInfoVo> lsDetailVerpInfoVos = gson
									.fromJson(detailJson, listType);
							// Copies the parsed items into the ArrayList in their original order.
							for (Iterator<MobileEmployeeDetailVerpInfoVo> iterator = lsDetailVerpInfoVos
									.iterator(); iterator.hasNext();) {
								MobileEmployeeDetailVerpInfoVo detailVerpInfoVo = iterator.next();
								datas.add(detailVerpInfoVo);
							}
						}
						
						// Totals first, then the adapter is built, then attached; setAdapter
						// relies on initDetail having just set the adapter field.
						initTotal(reportEmployeeVerp);
						initDetail(datas);
						mListView.setAdapter(adapter);

					} else {
						Toast.makeText(getActivity(),
								result.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A JSON error is only printed, with no toast, so the screen simply keeps its
					// empty values.
					e.printStackTrace();
				}
			}
			// Runs after the toast, the error or the update, so the spinner goes away in each of
			// those cases.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			// Sends the stored IDs with searchType "1"; companyID and employeeID are "0" when
			// nothing was stored.
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("companyID", String.valueOf(companyID));			
			data.put("employeeID", String.valueOf(employeeID));	
			data.put("searchType", "1");
			
			// If the request fails and getJSONDatas returns null, onPostExecute shows the generic
			// exception toast.
			String path = url_ip + "/staffSearchData_Ex.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
	}

}
