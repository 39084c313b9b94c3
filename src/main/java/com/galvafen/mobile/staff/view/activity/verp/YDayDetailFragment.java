/*
 * Shows the previous day's detail for the stored employee inside a fragment. When its view is
 * created, it reads the server address and IDs from the "staff_infos" preferences, inflates the
 * same layout as the single-day screen, sets the title and back button, and starts a background
 * request that sends no date. One Gson call maps the answer's result onto StaffDetailVo. Its
 * totals fill the header views, and its row list feeds a new adapter attached to the list. On
 * resume, it writes its tag into SaleSearchActivity's static curFragmentTag field.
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
import com.galvafen.mobile.staff.entity.StaffDetailVo;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.scroll.HVListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 昨日明细
 * 描述: 查询昨日明细
 */
public class YDayDetailFragment extends BaseFragment {
	private TextView titleText;
	private View backView;
	private HVListView mListView;
	private TextView totalCommView, totalVerpView,totalcashView,totalcardView;
	private TextView totalprojectView,totalproductView,totallaodongView;
	private TextView countCustomerView,countLoopView;
	
	private SharedPreferences sp = null;
	private String url_ip = "";
	private Long companyID = 0L;
	private Long employeeID = 0L;
	
	private YDAdapter adapter = null;
	private ProgressBar progressBar = null;
	
