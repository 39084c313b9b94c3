/*
 * Shows one employee's day summary as a two-column list of labels and values. onCreateView reads
 * the stored server address and IDs, finds the views and calls init, which wires the back button
 * and starts DateAsyncTask. The task's onPostExecute parses the "result" field with Gson into a
 * ReportEmployeeVerp and passes it to initDatas, which builds nine rows for a SimpleAdapter. The
 * progress bar, shown at creation, is hidden at the end of onPostExecute unless the activity has
 * already gone.
 */
package com.galvafen.mobile.staff.view.activity.verp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.ReportEmployeeVerp;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DayFragment extends BaseFragment {

	private ListView listView;
	private View backView;
	private ProgressBar progressBar;
	private SharedPreferences sp = null;
	private String url_ip = "";
	private Long companyID = 0L;
	private Long employeeID = 0L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.staff_day_view, container,
				false);

		// Same "staff_infos" preferences as DateDetailFragment; missing keys give an empty URL
		// prefix and IDs of 0.
		sp = getActivity().getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		url_ip = sp.getString("url", "");
		companyID = sp.getLong("companyID", 0);
		employeeID = sp.getLong("employeeID", 0);

		progressBar = (ProgressBar) layout
				.findViewById(R.id.staff_day_verp_progressBar);
		progressBar.setVisibility(View.VISIBLE);
		listView = (ListView) layout.findViewById(R.id.staff_day_verp_listview);
		backView = layout.findViewById(R.id.staff_day_verp_back_view);

		// Must come after backView is found, since init sets its click listener.
		init();

		return layout;
	}

	public void init() {
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		DateAsyncTask task = new DateAsyncTask();
		task.execute();

	}

	private void initDatas(ReportEmployeeVerp reportEmployeeVerp) {
		// Each map is one row, with the label under "proname" and the value under "grename"; rows
		// appear in the order they are added.
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

		Map<String, String> data = new HashMap<String, String>();
		data.put("proname", "现金业绩:");
		// Every value here is read with toString, so each of the nine getters must return a
		// non-null object.
		data.put("grename", reportEmployeeVerp.getTotalAmtCashVerp().toString());
		datas.add(data);

		Map<String, String> data1 = new HashMap<String, String>();
		data1.put("proname", "销卡业绩:");
		data1.put("grename", reportEmployeeVerp.getTotalAmtCardVerp().toString());
		datas.add(data1);

		Map<String, String> data2 = new HashMap<String, String>();
		data2.put("proname", "点客数:");
		data2.put("grename", reportEmployeeVerp.getAppointCount().toString());
		datas.add(data2);

		Map<String, String> data3 = new HashMap<String, String>();
		data3.put("proname", "轮牌数:");
		data3.put("grename", reportEmployeeVerp.getLoopCount().toString());
		datas.add(data3);

		Map<String, String> data4 = new HashMap<String, String>();
		data4.put("proname", "卡销售:");
		data4.put("grename", reportEmployeeVerp.getChangeCardVerp().toString());
		datas.add(data4);

		Map<String, String> data5 = new HashMap<String, String>();
		data5.put("proname", "总业绩:");
		data5.put("grename", reportEmployeeVerp.getTotalVerp().toString());
		datas.add(data5);

		Map<String, String> data6 = new HashMap<String, String>();
		data6.put("proname", "总提成:");
		data6.put("grename", reportEmployeeVerp.getTotalCommision().toString());
		datas.add(data6);
		
		Map<String, String> data7 = new HashMap<String, String>();
		data7.put("proname", "总项目业绩:");
		data7.put("grename", reportEmployeeVerp.getTotalProjectVerp().toString());
		datas.add(data7);
		
		Map<String, String> data8 = new HashMap<String, String>();
		data8.put("proname", "总产品业绩:");
		data8.put("grename", reportEmployeeVerp.getTotalProductVerp().toString());
		datas.add(data8);

		// The key array and id array pair up by index: "proname" fills staff_date_proname and
		// "grename" fills staff_date_grename.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), datas,
				R.layout.staff_day_item, new String[] { "proname", "grename" },
				new int[] { R.id.staff_date_proname, R.id.staff_date_grename });

		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Overwrites the shared static tag with this fragment's tag on each resume.
		SaleSearchActivity.curFragmentTag = getString(R.string.day_fg);
	}

	class DateAsyncTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The screen was left before the answer came; there is nothing left to show it in.
			if (getActivity() == null) {
				return;
			}
			if (result == null) {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					if (result.getInt("errorCode") == 0) {
						// Here "result" is the report itself rather than an object wrapping it. A
						// JSON null comes back as the text "null", and an empty ReportEmployeeVerp
						// is then used so initDatas still gets an object.
						String json = result.getString("result");
						ReportEmployeeVerp reportEmployeeVerp = null;
						if (json != null && !"null".equalsIgnoreCase(json)) {
							Gson gson = new Gson();
							reportEmployeeVerp = gson.fromJson(json,
									ReportEmployeeVerp.class);
						} else {
							reportEmployeeVerp = new ReportEmployeeVerp();
						}
						initDatas(reportEmployeeVerp);
					} else {
						Toast.makeText(getActivity(),
								result.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A JSON error is only printed; the list stays empty and no toast is shown.
					e.printStackTrace();
				}
			}
			// Runs after the toast, the error or the list update alike.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(Void... param) {

			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			// This request differs from the detail screen's: it uses another endpoint and sends no
			// searchType.
			String path = url_ip + "/staffSearchDateData_Ex.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}

	}
}
