/*
 * Edits the account kept in the private "account" preferences, which the dialpad tab also reads to
 * register the engine at startup. The fields load the saved values, and Save stores a new pair and
 * re-registers the engine with it.
 */
package com.ralbeMex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.softwarestationit.ictmobiledialer.dialer.R;

/** The settings tab: the account that the engine registers with. */
public class SettingsActivity extends Activity {

	/**
	 * Both this tab and the dialpad tab read the account through here, using the same username and
	 * password keys.
	 */
	static SharedPreferences account(Context context) {
		return context.getSharedPreferences("account", MODE_PRIVATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		final EditText username = (EditText) findViewById(R.id.username);
		final EditText password = (EditText) findViewById(R.id.password);
		username.setText(account(this).getString("username", ""));
		password.setText(account(this).getString("password", ""));
		findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The username is trimmed, but the password is kept exactly as typed, so a
				// password of only spaces passes the check below.
				String u = username.getText().toString().trim();
				String p = password.getText().toString();
				if (u.isEmpty() || p.isEmpty()) {
					Toast.makeText(getApplicationContext(), "Enter a username and a password",
							Toast.LENGTH_SHORT).show();
					// On a refusal nothing is saved and the engine is left as it was.
					return;
				}
				// apply updates the preferences in memory at once and writes them to disk in the
				// background. Reconnect then takes this pair, because neither part is empty.
				account(SettingsActivity.this).edit().putString("username", u)
						.putString("password", p).apply();
				mTelDialerPlusActivity.dialerEngine.Reconnect(u, p);
			}
		});
	}
}
