/*
 * Shows the locally stored push messages as a list and lets the user delete one message with a
 * long press or clear them all. onCreate creates the DAO and binds the views, then setListener
 * wires the buttons and starts LoadMessageTask. Each database call runs in an AsyncTask's
 * doInBackground, and its onPostExecute updates the shared MessageAdapter and hides the progress
 * bar. Leaving by the back arrow or the Back key reopens MenuActivity when
 * MenuActivity.menu_instance is null.
 */
package com.galvafen.mobile.staff.view.activity.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.db.MessageInfoDaoImpl;
import com.galvafen.mobile.staff.entity.JPushMessageInfo;
import com.galvafen.mobile.staff.util.Util;
import com.galvafen.mobile.staff.view.activity.BaseActivity;
import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;

import java.util.Iterator;
import java.util.List;

/**
 * 显示系统发来的消息的列表界面
 *
 */
public class MessageActivity extends BaseActivity {

	private View backView;
	private View clearAllView; // 清空消息
	private ListView listView;
	private ProgressBar progressBar;
	/**
	 * Created in onCreate before any task starts; all three tasks use it from their background
	 * threads.
	 */
	private MessageInfoDaoImpl messageInfoDao;
	/**
	 * Null until the first LoadMessageTask finishes. It wraps the same list the loader returned,
	 * so the clear and delete tasks change what the ListView shows by editing it and calling
	 * notifyDataSetChanged.
	 */
	private MessageAdapter adapter = null;

	/**
	 * Only the first Back press is handled (repeat count 0). When MenuActivity.menu_instance is
	 * null, the menu is started before this screen finishes, as the back arrow also does.
	 * Returning true consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (MenuActivity.menu_instance == null) {
				Intent intent = new Intent();
				intent.setClass(this, MenuActivity.class);
				startActivity(intent);
			}
			finish();
			isExit = true;
		} else {
			// Other keys, and repeated Back events from a held key, get the default handling.
			isExit = super.onKeyDown(keyCode, event);
		}

		return isExit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_message_view);

		messageInfoDao = new MessageInfoDaoImpl(this);
		findViewById();
		setListener();
	}

	private void findViewById() {
		backView = findViewById(R.id.staff_message_back_view);
		clearAllView = findViewById(R.id.staff_clearAll_view);
		listView = (ListView) findViewById(R.id.staff_message_list);
		progressBar = (ProgressBar) findViewById(R.id.staff_message_progress);
		// Stays visible until LoadMessageTask.onPostExecute has set the adapter.
		progressBar.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		// 导航栏返回键
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MenuActivity.menu_instance == null) {
					Intent intent = new Intent();
					intent.setClass(MessageActivity.this, MenuActivity.class);
					startActivity(intent);
				}
				// Mirrors the Back key handling in onKeyDown, so both ways out return to a menu
				// screen.
				finish();
			}
		});
		// 点击清除所有消息
		clearAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(MessageActivity.this)
						.setTitle("确认").setMessage("您确定要清空所有信息!")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Hidden again by ClearAllMessageTask.onPostExecute, whether the
								// clear succeeded or not.
								progressBar.setVisibility(View.VISIBLE);
								ClearAllMessageTask task = new ClearAllMessageTask();
								task.execute();
							}
						}).setNegativeButton("取消", null);
				dialog.show();
			}
		});
		// 加载数据库的消息列表
		LoadMessageTask firstTask = new LoadMessageTask();
		// Loading starts only after the views are bound, because onPostExecute sets the adapter on
		// listView.
		firstTask.execute();
		// 长按删除列表中的项
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Final so that the dialog's click handler, which runs later, can pass this item's
				// id to DeleteMessageTask.
				final JPushMessageInfo messageInfo = (JPushMessageInfo) listView.getItemAtPosition(position);
				AlertDialog.Builder dialog = new AlertDialog.Builder(MessageActivity.this)
						.setTitle("确认").setMessage("您确认删除这条信息!")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								progressBar.setVisibility(View.VISIBLE);
								DeleteMessageTask task = new DeleteMessageTask();
								task.execute(messageInfo.getId());
							}
						}).setNegativeButton("取消", null);
				dialog.show();
				// Returning false leaves the long press unconsumed; the dialog is shown either
				// way.
				return false;
			}
		});
	}

	/**
	 * Runs on the main thread from LoadMessageTask.onPostExecute. An empty list still gets an
	 * adapter, so later clear and delete calls find one; the toast only tells the user that
	 * nothing was found.
	 */
	public void initDatas(List<JPushMessageInfo> datas) {
		if (datas.size() == 0) {
			Toast.makeText(this, "对不起,暂未查到消息!", Toast.LENGTH_SHORT).show();
		}
		// 对消息进行排序
		Util.compareDate(datas);
		adapter = new MessageAdapter(datas);
	}

