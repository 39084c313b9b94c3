/*
 * Shows the signed-in staff member's bookings in a list whose rows scroll sideways in step with a
 * fixed header. onCreate reads the server base address, company ID and employee ID from the
 * "staff_infos" preferences, binds the views, and then setListener starts BookingTask. The task's
 * background step sends the two IDs to the booking search action. Its main-thread step parses the
 * "resultSet" JSON array with Gson, builds the adapter through initDatas and attaches it to the
 * list. The back key and the back view both finish the screen, first starting MenuActivity when
 * MenuActivity.menu_instance is null.
 */
package com.galvafen.mobile.staff.view.activity.booking;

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
import com.galvafen.mobile.staff.entity.CustomerBooKInfo;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;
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
 * 员工版本 查询预约信息
 */
public class BookingActivity extends BaseActivity {
	
	private View backView;
	private HVListView mListView; 
	private ProgressBar progressBar;
	//填充listview 
	private BookingAdapter adapter = null;
	
	/**系统常量**/
	private SharedPreferences sp = null;
	/**
	 * Filled in onCreate; the IDs are 0 and the address is empty when the preferences lack the
	 * keys, and they are sent as "0" and used as-is.
	 */
	private String url_ip = "";
	private Long companyID = 0L;
	private Long employeeID = 0L;
	
