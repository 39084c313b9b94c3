package com.galvafen.mobile.staff.view.activity.rank;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.RankInfoVo;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工排名: this employee's place in each of the company's rankings.
 */
public class RankActivity extends BaseActivity {

	private View backView;
	private ListView listView;
	private ProgressBar progressBar;
	private SharedPreferences sp = null;
	private String url_ip = "";
	private Long companyID = 0L;
	private Long employeeID = 0L;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_rank_view);
		sp = getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		url_ip = sp.getString("url", "");
		companyID = sp.getLong("companyID", 0L);
		employeeID = sp.getLong("employeeID", 0L);
		backView = findViewById(R.id.staff_rank_back_view);
		listView = (ListView) findViewById(R.id.staff_rank_list);
		progressBar = (ProgressBar) findViewById(R.id.staff_rank_progress);
		progressBar.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RankTask task = new RankTask();
		task.execute();
	}

	class RankTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			String path = url_ip + "/staffSearchRankInfos_Ex.action?";
			return HttpUploadUtil.getJSONDatas(path, data);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				Toast.makeText(RankActivity.this, getString(R.string.exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					if (result.getInt("errorCode") == 0) {
						List<RankInfoVo> datas = new ArrayList<RankInfoVo>();
						String cnt = result.getString("resultSet");
						if ((cnt != null) && (!"null".equalsIgnoreCase(cnt))) {
							Type listType = new TypeToken<ArrayList<RankInfoVo>>() {
							}.getType();
							datas = new Gson().fromJson(cnt, listType);
						}
						if (datas.size() == 0) {
							Toast.makeText(RankActivity.this, "对不起,暂未查询到您的排名信息!", Toast.LENGTH_SHORT).show();
						}
						listView.setAdapter(new RankAdapter(datas));
					} else {
						Toast.makeText(RankActivity.this, result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	class RankAdapter extends BaseAdapter {

		List<RankInfoVo> datas;

		public RankAdapter(List<RankInfoVo> datas) {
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.staff_rank_item, null);
			}
			RankInfoVo rank = datas.get(position);
			((TextView) convertView.findViewById(R.id.staff_rank_item_title)).setText(rank.getRank_title());
			((TextView) convertView.findViewById(R.id.staff_rank_item_num)).setText("第" + rank.getRank_num() + "名");
			((TextView) convertView.findViewById(R.id.staff_rank_item_value)).setText(String.valueOf(rank.getRank_value()));
			((TextView) convertView.findViewById(R.id.staff_rank_item_score)).setText(rank.getRank_score());
			return convertView;
		}
	}
}
