/*
 * Shows the personal-centre tab: company and employee names read from the staff_infos preferences,
 * a link that opens ChangePassActivity, and a logout button. Logout opens LoginActivity and
 * finishes the hosting activity, and onResume marks this tab as current in MenuActivity.
 */
package com.galvafen.mobile.staff.view.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.view.activity.BaseFragment;
import com.galvafen.mobile.staff.view.activity.LoginActivity;

/**
 * 我的
 * @see MenuActivity
 */
public class MySelfCenterFragment extends BaseFragment{
	
	private TextView companyText, employeeNameText, changePassText;//公司名称，员工姓名，修改密码
	private Button exitBtn; //退出按钮
	private SharedPreferences sp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.staff_myself_center_view, container,false);
		sp = getActivity().getSharedPreferences("staff_infos", Context.MODE_PRIVATE);
		companyText = (TextView)layout.findViewById(R.id.staff_companyName_text);
		employeeNameText = (TextView)layout.findViewById(R.id.staff_employeeName_text);
		changePassText = (TextView)layout.findViewById(R.id.staff_change_pass_text);
		exitBtn = (Button)layout.findViewById(R.id.staff_exit_current_login);
		
		// Missing keys show as empty text; the values are read only when the view is created, so
		// later changes appear only after it is rebuilt.
		companyText.setText(sp.getString("companyName", ""));
		employeeNameText.setText(sp.getString("employeeName", ""));
		
		changePassText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ChangePassActivity.class);
				startActivity(intent);
			}
		});
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				// Finishing the host removes the menu from the back stack, so pressing back on the
				// login screen does not return to it.
				getActivity().finish();
			}
		});
		return layout;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Keeps MenuActivity.curFragmentTag in step with the visible tab so the next tab change
		// detaches this fragment.
		MenuActivity.curFragmentTag = getString(R.string.center_fg);
	}

}
