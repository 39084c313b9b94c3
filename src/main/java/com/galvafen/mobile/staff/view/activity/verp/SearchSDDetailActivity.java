/*
 * Shows one employee's performance report for a single date. It reads the server address and the
 * company and employee IDs from the "staff_infos" preferences, and takes the date from the
 * launching intent's "strDate" extra, or from Util.getCurrDate() when the intent has no extras. It
 * then starts a background request. Gson parses the JSON answer into a totals object and a list of
 * detail rows. The totals go straight into the header text views, and the rows go to an adapter
 * that is attached to the horizontally scrollable list once both are built. The progress bar stays
 * visible until the answer has been handled.
 */
package com.galvafen.mobile.staff.view.activity.verp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.galvafen.mobile.staff.util.Util;
import com.galvafen.mobile.staff.view.activity.BaseActivity;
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
 * 功能: 查询某天明细
 * 描述: 查询某天明细
 */
public class SearchSDDetailActivity extends BaseActivity {

	private View backView;
	private TextView someDayText;
	
	private HVListView mListView;
	private TextView totalCommView, totalVerpView,totalcashView,totalcardView;
	private TextView totalprojectView,totalproductView,totallaodongView;
	private TextView countCustomerView,countLoopView;
	
	private SharedPreferences sp = null;
	private String url_ip = "";
	private Long companyID = 0L;
	private Long employeeID = 0L;
	private SomeDayAdapter adapter = null;
	private ProgressBar progressBar = null;
	/**
	 * Set by the background task's result. When the server sends the literal text null for the
	 * totals, an empty instance is used instead.
	 */
	private ReportEmployeeVerp reportEmployeeVerp = null;
	private Intent intent = null;
	private Bundle bundle = null;
	/**
	 * This default is kept only when the intent has no extras. When extras exist, it is
	 * overwritten with the "strDate" entry.
	 */
	private String strDate = Util.getCurrDate();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count zero) closes the screen here. Held-key
		// repeats and all other keys fall through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_date_detail_view);
		sp = getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		// 获取参数
		url_ip = sp.getString("url", "");
		// Zero is the default when no ID has been stored, and these values are sent unchanged with
		// the request.
		companyID = sp.getLong("companyID", 0L);
		employeeID = sp.getLong("employeeID", 0L);

		intent = this.getIntent();
		if (intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				strDate = bundle.getString("strDate");
			}
		}	
		// Views must be looked up before setListener writes the title and before the task fills
		// them, so these three steps must stay in this order.
		findViewById();
		setListener();
		// The date becomes the task's first parameter, which doInBackground sends as the request's
		// strDate value.
		SomeDayDetailAsyncTask sdTask = new SomeDayDetailAsyncTask();
		sdTask.execute(strDate);
	}
	/**
	 * 功能：初始化控件
	 */
	private void findViewById() {
		someDayText = (TextView) findViewById(R.id.staff_date_verp_title);
		backView = findViewById(R.id.staff_date_verp_back_view);
		mListView = (HVListView) findViewById(android.R.id.list);

		// Gives the list its header row. Each row later reads getHeadScrollX from the list so that
		// it lines up with this header.
		mListView.mListHead = (LinearLayout) findViewById(R.id.staff_date_verp_header_view);

		totalCommView = (TextView) findViewById(R.id.staff_date_verp_totalcommsion);
		totalVerpView = (TextView) findViewById(R.id.staff_date_verp_totalverp);
		totalcashView = (TextView) findViewById(R.id.staff_date_verp_totalcash);
		totalcardView = (TextView) findViewById(R.id.staff_date_verp_totalcard);
		totalprojectView = (TextView) findViewById(R.id.staff_date_verp_totalproject);
		totalproductView = (TextView) findViewById(R.id.staff_date_verp_totalproduct);
		totallaodongView = (TextView) findViewById(R.id.staff_date_verp_totallaodong);
		
		countCustomerView = (TextView) findViewById(R.id.staff_date_verp_appoint);
		countLoopView = (TextView) findViewById(R.id.staff_date_verp_loop);
	
		progressBar = (ProgressBar) findViewById(R.id.staff_date_verp_progress);
		// It is hidden at the end of onPostExecute, whether the request succeeded, returned null,
		// returned an error code, or failed JSON parsing.
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 功能：设置监听
	 */
	private void setListener() {
		// The title is the chosen date followed by a fixed suffix.
		someDayText.setText(strDate+"明细");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 功能：初始化明细
	 * 
	 * @param datas
	 */
	public void initDetail(List<MobileEmployeeDetailVerpInfoVo> datas) {
		// This empty case is reached only when the server sends an empty JSON array. A literal
		// null list arrives here as one blank row, because onPostExecute adds it. An adapter is
		// still built either way, so the list is set with zero rows rather than left unset.
		if (datas.size() == 0) {
			Toast.makeText(SearchSDDetailActivity.this, "对不起,没有数据!", Toast.LENGTH_SHORT).show();
		}	
		// The adapter is only built here. onPostExecute attaches it to the list right after this
		// method returns.
		adapter = new SomeDayAdapter(datas);
	}

	/**
	 * 功能：初始化总计
	 * @param reportEmployeeVerp
	 */
	public void initTotal(ReportEmployeeVerp reportEmployeeVerp) {
		// The two totals and the two counts go through String.valueOf. The cash, card, project,
		// product and laodong totals call toString directly, so those five getters must return
		// non-null objects.
		if (reportEmployeeVerp != null) {
			totalVerpView.setText(String.valueOf(reportEmployeeVerp
					.getTotalVerp()));
			totalCommView.setText(String.valueOf(reportEmployeeVerp.getTotalCommision()));
			countCustomerView.setText(String.valueOf(reportEmployeeVerp.getAppointCount()));
			countLoopView.setText(String.valueOf(reportEmployeeVerp.getLoopCount()));
			totalcashView.setText(reportEmployeeVerp.getTotalAmtCashVerp().toString());
			totalcardView.setText(reportEmployeeVerp.getTotalAmtCardVerp().toString());
			
			totalprojectView.setText(reportEmployeeVerp.getTotalProjectVerp().toString());
			totalproductView.setText(reportEmployeeVerp.getTotalProductVerp().toString());
			totallaodongView.setText(reportEmployeeVerp.getLaoDongVerp().toString());
			
		}
	}

	/**
	 * 功能：自定义适配器
	 * 
	 */
	class SomeDayAdapter extends BaseAdapter {
		/**
		 * Kept by reference, and read on every adapter call.
		 */
		List<MobileEmployeeDetailVerpInfoVo> datas;

		public SomeDayAdapter(List<MobileEmployeeDetailVerpInfoVo> datas) {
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh;
			// A recycled row already carries its holder in its tag, so the seven text views are
			// looked up only once per inflated row.
			if (view == null) {
				vh = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.staff_date_detail_item, null);
				vh.subjectTextView = (TextView) view.findViewById(R.id.staff_detail_subject_item);
				vh.typeTextView = (TextView) view.findViewById(R.id.staff_detail_type_item);
				vh.countTextView = (TextView) view.findViewById(R.id.staff_detail_count_item);			
				vh.payWayTextView = (TextView) view.findViewById(R.id.staff_detail_payway_item);
				vh.amtTextView = (TextView) view.findViewById(R.id.staff_detail_amt_item);
				
				vh.verpTextView = (TextView) view.findViewById(R.id.staff_detail_verp_item);
				vh.commitTextView = (TextView) view.findViewById(R.id.staff_detail_commit_item);
				view.setTag(vh);
			} else{
				vh = (ViewHolder) view.getTag();
			}
			vh.subjectTextView.setText(datas.get(position).getProjectName());
			vh.typeTextView.setText(datas.get(position).getServerType());
			vh.countTextView.setText(String.valueOf(datas.get(position).getCount()));			
			vh.payWayTextView.setText(datas.get(position).getPayWayName());
			vh.amtTextView.setText(String.valueOf(datas.get(position).getAmt()));	
			vh.verpTextView.setText(String.valueOf(datas.get(position).getVerp()));
			vh.commitTextView.setText(String.valueOf(datas.get(position).getCommt()));
			// The row's second child is its horizontally scrolling part. It is moved to the
			// header's current offset so that a recycled row, scrolled while showing another
			// position, lines up again. The cast requires the row root to be a ViewGroup with at
			// least two children.
			View child = ((ViewGroup) view).getChildAt(1);
			int head = mListView.getHeadScrollX();
			if (child.getScrollX() != head)
				child.scrollTo(mListView.getHeadScrollX(), 0);
			
			return view;
		}
	}
	/** 数据缓存处理 */
	private class ViewHolder {
		TextView subjectTextView;
		TextView typeTextView;
		TextView countTextView;
		TextView payWayTextView;
		TextView amtTextView;
		TextView verpTextView;
		TextView commitTextView;
	}

	/**
	 * 功能：某天明细
	 * 
	 */
	class SomeDayDetailAsyncTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null answer from the HTTP call is shown as the generic exception string.
			if (result == null) {
				Toast.makeText(SearchSDDetailActivity.this,
						getString(R.string.exception), Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					// Code 0 means success, and any other code shows the server's errorMsg. A
					// missing key throws JSONException, which is only printed, and the progress
					// bar is still hidden afterwards.
					int errCode = result.getInt("errorCode");
					if (errCode == 0) {
						JSONObject jsonObject = result.getJSONObject("result");
						List<MobileEmployeeDetailVerpInfoVo> datas = new ArrayList<MobileEmployeeDetailVerpInfoVo>();

						// For a JSON null, getString returns the text null, so the value is
						// compared case-insensitively against that word. A missing key throws
						// JSONException instead.
						if ("null".equalsIgnoreCase(jsonObject.getString("reportEmployeeVerp"))) {
							// An empty totals object is used so that initTotal still takes its
							// non-null branch.
							reportEmployeeVerp = new ReportEmployeeVerp();
						} else {
							String totalJson = jsonObject
									.getString("reportEmployeeVerp");
							Gson totalGson = new Gson();
							reportEmployeeVerp = totalGson.fromJson(totalJson,ReportEmployeeVerp.class);
						}

						if ("null".equalsIgnoreCase(jsonObject
								.getString("lsMobileEmployeeDetailVerpInfoVo"))) {
							// A literal null list becomes exactly one blank row, so the list shows
							// a single empty entry and initDetail shows no toast.
							MobileEmployeeDetailVerpInfoVo infoVo = new MobileEmployeeDetailVerpInfoVo();
							datas.add(infoVo);
						} else {
							String detailJson = jsonObject.getString("lsMobileEmployeeDetailVerpInfoVo");						
							// The anonymous TypeToken subclass keeps the generic element type, so
							// Gson builds MobileEmployeeDetailVerpInfoVo objects for each element.
							Type listType = new TypeToken<LinkedList<MobileEmployeeDetailVerpInfoVo>>() {
							}.getType();
							final Gson gson = new Gson();
							LinkedList<MobileEmployeeDetailVerpInfoVo> lsDetailVerpInfoVos = gson.fromJson(detailJson, listType);					
							// 逐条加入列表
							Iterator<MobileEmployeeDetailVerpInfoVo> iterator = lsDetailVerpInfoVos.iterator();
							// Copies the rows into the ArrayList in the order of the JSON array.
							while (iterator.hasNext()) {
								MobileEmployeeDetailVerpInfoVo detailVerpInfoVo = iterator.next();
								datas.add(detailVerpInfoVo);
							}
						}
						// initDetail assigns the adapter field, so it must run before setAdapter.
						initTotal(reportEmployeeVerp);
						initDetail(datas);
						mListView.setAdapter(adapter);
					} else {
						Toast.makeText(SearchSDDetailActivity.this,
								result.getString("errorMsg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after every branch above, including a caught JSONException.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			// Search type 4 goes together with a strDate value. The daily fragment sends type 0
			// with no date.
			data.put("searchType", "4");//查询某天明细
			data.put("strDate", params[0]);//要查询的某天值
			String path = url_ip + "/staffSearchData_Ex.action?";
			// The parameter map is passed separately from the path. A null answer is handled in
			// onPostExecute.
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
	}
}