	/**
	 * Stays null when the result is the text null or when Gson yields null. In that case initTotal
	 * leaves the header texts unchanged.
	 */
	private ReportEmployeeVerp reportEmployeeVerp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses getActivity, so the fragment must be attached when its view is created.
		sp = getActivity().getSharedPreferences("staff_infos",Context.MODE_PRIVATE);
		// 获取参数
		url_ip = sp.getString("url", "");
		companyID = sp.getLong("companyID", 0L);
		employeeID = sp.getLong("employeeID", 0L);
		//初始化布局
		View layout = inflater.inflate(R.layout.staff_date_detail_view, container,false);
		// Views are looked up first because the title, the back listener and the task all use
		// these fields.
		findViewById(layout);
		//初始化标题
		titleText.setText("昨日明细");
		//退出按钮
		backView.setOnClickListener(new View.OnClickListener(){
        	@Override
            public void onClick(View v) {
        		  // Finishes the host activity, not just this fragment.
        		  getActivity().finish();
              }
        });
		//设置数据并加载控件
		YDayDetailAsyncTask ydTask = new YDayDetailAsyncTask();
		// Takes no parameters, because the day is selected by the searchType value rather than by
		// a date.
		ydTask.execute();
		return layout;
	}

	
	
	/**
	 * 功能：初始化控件
	 * @param layout
	 */
	private void findViewById(View layout) {
		titleText = (TextView) layout.findViewById(R.id.staff_date_verp_title);
		backView = layout.findViewById(R.id.staff_date_verp_back_view);
		mListView = (HVListView) layout.findViewById(android.R.id.list);
		// Gives the list its header row. Rows align their scrolled part to it through
		// getHeadScrollX.
		mListView.mListHead = (LinearLayout) layout.findViewById(R.id.staff_date_verp_header_view);
		//加载统计数据部分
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

		// It is hidden at the end of onPostExecute. If the fragment is detached by then,
		// onPostExecute returns early and the bar is not touched.
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 功能：初始化明细
	 * @param datas
	 */
	public void initDetail(List<MobileEmployeeDetailVerpInfoVo> datas) {
		// Unlike the single-day screen, there is no empty-data toast. An empty list just gives an
		// adapter with zero rows.
		adapter = new YDAdapter(datas);
	}

	/**
	 * 功能：初始化总计
	 * @param reportEmployeeVerp
	 */
	public void initTotal(ReportEmployeeVerp reportEmployeeVerp) {
		// Only the two totals and two counts go through String.valueOf. The other five getters are
		// called with toString directly and so must return non-null objects.
		if (reportEmployeeVerp != null) {
			totalVerpView.setText(String.valueOf(reportEmployeeVerp.getTotalVerp()));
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
	class YDAdapter extends BaseAdapter {
		List<MobileEmployeeDetailVerpInfoVo> datas;

		public YDAdapter(List<MobileEmployeeDetailVerpInfoVo> datas) {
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
			// A recycled row reuses the holder in its tag, so the lookups run only once per
			// inflated row.
			if (view == null) {
				vh = new ViewHolder();
				// Inflates through the host activity, so this also depends on the fragment being
				// attached.
				view = getActivity().getLayoutInflater().inflate(R.layout.staff_date_detail_item, null);
				vh.subjectTextView = (TextView) view.findViewById(R.id.staff_detail_subject_item);
				vh.typeTextView = (TextView) view.findViewById(R.id.staff_detail_type_item);
				vh.countTextView = (TextView) view.findViewById(R.id.staff_detail_count_item);			
				vh.payWayTextView = (TextView) view.findViewById(R.id.staff_detail_payway_item);
				vh.amtTextView = (TextView) view.findViewById(R.id.staff_detail_amt_item);
				
				vh.verpTextView = (TextView) view.findViewById(R.id.staff_detail_verp_item);
				vh.commitTextView = (TextView) view.findViewById(R.id.staff_detail_commit_item);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			vh.subjectTextView.setText(datas.get(position).getProjectName());
			vh.typeTextView.setText(datas.get(position).getServerType());
			vh.countTextView.setText(String.valueOf(datas.get(position).getCount()));			
			vh.payWayTextView.setText(datas.get(position).getPayWayName());
			vh.amtTextView.setText(String.valueOf(datas.get(position).getAmt()));
			vh.verpTextView.setText(String.valueOf(datas.get(position).getVerp()));
			vh.commitTextView.setText(String.valueOf(datas.get(position).getCommt()));
			// Moves the row's second child, its scrolling part, to the header's current horizontal
			// offset so that recycled rows stay lined up.
			View child = ((ViewGroup) view).getChildAt(1);
			int head = mListView.getHeadScrollX();
			if (child.getScrollX() != head)
				child.scrollTo(mListView.getHeadScrollX(), 0);
			return view;
		}
	}

	/**
	 * Holds one row's text views, stored in that row's tag.
	 */
	private class ViewHolder {
		TextView subjectTextView;//项目名称
		TextView typeTextView;//服务方式
		TextView countTextView;//人数		
		TextView payWayTextView;//出款方式
		TextView amtTextView;//营业额
		
		TextView verpTextView;//业绩
		TextView commitTextView;//提成
		
	}

	/**
	 * 功能：昨日明细
	 * 
	 */
	class YDayDetailAsyncTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The screen was left before the answer came; there is nothing left to show it in.
			if (getActivity() == null) {
				return;
			}
			if (result == null) {
				// A null answer from the HTTP call shows the generic exception string.
				Toast.makeText(getActivity(),getActivity().getString(R.string.exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Code 0 means success, and any other code shows errorMsg. A missing key
					// throws JSONException, which is only printed before the bar is hidden.
					int errCode = result.getInt("errorCode");
					if (errCode == 0) {
						// Starts as an empty list, so a null result still gives an adapter. A
						// successful parse replaces it with the list Gson built.
						List<MobileEmployeeDetailVerpInfoVo> datas = new ArrayList<MobileEmployeeDetailVerpInfoVo>();
						String json = result.getString("result");
						// For a JSON null, getString returns the text null. Otherwise, the whole
						// result object is mapped in a single Gson call rather than field by
						// field.
						if(json!=null && !"null".equalsIgnoreCase(json)){
							 Gson gson = new Gson();
							 StaffDetailVo staffDetailVo = gson.fromJson(json, StaffDetailVo.class);
							 if(staffDetailVo!=null){
								 reportEmployeeVerp = staffDetailVo.getReportEmployeeVerp();
								 datas = staffDetailVo.getLsMobileEmployeeDetailVerpInfoVo();
							 }
						}			
						// initDetail assigns the adapter field, so it must run before setAdapter.
						initTotal(reportEmployeeVerp);						
						initDetail(datas);
						mListView.setAdapter(adapter);
					} else {
						Toast.makeText(getActivity(),result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached after success, after an error code, after a null answer and after a caught
			// JSONException.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			// No strDate key is sent. The single-day screen uses type 4 together with a date.
			data.put("searchType", "0");//查询昨日明细
			String path = url_ip + "/staffSearchData_Ex.action?";
			// A null answer is handled in onPostExecute.
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
	}
	
	@Override
	public void onResume() {
		// Each time this fragment resumes, it overwrites the static field, so the fragment resumed
		// most recently sets the tag.
		super.onResume();
		//给SaleSearchActivity赋值
		SaleSearchActivity.curFragmentTag = this.getString(R.string.yd_fg);
	}
}
