/*
 * Shows the staff home screen as a list of eight entries and opens the matching feature screen
 * when one is tapped. The icons and names arrays are parallel: MainAdapter receives only icons,
 * takes its count from them and reads the label at the same index in names. The tapped row's
 * position goes to onClick, whose case numbers follow the same order. The staff_infos preference
 * "choose", written by the settings tab, decides which sales-query screen entry 0 opens, and
 * onResume reports this tab to MenuActivity.
 */
package com.galvafen.mobile.staff.view.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.activity.booking.BookingActivity;
import com.galvafen.mobile.staff.view.activity.cd.CDCollegeActivity;
import com.galvafen.mobile.staff.view.activity.check.CheckActivity;
import com.galvafen.mobile.staff.view.activity.journal.JournalActivity;
import com.galvafen.mobile.staff.view.activity.message.MessageActivity;
import com.galvafen.mobile.staff.view.activity.newverp.NewVerpActivity;
import com.galvafen.mobile.staff.view.activity.promote.PromoteActivity;
import com.galvafen.mobile.staff.view.activity.rank.RankActivity;
import com.galvafen.mobile.staff.view.activity.verp.SaleSearchActivity;

public class MainFragment extends BaseFragment  {

	private ListView listView; //列表
	private SharedPreferences sp = null;
	private MainAdapter adapter = null;
	//图片集
	private int[] icons = { R.drawable.staff_verp_icon, R.drawable.staff_rank_icon, R.drawable.staff_booking_icon,
			R.drawable.staff_cd_icon, R.drawable.staff_promote_icon, R.drawable.staff_write_log_icon,
			R.drawable.staff_check_icon, R.drawable.staff_message_icon};
	//名字集
	private int[] names = { R.string.staff_verp_fg, R.string.staff_rank_fg, R.string.staff_booking_fg,
			R.string.staff_cd_fg, R.string.staff_promote_fg, R.string.staff_write_log_fg,
			R.string.staff_check_fg, R.string.staff_message_fg};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.staff_main_view, container, false);
		sp = getActivity().getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		findViewById(layout);
		return layout;
	}

	private void findViewById(View view) {
		listView = (ListView)view.findViewById(R.id.staff_main_listview);
		// Only icons is passed in; labels come from the outer names array at the same index, so an
		// icon without a matching name would throw ArrayIndexOutOfBoundsException in getView.
		adapter = new MainAdapter(icons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The row position is at once the index into icons and names and the case number
				// in onClick.
				onClick(position);
			}
		});
	}


	class MainAdapter extends BaseAdapter{
		int[] datas; //图片集

		public MainAdapter(int[] datas){
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed drawable id, not a view or a label.
			return datas[position];
		}

		@Override
		public long getItemId(int position) {
			// Ids are simply row positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its holder in its tag, so the view lookups run only
			// when a row is first inflated; both paths must still set image and text, because a
			// recycled row still shows an older position.
			if(convertView == null){
				holder  = new ViewHolder();
				convertView  = getActivity().getLayoutInflater().inflate(R.layout.staff_main_item, parent, false);
				holder.mainImage  = (ImageView)convertView.findViewById(R.id.staff_main_icon_item);
				holder.textView = (TextView)convertView.findViewById(R.id.staff_main_text_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.mainImage.setImageResource(datas[position]);
			holder.textView.setText(getString(names[position]));
			return convertView;
		}
	
		private class ViewHolder{
			ImageView mainImage;
			TextView textView;
		}
	}
	
	/**
	 * Maps a row index to an activity; any index outside 0 to 7 matches no case and does nothing.
	 */
	public void onClick(int position) {
		switch (position) {
			case 0:
				//销售查询 
				Intent intent = new Intent();
				// "choose" defaults to true when unset, so entry 0 opens SaleSearchActivity until
				// the settings tab stores false.
				if(sp.getBoolean("choose", true)){
					//默认 
					intent.setClass(getActivity(), SaleSearchActivity.class);
				}else{
					intent.setClass(getActivity(), NewVerpActivity.class);
				}
				startActivity(intent);
				break;
				
			case 1:
				//员工排名
				intent = new Intent();
				intent.setClass(getActivity(), RankActivity.class);
				startActivity(intent);
				break;
				
			case 2:
				//门店预约
				intent = new Intent();
				intent.setClass(getActivity(), BookingActivity.class);
				startActivity(intent);
				break;
				
			case 3:
				//CD院校
				intent = new Intent();
				intent.setClass(getActivity(), CDCollegeActivity.class);
				startActivity(intent);
				break;
				
			case 4:
				//商圈促销活动
				intent = new Intent();
				intent.setClass(getActivity(), PromoteActivity.class);
				startActivity(intent);
				break;
			case 5:
				//日志
				intent = new Intent();
				intent.setClass(getActivity(), JournalActivity.class);
				startActivity(intent);
				break;
			case 6:
				//签到
				intent = new Intent();
				intent.setClass(getActivity(), CheckActivity.class);
				startActivity(intent);
				break;
			case 7:
				//消息
				intent = new Intent();
				intent.setClass(getActivity(), MessageActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Records this tab as current so that MenuActivity.switchFragment detaches it on the next
		// tab change, including after the fragment resumes when the user returns from another
		// activity.
		MenuActivity.curFragmentTag = getString(R.string.main_fg);
	}
	
}
