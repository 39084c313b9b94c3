package com.galvafen.mobile.staff.view.activity.journal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.EmployeeDailyRecordInfo;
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
 * 写日志: writes the employee's work journal and lists the records with their reviews.
 */
public class JournalActivity extends BaseActivity {

	private View backView;
	private EditText contentEdit;
	private Button submitBtn;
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
		setContentView(R.layout.staff_journal_view);
		sp = getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		url_ip = sp.getString("url", "");
		companyID = sp.getLong("companyID", 0L);
		employeeID = sp.getLong("employeeID", 0L);
		backView = findViewById(R.id.staff_journal_back_view);
		contentEdit = (EditText) findViewById(R.id.staff_journal_content_edit);
		submitBtn = (Button) findViewById(R.id.staff_journal_submit_button);
		listView = (ListView) findViewById(R.id.staff_journal_list);
		progressBar = (ProgressBar) findViewById(R.id.staff_journal_progress);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEdit.getText().toString().trim();
				if ("".equals(content)) {
					Toast.makeText(JournalActivity.this, "对不起,日志内容不能为空!", Toast.LENGTH_SHORT).show();
				} else {
					progressBar.setVisibility(View.VISIBLE);
					new SaveRecordTask().execute(content);
				}
			}
		});
		progressBar.setVisibility(View.VISIBLE);
		new LoadRecordsTask().execute();
	}

	/**
	 * Loads this employee's records, as the server orders them.
	 */
	class LoadRecordsTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			String path = url_ip + "/staffSearchDailyRecords_Ex.action?";
			return HttpUploadUtil.getJSONDatas(path, data);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				Toast.makeText(JournalActivity.this, getString(R.string.exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					if (result.getInt("errorCode") == 0) {
						List<EmployeeDailyRecordInfo> datas = new ArrayList<EmployeeDailyRecordInfo>();
						String cnt = result.getString("resultSet");
						if ((cnt != null) && (!"null".equalsIgnoreCase(cnt))) {
							Type listType = new TypeToken<ArrayList<EmployeeDailyRecordInfo>>() {
							}.getType();
							datas = new Gson().fromJson(cnt, listType);
						}
						if (datas.size() == 0) {
							Toast.makeText(JournalActivity.this, "对不起,暂未查询到您的日志!", Toast.LENGTH_SHORT).show();
						}
						listView.setAdapter(new RecordAdapter(datas));
					} else {
						Toast.makeText(JournalActivity.this, result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves one record; on success the field is cleared and the list reloaded.
	 */
	class SaveRecordTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID", String.valueOf(employeeID));
			data.put("recordContent", params[0]);
			String path = url_ip + "/staffSaveDailyRecord_Ex.action?";
			return HttpUploadUtil.getJSONDatas(path, data);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				Toast.makeText(JournalActivity.this, getString(R.string.exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					if (result.getInt("errorCode") == 0) {
						Toast.makeText(JournalActivity.this, "日志提交成功!", Toast.LENGTH_SHORT).show();
						contentEdit.setText("");
						new LoadRecordsTask().execute();
						return;
					} else {
						Toast.makeText(JournalActivity.this, result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			progressBar.setVisibility(View.GONE);
		}
	}

	class RecordAdapter extends BaseAdapter {

		List<EmployeeDailyRecordInfo> datas;

		public RecordAdapter(List<EmployeeDailyRecordInfo> datas) {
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
				convertView = getLayoutInflater().inflate(R.layout.staff_journal_item, null);
			}
			EmployeeDailyRecordInfo record = datas.get(position);
			((TextView) convertView.findViewById(R.id.staff_journal_item_date))
					.setText(record.getInputDt() + " " + record.getInputTm());
			((TextView) convertView.findViewById(R.id.staff_journal_item_content)).setText(record.getRecordContent());
			((TextView) convertView.findViewById(R.id.staff_journal_item_review)).setText(record.getReviewFlag()
					? record.getReviewUser() + " " + record.getReviewDate() + " " + record.getReviewTime() + " 点评: "
							+ record.getReviewContent()
					: "未点评");
			return convertView;
		}
	}
}
