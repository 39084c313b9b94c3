package com.galvafen.mobile.staff.view.activity.promote;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvafen.mobile.R;
import com.galvafen.mobile.staff.util.Util;
import com.galvafen.mobile.staff.view.activity.BaseActivity;

/**
 * 商圈促销活动: the shop's mobile site.
 */
public class PromoteActivity extends BaseActivity {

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
		setContentView(R.layout.staff_promote_view);
		findViewById(R.id.staff_promote_back_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.staff_promote_webview);
		// Links open inside this screen.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Util.REDIRECT_URL);
	}
}
