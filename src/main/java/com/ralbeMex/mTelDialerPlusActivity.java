package com.ralbeMex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.softwarestationit.ictmobiledialer.dialer.R;

/** The dialpad tab. It creates the engine and registers it with the saved account. */
public class mTelDialerPlusActivity extends Activity {
	/** True until the first tab change; MainActivity shows the splash screen while it holds. */
	public static boolean firstLoadOnStartUp = true;
	public static boolean firstSetting;
	public static DialerEngine dialerEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialpad);
		// Static and shared: Call and SettingsActivity reach the engine here. It exists only after
		// this tab is created, and each creation replaces it.
		dialerEngine = new DialerEngine(getApplicationContext());
		// With no account saved, both strings are empty.
		dialerEngine.Reconnect(SettingsActivity.account(this).getString("username", ""),
				SettingsActivity.account(this).getString("password", ""));
		final EditText number = (EditText) findViewById(R.id.number);
		findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed, so " 5551234 " dials 5551234; blank input only shows a toast.
				String n = number.getText().toString().trim();
				if (n.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Enter a number to call",
							Toast.LENGTH_SHORT).show();
				} else {
					// The empty name marks a dialed number.
					Call.getInstance().placeCall(mTelDialerPlusActivity.this, "", n);
				}
			}
		});
	}
}
