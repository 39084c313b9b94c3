/*
 * Shows a list of articles fetched from a fixed image-server action; each row shows a bracketed
 * date and a title that opens the article's link. onCreate binds the views, shows the progress bar
 * and starts SearchArticleTask. The task's background step sends an empty parameter map. Its
 * onPostExecute parses "resultSet" with Gson into an ArticleAdapter or toasts the server's
 * errorMsg, then hides the bar. The back key and the back view both just finish the activity.
 */
package com.galvafen.mobile.staff.view.activity.cd;

import android.content.Intent;
import android.net.Uri;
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
import com.galvafen.mobile.staff.entity.SchoolArticle;
import com.galvafen.mobile.staff.http.HttpUploadUtil;
import com.galvafen.mobile.staff.view.activity.BaseActivity;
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
 * 员工版本 CD校园 展示
 */
public class CDCollegeActivity extends BaseActivity {
	
	private View backView;
	private ListView listView;
	private ProgressBar progressBar;
	//填充listview 
	private ArticleAdapter adapter = null;
	
	/**
	 * 点击返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits handling to the first key-down of a back press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_articles_view);
		backView = findViewById(R.id.staff_school_article_back_view);
		listView = (ListView) this.findViewById(R.id.staff_school_article_list);
		progressBar = (ProgressBar) this.findViewById(R.id.staff_school_article_progress);
		progressBar.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//异步请求加载 数据
		SearchArticleTask task = new SearchArticleTask();
		// The request runs once for each onCreate.
		task.execute();
	}
	
	/**
	 * 类说明  文章列表的网络请求 
	 */
	class SearchArticleTask extends AsyncTask<Void, Void, JSONObject>{

		/**
		 * 异步请求数据
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {
			Map<String, String> data = new HashMap<String, String>();
			// No parameters are sent, and the path is fixed here rather than read from the
			// staff_infos preferences as BookingActivity does.
			data.clear();
			String path = "http://images.example:6070/IMAGESERVER/loadSchoolInfo.action?";
			JSONObject jsonObject =  HttpUploadUtil.getJSONDatas(path, data);
			return jsonObject;
		}
		
		/**
		 * 数据加载完成 触发事件
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			if(result == null){
				Toast.makeText(CDCollegeActivity.this, getString(R.string.exception), Toast.LENGTH_SHORT).show();
			}else {
				try {
					int successResult = result.getInt("errorCode");
					// An errorCode of 0 means success; any other value toasts errorMsg, and a
					// missing key falls to the JSONException catch.
					if(successResult == 0){
						//成功--加载数据
						List<SchoolArticle> datas = new ArrayList<SchoolArticle>();
						String  cnt = result.getString("resultSet");
						//实现列表的显示
		                if ((cnt != null) && (!"null".equalsIgnoreCase(cnt))) {
		                    Gson gson=new Gson();
							Type listType =new TypeToken<LinkedList<SchoolArticle>>() {
							}.getType();
							LinkedList<SchoolArticle> lsArticles = gson.fromJson(cnt, listType);
							for (Iterator<SchoolArticle> iterator = lsArticles.iterator(); iterator.hasNext();) {
								SchoolArticle article = iterator.next();
								datas.add(article);
							}
		                }
		                //初始化数据源 
		                adapter = new ArticleAdapter(datas);
		                listView.setAdapter(adapter);
					}else{
						//失败--toast提示 服务端错误消息
		                Toast.makeText(CDCollegeActivity.this, result.getString("errorMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs after success, a server error or a caught JSONException, so the spinner is
			// hidden on each of those paths.
			progressBar.setVisibility(View.GONE);
		}
		
		
	}
	
	
	
   /**
    * 类说明  文章列表的adapter 容器 
    */
	class ArticleAdapter extends BaseAdapter{
		
		List<SchoolArticle> datas;
		
		public ArticleAdapter(List<SchoolArticle> datas){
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
			// Only the row view is reused; with no holder, both TextViews are looked up again on
			// every bind.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.staff_article_item, null);
			}
			TextView dateText = (TextView) convertView.findViewById(R.id.staff_article_date_item);
			TextView titleTextView = (TextView) convertView.findViewById(R.id.staff_article_title_item);
			final SchoolArticle article = datas.get(position);
			// A null entry leaves the row's texts and click listener as they were set.
			if(article != null){
				dateText.setText("["+article.getBillDate()+"]");
				titleTextView.setText(article.getStrtitle());
				// The listener is replaced on each bind and captures the final article, so a
				// recycled title opens the current row's link, not an earlier one.
				titleTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 用浏览器打开文章链接
						try{
							Uri uri = Uri.parse(article.getStrUrl().trim());
						    Intent it = new Intent(Intent.ACTION_VIEW, uri);
						    startActivity(it); 
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}
			return convertView;
		}
	}


	

}
