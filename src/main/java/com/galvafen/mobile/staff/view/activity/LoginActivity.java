/*
 * Runs staff sign-in by chaining three background requests, each started from the previous one's
 * callback. A click on the login button checks the typed chain code, company code, 11-digit phone
 * and password, then looks up the latest app version. If the server's version is newer, the chain
 * stops and an update dialog is shown. Otherwise the chain looks up the server address for the
 * chain code, stores it in the "staff_infos" preferences, and logs in against that address. The
 * visitor button starts at the address lookup with fixed credentials, and onCreate also schedules
 * a daily alarm.
 */
package com.galvafen.mobile.staff.view.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.entity.TMobileGUIVO;
import com.galvafen.mobile.staff.entity.TouchVersion;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.util.Alias;
import com.galvafen.mobile.staff.util.MyConverter;
import com.galvafen.mobile.staff.util.Util;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginActivity
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Input fields for company code, phone, password and chain code; their trimmed text is copied
	 * into the string fields below on each login click.
	 */
	private EditText staff_account_edit, staff_tele_edit, staff_pass_edit,
			staff_register_edit;
	private Button loginBtn;
	private Button visitorLogin;
	private ProgressDialog progressDialog = null;
	private SharedPreferences sp = null;
	private Alias alias = null;
	private String aliasName = "";
	/**
	 * Latest version reported by the server; keeps its last value (initially 1.0) when the lookup
	 * fails or returns no result, and is then compared as is against the installed version.
	 */
	private String versionCode = "1.0";
	/**
	 * Release notes from the version lookup, shown in the update dialog.
	 */
	private String updateInfos = "";
	/**
	 * File name under external storage, written by downFile and handed to the installer by update.
	 */
	private String UPDATE_SERVERAPK = "FootMobileStaff.apk";
	private TextView staffVersionText;
	/**
	 * Created with the activity on the main thread, so down() can post to it from the download
	 * thread.
	 */
	private Handler handler = new Handler();
	private ProgressBar progressBar;
	/**
	 * Filled on the UI thread by the click handlers and read by the background tasks; the visitor
	 * handler overwrites them without touching the input fields.
	 */
	private String accountCode = "";
	private String telePhone = "";
	private String passWord = "";
	private String registerCode = "";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back event finishes the activity; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_login_view);
		JPushInterface.init(this);
		alias = new Alias(this);
		sp = getSharedPreferences("staff_infos", MODE_PRIVATE);
		findViewById();
		setListener();
		// Runs on every creation of the activity; see registerClock for why this does not stack
		// alarms.
		registerClock();

	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		visitorLogin = (Button) findViewById(R.id.staff_visitor_login_button);
		staffVersionText = (TextView) findViewById(R.id.staff_version_text);
		staff_account_edit = (EditText) findViewById(R.id.staff_login_company_code_edit);
		staff_tele_edit = (EditText) findViewById(R.id.staff_login_tele_edit);
		staff_pass_edit = (EditText) findViewById(R.id.staff_login_pass_edit);
		staff_register_edit = (EditText) findViewById(R.id.staff_login_register_edit);
		loginBtn = (Button) findViewById(R.id.staff_login_button);
		progressBar = (ProgressBar) findViewById(R.id.staff_login_progress);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// Sets the version label and restores saved inputs before the listeners are attached.
		staffVersionText.setText("v" + getVersion());
		initConfig();
		loginBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				registerCode = staff_register_edit.getText().toString().trim();
				accountCode = staff_account_edit.getText().toString().trim();
				telePhone = staff_tele_edit.getText().toString().trim();
				passWord = staff_pass_edit.getText().toString().trim();

				// Checks run in order and only the first failure is shown; e.g. a 10-digit phone
				// with an empty password reports the phone length, not the password.
				if ("".equalsIgnoreCase(registerCode)) {
					Toast.makeText(LoginActivity.this, "对不起,连锁代码不能为空!",
							Toast.LENGTH_SHORT).show();
				} else if ("".equalsIgnoreCase(accountCode)) {
					Toast.makeText(LoginActivity.this, "对不起,公司编号不能为空!",
							Toast.LENGTH_SHORT).show();
				} else if ("".equalsIgnoreCase(telePhone)) {
					Toast.makeText(LoginActivity.this, "对不起,手机号不能为空!",
							Toast.LENGTH_SHORT).show();
				} else if (telePhone.length() != 11) {
					Toast.makeText(LoginActivity.this, "对不起,手机号是11位的!",
							Toast.LENGTH_SHORT).show();
				} else if ("".equalsIgnoreCase(passWord)) {
					Toast.makeText(LoginActivity.this, "对不起,登陆密码不能为空!",
							Toast.LENGTH_SHORT).show();
				} else {
					// The bar stays visible through the whole request chain and is hidden by
					// whichever step ends it.
					progressBar.setVisibility(View.VISIBLE);
					GetVersionTask getVersionTask = new GetVersionTask(
							LoginActivity.this);
					getVersionTask.execute();
				}

			}
		});
		// The visitor path uses fixed demo credentials, skips the version check, and does not save
		// anything to the input preferences.
		visitorLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				accountCode = "demo006";
				telePhone = "13800000000";
				passWord = "PASSWORD_PLACEHOLDER";
				registerCode = "REGISTER_CODE_PLACEHOLDER";
				progressBar.setVisibility(View.VISIBLE);
				GetIpTask task = new GetIpTask();
				task.execute();
			}
		});
	}

	/**
	 * Restores the values that GetVersionTask's callback saves; each field is empty when nothing
	 * was saved yet.
	 */
	protected void initConfig() {
		sp = getSharedPreferences("staff_infos", MODE_PRIVATE);
		staff_register_edit.setText(sp.getString("register", ""));
		staff_account_edit.setText(sp.getString("accountcode", ""));
		staff_tele_edit.setText(sp.getString("telephone", ""));
		staff_pass_edit.setText(sp.getString("password", ""));
	}

	/**
	 * get当前app的versionName
	 * 
	 * @return 版本号
	 */
	public String getVersion() {
		String versionName = "";
		// On any lookup failure, the label text from a string resource is returned instead of a
		// version name.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = this.getString(R.string.can_not_find_version_name);
		}
		return versionName;
	}

	/** 下载并安装 */
	private void doNewVersionUpdate() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.staff_update_info_view,
				(ViewGroup) findViewById(R.id.newfeat));
		TextView titleView = (TextView) layout
				.findViewById(R.id.staff_update_title);
		TextView contentView = (TextView) layout
				.findViewById(R.id.staff_update_info);
		titleView.setText("您的版本可以升级为：" + versionCode);
		contentView.setText(updateInfos);
		// Only an update button is set; cancelling the dialog just closes it, and the login chain
		// is not resumed.
		Dialog dialog = new AlertDialog.Builder(LoginActivity.this)
				.setTitle("更新提示")
				.setView(layout)
				.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog must exist before downFile, because downFile shows it
								// immediately.
								progressDialog = new ProgressDialog(
										LoginActivity.this);
								progressDialog.setTitle("正在下载");
								progressDialog.setMessage("请稍候...");
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								downFile("http://apk.server.example:6070/IMAGESERVER/apk/FootMobileStaff.apk");
							}
						}).create();
		dialog.show();
	}

	/** 下载新版本 */
	void downFile(final String url) {
		progressDialog.show();
		// Network and file I/O run off the main thread, streaming the body in 1024-byte chunks. On
		// any exception, the stack trace is printed and down() is never reached.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(
								Environment.getExternalStorageDirectory(),
								UPDATE_SERVERAPK);
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
						}
					}
					// Flush and close run only when a content stream existed and a file was
					// opened.
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * 下载完成后回到主线程安装
	 */
	void down() {
		// Posts back to the main thread, because the dialog and startActivity must run on the UI
		// thread.
		handler.post(new Runnable() {
			public void run() {
				progressDialog.cancel();
				update();
			}
		});

	}

	/** 安装新版本 */
	void update() {
		// Points the package installer at the same external-storage path that downFile wrote.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), UPDATE_SERVERAPK)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Schedules AlarmReceiver for the next 11:00 in GMT+8 and then every day. E.g. at 09:30 the
	 * first alarm is 1.5 h (5,400,000 ms) away; at 14:00 it is tomorrow's 11:00, 21 h away.
	 */
	private void registerClock() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		// The same intent and request code 0 yield the same PendingIntent each time, so
		// setRepeating replaces the earlier alarm instead of adding one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		long firstTime = SystemClock.elapsedRealtime();
		long systemTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The zone is set after the instant, so the field sets below mean 11:00:00.000 in GMT+8
		// whatever the device zone is.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 11);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long selectTime;
		selectTime = calendar.getTimeInMillis();
		// If 11:00 has already passed today, the target moves to the same time tomorrow.
		if (systemTime > selectTime) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			selectTime = calendar.getTimeInMillis();
		}

		// The wall-clock gap is added to elapsed realtime because the alarm type below counts on
		// the elapsed clock.
		long time = selectTime - systemTime;
		firstTime += time;
		long dayTime = AlarmManager.INTERVAL_DAY;
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
				dayTime, sender);

	}

	private String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Compares two versions part by part between the dots, as numbers where both parts are
	 * numbers, so that 1.10 is newer than 1.9. A missing part counts as 0.
	 */
	private static int compareVersion(String one, String other) {
		// Splits on literal dots. E.g. "1.10" vs "1.9": 1 = 1, then 10 > 9, so the result is
		// positive. "1.0" vs "1" pads the missing part as "0" and returns 0.
		String[] ones = one.split("\\."), others = other.split("\\.");
		for (int i = 0; i < Math.max(ones.length, others.length); i++) {
			String a = i < ones.length ? ones[i] : "0", b = i < others.length ? others[i] : "0";
			// Numeric parts compare as BigInteger, so long digit runs cannot overflow. If either
			// part is non-numeric, the parts compare as text ignoring case, e.g. "0b" > "0a".
			int result = a.matches("\\d+") && b.matches("\\d+") ? new BigInteger(a)
					.compareTo(new BigInteger(b)) : a.compareToIgnoreCase(b);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	/**
	 * LoginTask(登录)
	 */
	class LoginTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null result means the request produced no JSON, so only the generic error is
			// shown.
			if (result == null) {
				Toast.makeText(LoginActivity.this,
						getString(R.string.exception), Toast.LENGTH_SHORT)
						.show();
			} else {
				String json = null;
				try {
					// Success needs errorCode 0 and a result other than null or "null". A missing
					// key throws JSONException, which is only printed, though the bar is still
					// hidden below.
					if (result.getInt("errorCode") == 0) {
						json = result.getString("result");
						Gson gson = new Gson();
						if (json != null && !"null".equalsIgnoreCase(json)) {
							TMobileGUIVO tMobileGUIVO = gson.fromJson(json,
									TMobileGUIVO.class);
							// Company and employee identity is stored for later screens; commit
							// writes synchronously before the menu opens.
							sp.edit()
									.putLong("companyID",
											tMobileGUIVO.getLogincompanyID())
									.putString("companyName",
											tMobileGUIVO.getLoginCompanyName())
									.putLong("employeeID",
											tMobileGUIVO.getLoginEmployeeID())
									.putString("employeeName",
											tMobileGUIVO.getLoginEmployeeName())
									.putString("aliasName",
											tMobileGUIVO.getAliasesName())
									.commit();
							aliasName = tMobileGUIVO.getAliasesName();
							// The push alias is registered only when the server sent a non-empty
							// name.
							if (!"".equalsIgnoreCase(aliasName)) {
								alias.setAlias(aliasName);
							}
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this,
									MenuActivity.class);
							startActivity(intent);
							// Finishing removes the login screen, so back from the menu does not
							// return to it.
							finish();

						} else {
							Toast.makeText(LoginActivity.this, "对不起,登陆失败!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(LoginActivity.this,
								result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs on every outcome; this task ends the login chain, so it clears the progress
			// indicator.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("account", accountCode);
			data.put("telephone", telePhone);
			data.put("password", passWord);
			data.put("version", getVersion());
			data.put("mobileType", "0");
			data.put("strSysVersion", getSysVersion());

			// The base address is the one GetIpTask stored; when none is stored, the path starts
			// with an empty base.
			String path = sp.getString("url", "") + "/staffLogin_Ex.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}

	}

	/**
	 * GetVersionTask(获得最新的版本)
	 */
	class GetVersionTask extends AsyncTask<Void, Void, JSONObject> {
		Context context;

		public GetVersionTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				Toast.makeText(context, "对不起，获取系统中最新版本号失败!",
						Toast.LENGTH_SHORT).show();
			} else {
				String json = null;
				try {
					if (result.getInt("errorCode") == 0) {
						json = result.getString("result");
						Gson gson = new Gson();
						if (json != null && !"null".equalsIgnoreCase(json)) {
							TouchVersion touchVersion = gson.fromJson(json,
									TouchVersion.class);
							versionCode = touchVersion.getSysVersion();
							updateInfos = touchVersion.getVersionContent();

						}
					} else {
						Toast.makeText(context, result.getString("errorMsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// E.g. a server version of 1.10 against an installed 1.9 is positive, so the update
			// dialog opens and the chain stops. Equal or older versions continue to the address
			// lookup. Either way, the typed inputs are saved afterwards.
			if (compareVersion(versionCode, getVersion()) <= 0) {
				GetIpTask task = new GetIpTask();
				task.execute();
			} else {
				progressBar.setVisibility(View.GONE);
				doNewVersionUpdate();
			}
			// 保存公司编号、手机号、密码和连锁代码
			sp.edit().putString("accountcode", accountCode)
					.putString("telephone", telePhone)
					.putString("password", passWord)
					.putString("register", registerCode).commit();
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("appName", "FootMobileStaff.apk");
			String path = "http://apk.server.example:6070/IMAGESERVER/getTerminalVersion.action?";
			JSONObject list = HttpUploadUtil.getJSONDatas(path, data);
			return list;
		}

	}

	/**
	 * GetIpTask(按连锁代码获得服务器地址)
	 */
	class GetIpTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(LoginActivity.this,
						getString(R.string.exception), Toast.LENGTH_SHORT)
						.show();
			} else {
				String json = null;
				try {
					// The result holds an encoded server address; it is unescaped, then decrypted,
					// and stored as "url" with flag true before LoginTask starts, because
					// LoginTask reads it from preferences.
					if (result.getInt("errorCode") == 0) {
						json = result.getString("result");

						sp.edit()
								.putString("url",
										Util.decrypt(MyConverter.unescape(json)))
								.putBoolean("flag", true).commit();
						Log.v("==URL==", Util.decrypt(MyConverter
								.unescape(json)));
						// The progress bar is left visible here; LoginTask hides it when it
						// finishes.
						LoginTask task = new LoginTask();
						task.execute();
					} else {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(LoginActivity.this,
								result.getString("errorMsg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					progressBar.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			// The address lookup is keyed only by the chain code.
			data.put("registerCode", registerCode.trim());
			String path = "http://apk.server.example:6070/IMAGESERVER/getIpByCode_Ex.action?";
			JSONObject jsonObject = HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
	}
}