	/**
	 * 加载消息
	 *
	 */
	class LoadMessageTask extends AsyncTask<Void, Void, List<JPushMessageInfo>> {

		@Override
		protected void onPostExecute(List<JPushMessageInfo> result) {
			initDatas(result);
			listView.setAdapter(adapter);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected List<JPushMessageInfo> doInBackground(Void... params) {
			List<JPushMessageInfo> datas = messageInfoDao.find();
			return datas;
		}
	}

	/**
	 * 清空本地消息数据库
	 *
	 */
	class ClearAllMessageTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			// 0 means the DAO threw. The adapter is emptied only after the database delete
			// returned normally, which keeps the list and the table in step.
			if (result == 0) {
				Toast.makeText(MessageActivity.this, "对不起,清除失败!", Toast.LENGTH_SHORT).show();
			} else {
				adapter.clearDatas();
				adapter.notifyDataSetChanged();
			}
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer flag = 0;
			try {
				messageInfoDao.delete();
				flag = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}
	}

	/**
	 * 删除本地消息数据库的某一条
	 *
	 */
	class DeleteMessageTask extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Set in doInBackground only after the delete returns. It is read in onPostExecute, which
		 * AsyncTask runs after doInBackground has completed.
		 */
		private Integer id = 0;

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 1) {
				adapter.removeDatas(id);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(MessageActivity.this, "对不起,删除失败!", Toast.LENGTH_SHORT).show();
			}
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer flag = 0;
			try {
				messageInfoDao.delete(params[0]);
				// params[0] is the single id passed by task.execute(messageInfo.getId()).
				id = params[0];
				flag = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}
	}

	class MessageAdapter extends BaseAdapter {

		List<JPushMessageInfo> datas;

		public MessageAdapter(List<JPushMessageInfo> datas) {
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
			// The row position doubles as the id; the database ids are not used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// when a new row is inflated.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.staff_message_item, null);
				vh.titleText = (TextView) convertView.findViewById(R.id.staff_message_title);
				vh.dateText = (TextView) convertView.findViewById(R.id.staff_message_date);
				vh.contentText = (TextView) convertView.findViewById(R.id.staff_message_content);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			JPushMessageInfo messageInfo = datas.get(position);
			if (messageInfo != null) {
				vh.titleText.setText(messageInfo.getTitle());
				// Joins the stored date and time with two spaces, giving "yyyy-MM-dd  HH:mm" for
				// rows written by SaveMessageService.
				vh.dateText.setText(messageInfo.getLstUptDt() + "  " + messageInfo.getLstUptTm());
				vh.contentText.setText(messageInfo.getContent());
			}
			return convertView;
		}
		/**
		 * 从数据源中清除删除的某一项
		 *
		 */
		public void removeDatas(Integer id) {
			// Removes through the iterator rather than the list, which avoids
			// ConcurrentModificationException; every entry with a matching id is dropped,
			// duplicates included.
			Iterator<JPushMessageInfo> iterator = datas.iterator();
			while (iterator.hasNext()) {
				JPushMessageInfo messageInfo = iterator.next();
				if (messageInfo.getId().intValue() == id.intValue()) {
					iterator.remove();
				}
			}
		}
		/**
		 * 清空数据源
		 *
		 */
		public void clearDatas() {
			datas.clear();
		}
	}

	private class ViewHolder {
		TextView titleText;
		TextView dateText;
		TextView contentText;
	}
}
