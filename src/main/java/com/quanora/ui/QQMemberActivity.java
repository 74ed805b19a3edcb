/*
 * Shows the member page in a WebView. onCreate takes the orientation stored at init, inflates the
 * layout, turns JavaScript on and loads the url extra.
 */
package com.quanora.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.master.tencent.game.R;
import com.quanora.global.QuanoraService;
import com.quanora.sdk.QuanoraSdk;

/**
 * QQ 会员（黄钻）页，加载 intent 中的 url
 */
public class QQMemberActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any stored value other than LANDSCAPE gives portrait.
		setRequestedOrientation(QuanoraService.getInstance().getLandscape() == QuanoraSdk.LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.quanora_member_activity);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接留在 WebView 中打开
		webView.setWebViewClient(new WebViewClient());
		// The intent must carry a "url" extra. doOnMemberUI puts the signed address there.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
