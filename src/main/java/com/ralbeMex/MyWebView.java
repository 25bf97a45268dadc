package com.ralbeMex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page named by the WEB_URL extra. */
public class MyWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		// The intent must carry the WEB_URL extra; this activity shows no other page.
		web.loadUrl(getIntent().getStringExtra("WEB_URL"));
	}
}
