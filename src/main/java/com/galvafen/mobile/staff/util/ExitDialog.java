/*
 * Asks the user to confirm leaving the program. The constructor immediately builds and shows a
 * separate two-button alert on the given activity. Confirming clears the static menu reference and
 * finishes that activity, while cancelling only closes the alert.
 */
package com.galvafen.mobile.staff.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.galvafen.mobile.staff.view.activity.menu.MenuActivity;

public class ExitDialog extends Dialog {

    public ExitDialog(final Activity activity) {
        super(activity);
       
        new AlertDialog.Builder(activity).setTitle("退出")   
                .setMessage("确定退出程序么？").setPositiveButton("确定",   
                        new DialogInterface.OnClickListener() {   
  
                            @Override   
                            public void onClick(DialogInterface dialog, int which) {     
                            	dialog.dismiss(); 
                            	MenuActivity.menu_instance = null;
                            	activity.finish();
                            }   
                        }).setNegativeButton("取消", null).show();  
	}

}
