/*
 * Shows the app's name, centred, with its icon drawn above the text, and finishes itself two
 * seconds later from a Handler.
 */
package com.ralbeMex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.softwarestationit.ictmobiledialer.dialer.R;

/** Shows the app's icon and name for two seconds, then finishes by itself. */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView splash = new TextView(this);
		splash.setText(R.string.app_name);
		splash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon, 0, 0);
		setContentView(splash, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The Handler is bound to the main looper, because onCreate runs there. The delay is 2000
		// ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 2000);
	}
}