	/**
	 * 点击返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits handling to the first key-down, so holding the key does not
		// start the menu or finish more than once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			// The menu is started only when no menu instance is recorded, so the user still lands
			// on a menu after this screen finishes.
			if(MenuActivity.menu_instance == null){
				Intent intent = new Intent();
				intent.setClass(this, MenuActivity.class);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_booking_view);
		sp = this.getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		url_ip = this.sp.getString("url", "");
		companyID = this.sp.getLong("companyID", 0L);
		employeeID = this.sp.getLong("employeeID", 0L);
		// The views must be bound before setListener, because it attaches to backView and starts
		// the task that later uses mListView and progressBar.
		findViewById();
		setListener();
	}
	
	/**
	 * 控件初始化
	 */
	private void findViewById(){
		backView = findViewById(R.id.staff_booking_back_view);
		mListView = (HVListView) this.findViewById(android.R.id.list);
		// The header row is handed to the HVListView so that each row can read its horizontal
		// offset through getHeadScrollX in getView.
		mListView.mListHead = (LinearLayout) findViewById(R.id.staff_booking_item_scroll_title);
		progressBar = (ProgressBar) this.findViewById(R.id.staff_booking_progress);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 事件绑定
	 */
	private void setListener(){
		
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MenuActivity.menu_instance == null){
					Intent intent = new Intent();
					intent.setClass(BookingActivity.this, MenuActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
		
		// The request runs once for each onCreate and is not repeated when the screen resumes.
		BookingTask task = new BookingTask();
		task.execute();
		
	}
	
	/**
	 * 类说明   预约列表异步请求 
	 */
	class BookingTask extends AsyncTask<Void, Void, JSONObject>{
           
		/**
		 * 数据加载完成触发事件
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			if(result == null){
				Toast.makeText(BookingActivity.this, getString(R.string.exception), Toast.LENGTH_SHORT).show();
			}else{
				try {
					// An errorCode of 0 means success; any other value shows the server's
					// errorMsg, and a missing key falls to the JSONException catch.
					int successResult = result.getInt("errorCode");
					if(successResult == 0){
						//成功--加载数据
						String  cnt = result.getString("resultSet");
						List<CustomerBooKInfo> datas = new ArrayList<CustomerBooKInfo>();
						//实现列表的显示
    	                if ((cnt != null) && (!"null".equalsIgnoreCase(cnt))) {
    	                    Type listType =new TypeToken<LinkedList<CustomerBooKInfo>>() {
							}.getType();
							Gson gson=new Gson();
							// Gson fills a LinkedList, which is copied into an ArrayList so the
							// adapter's get(position) is indexed rather than walked.
							LinkedList<CustomerBooKInfo> lsBooking = gson.fromJson(cnt, listType);
							for (Iterator<CustomerBooKInfo> iterator = lsBooking.iterator(); iterator.hasNext();) {
								CustomerBooKInfo booKInfo = iterator.next();
								datas.add(booKInfo);
							}
    	                }
						// initDatas assigns the adapter field, so it must run before setAdapter
						// reads it.
						initDatas(datas);
						mListView.setAdapter(adapter);
					}else{
						//失败--toast提示  服务端返回错误消息
    	                Toast.makeText(BookingActivity.this, result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached after success, a server error or a caught JSONException, so the spinner is
			// hidden on each of those paths.
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * 异步请求服务端数据
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {
			// The IDs are sent as decimal strings, so companyID 12L becomes "12".
			Map<String, String> data = new HashMap<String, String>();
			data.clear();
			data.put("companyID", String.valueOf(companyID));
			data.put("employeeID",  String.valueOf(employeeID));
			String path = url_ip + "/staffSearchBookingInfos_Ex.action?";
			JSONObject jsonObject =  HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
		
	}


   /**
    * 加载结果数据，填充listview
    * @param datas
    */
	private void initDatas(List<CustomerBooKInfo> datas){
	   	 // An empty result still gets an adapter, so the list shows no rows and the toast explains
	   	 // why.
	   	 if (datas.size() == 0){
	 		   Toast.makeText(this, "对不起,暂未查询到您的预约信息!", Toast.LENGTH_SHORT).show();
	 	  }
		 adapter = new BookingAdapter(datas);
	}

	
	/**
	 * 类说明  封装 数据展示的 adapter 集合 
	 */
	class BookingAdapter extends BaseAdapter{
		
		List<CustomerBooKInfo> datas;
		
		public BookingAdapter(List<CustomerBooKInfo> datas){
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
			// The holder is created once per inflated row and kept in the tag, so recycled rows
			// skip the findViewById lookups.
			ViewHolder vh;
			if(view == null){
				vh = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.staff_booking_item, null);
				vh.booking_date_text = (TextView) view.findViewById(R.id.staff_booking_item_date);
				vh.booking_time_text = (TextView) view.findViewById(R.id.staff_booking_item_time);
				vh.booking_customer_name_text = (TextView) view.findViewById(R.id.staff_booking_item_customer_name);
				vh.booking_customer_tele_text = (TextView) view.findViewById(R.id.staff_booking_item_customer_tele);
				vh.booking_project_text = (TextView) view.findViewById(R.id.staff_booking_item_project);
				vh.booking_roomid_text = (TextView) view.findViewById(R.id.staff_booking_item_roomid);
				view.setTag(vh);
			}else{
				vh = (ViewHolder) view.getTag();
			}
			CustomerBooKInfo booKInfo = datas.get(position);
			if(booKInfo != null) {
				vh.booking_date_text.setText(booKInfo.getBookDate());
				vh.booking_time_text.setText(booKInfo.getBookTime());
				vh.booking_customer_name_text.setText(booKInfo.getCustomerName());
				vh.booking_customer_tele_text.setText(booKInfo.getCustomerMobile());
				vh.booking_project_text.setText(booKInfo.getProjectName());
				vh.booking_roomid_text.setText(booKInfo.getRoomCode());
			}
			// 行内横向滚动部分与表头保持同步
			View v = ((ViewGroup)view).getChildAt(1);
			int xscroll = mListView.getHeadScrollX();
	        if( v.getScrollX() != xscroll) {
	            v.scrollTo(mListView.getHeadScrollX(), 0);
	        }
	        return view;
		}
	}
	
	
	/**
	 * 类说明  封装listview item 的view 元素 
	 */
	private class ViewHolder {
		TextView booking_date_text;
		TextView booking_time_text;
		TextView booking_customer_name_text;
		TextView booking_customer_tele_text;
		TextView booking_project_text;
		TextView booking_roomid_text;
	}

}
