/*
 * Lets a logged-in employee change the password: onCreate reads employeeID and the server base URL
 * from the staff_infos preferences, and the confirm button checks the three inputs before starting
 * ChangePassTask. The task sends the employee ID with the old and new passwords to the
 * changePass_Ex.action path, then reads errorCode and result from the reply on the UI thread. On
 * success it opens LoginActivity and finishes both this screen and the menu's static instance;
 * otherwise it shows a toast. The three password strings are shared fields: the click handler
 * writes them and the background task reads them.
 */
package com.galvafen.mobile.staff.view.activity.menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseActivity;
import com.galvafen.mobile.staff.view.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePassActivity extends BaseActivity {

	private EditText oldPassEdit,newPassEdit,newAgainPass;// 当前密码，新密码，确认新密码输入框
	private View backView;// 返回按钮
	private Button button;
	private ProgressBar progressBar;
	/**
	 * Trimmed input copied from the edit texts on each confirm click; the task reads these fields,
	 * not the widgets, from its background thread.
	 */
	private String newPass = "",oldPass="",againPass="";
	private SharedPreferences sp = null;
	/**
	 * Stays 0 if staff_infos holds no employeeID, and is sent as is.
	 */
	private Long employeeID = 0l;
	/**
	 * Base address put in front of the action path; empty if no url was saved.
	 */
	private String url_ip = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held back key closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_change_pass_view);
		sp = getSharedPreferences("staff_infos", MODE_PRIVATE);
		employeeID = sp.getLong("employeeID", 0l);
		url_ip = sp.getString("url", "");//获取公司的url地址
		findViewById();
		setListener();
	}

	private void findViewById() {
		this.backView = findViewById(R.id.staff_change_pass_back_view);
		this.oldPassEdit = (EditText) findViewById(R.id.staff_changepass_old_pass);
		this.newPassEdit = (EditText) findViewById(R.id.staff_changepass_new_pass);
		this.newAgainPass = (EditText) findViewById(R.id.staff_changepass_new_pass_again);
		this.button = (Button) findViewById(R.id.staff_sure_pass);
		this.progressBar = (ProgressBar) findViewById(R.id.staff_change_pass_progress);
	}

	
	private void setListener() {
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newPass = newPassEdit.getText().toString().trim();
				oldPass = oldPassEdit.getText().toString().trim();
				againPass = newAgainPass.getText().toString().trim();
				// Checks run in order and only the first failing one shows a toast; the empty
				// checks come before the match check, so entering the new password only once
				// reports the missing confirmation rather than a mismatch.
				if ("".equalsIgnoreCase(oldPass)) {
					Toast.makeText(ChangePassActivity.this, "对不起,当前密码不能为空!", Toast.LENGTH_SHORT).show();
				}else if("".equalsIgnoreCase(newPass)){
					Toast.makeText(ChangePassActivity.this, "对不起,新密码不能为空!", Toast.LENGTH_SHORT).show();
				} else if("".equalsIgnoreCase(againPass)){
					Toast.makeText(ChangePassActivity.this, "对不起,请再次确认新密码!", Toast.LENGTH_SHORT).show();
				}else if(!newPass.equals(againPass)){
					Toast.makeText(ChangePassActivity.this, "对不起,您的两次新密码不一致!", Toast.LENGTH_SHORT).show();
				}else{
					progressBar.setVisibility(View.VISIBLE);
					ChangePassTask task = new ChangePassTask();
					task.execute();
				}
			}

		});
	}

	/**
	 * Sends the request off the UI thread and handles the reply on it; a null result from the
	 * upload helper shows the generic exception string.
	 */
	class ChangePassTask extends AsyncTask<Void, Void, JSONObject>{

		@Override
		protected JSONObject doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("employeeID", String.valueOf(employeeID));
			data.put("changePass", newPass);
			data.put("oldPass", oldPass);
			String path = url_ip + "/changePass_Ex.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				Toast.makeText(ChangePassActivity.this,
						getString(R.string.exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					// getInt throws JSONException if errorCode is missing, which skips every toast
					// and only prints the trace.
					int errorCode = result.getInt("errorCode");
					if (errorCode == 0) {
						String json = result.getString("result");
						// Only the literal result "success", in any case, counts; any other string
						// that comes with errorCode 0 is reported as a failure.
						if("success".equalsIgnoreCase(json)){
							Toast.makeText(ChangePassActivity.this, "密码修改成功!", Toast.LENGTH_SHORT)
								.show();
							Intent intent = new Intent();
							intent.setClass(ChangePassActivity.this , LoginActivity.class);
							startActivity(intent);
							
							// menu_instance is the static reference MenuActivity sets in onCreate;
							// finishing it keeps the old menu from staying under the new login
							// screen.
							if(MenuActivity.menu_instance!=null){
								MenuActivity.menu_instance.finish();
							}
							finish();
						}else{
							Toast.makeText(ChangePassActivity.this, "密码修改失败!", Toast.LENGTH_SHORT)
								.show();
						}
					}else{
						Toast.makeText(ChangePassActivity.this, result.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after every branch, including a caught JSONException, so the spinner shown on
			// submit is always hidden again.
			progressBar.setVisibility(View.GONE);
		}

	}

}
