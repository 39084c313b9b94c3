/*
 * Shows the settings tab: the app version, a link that opens a website, and a pair of radio
 * buttons choosing which sales-query screen the main tab opens. The choice is kept in the
 * staff_infos preference "choose", where true selects the default screen; findViewById shows the
 * stored value and the radio listener writes any new value at once. onResume marks this tab as
 * current in MenuActivity.
 */
package com.galvafen.mobile.staff.view.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.BaseFragment;

/**
 * 设置
 */
public class SetFragment extends BaseFragment {
	
	private TextView versionText, wangzhiText;//版本号，网址
	private RadioGroup radioGroup;
	private RadioButton radioButton1, radioButton2;
	private SharedPreferences sp = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.staff_set_view, container,false);
		sp = getActivity().getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		findViewById(view);
		setListener();
		return view;
	}
	
	private void findViewById(View view){
		versionText = (TextView)view.findViewById(R.id.staff_version_code_text);
		wangzhiText = (TextView)view.findViewById(R.id.staff_company_website_text);
		radioGroup = (RadioGroup)view.findViewById(R.id.staff_choose_radiogroup);
		radioButton1 = (RadioButton)view.findViewById(R.id.staff_choose_moren_radio);
		radioButton2 = (RadioButton)view.findViewById(R.id.staff_choose_put_radio);
		// An unset key counts as true, the same default MainFragment uses when it reads this key.
		if(sp.getBoolean("choose", true)){
			radioButton1.setChecked(true);//默认
			radioButton2.setChecked(false);
		}else{
			radioButton1.setChecked(false);
			radioButton2.setChecked(true);
		}
	}
	
	private void setListener(){
		//版本号
		versionText.setText(getVersion());		
		wangzhiText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The catch means a device with no handler for the view intent only prints the
				// error and does not crash.
				try {
					Uri uri = Uri
							.parse("http://siteapp.baidu.com/site/www.company.example?host=www.company.example&src=http%3A%2F%2Fwww.company.example%2Findex.php");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// The listener is attached after findViewById has already checked the buttons, so showing
		// the stored value does not write it back.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (radioButton1.getId() == checkedId) {
						// commit writes synchronously, so the new choice is already saved when the
						// main tab next reads it.
						sp.edit().putBoolean("choose", true).commit();
					} else if (radioButton2.getId() == checkedId) {
						sp.edit().putBoolean("choose", false).commit();
					}
			}
		});
	}
	


	// 获取应用版本号
	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			// Prefixes "v" to versionName, so versionName 1.2 gives "v1.2"; on any exception the
			// can_not_find_version_name string is returned instead.
			version = "v" + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = getString(R.string.can_not_find_version_name);
		}
		return version;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reports this tab to MenuActivity each time it resumes, so the next tab change detaches
		// it.
		MenuActivity.curFragmentTag = getString(R.string.set_fg);
	}
	

}
