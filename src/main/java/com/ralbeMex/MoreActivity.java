/*
 * Gives the More tab its four actions: reconnecting the engine, opening the operator's recharge
 * page, showing the app's version, and quitting. The back button and the exit button both ask for
 * confirmation first. On Yes the engine is stopped and told to exit, the activity finishes and
 * System.exit ends the process. Recharge reads its URL from the engine and opens it in the
 * MyWebView activity, or shows a short message when there is no URL.
 */
package com.ralbeMex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.softwarestationit.ictmobiledialer.dialer.BuildConfig;
import com.softwarestationit.ictmobiledialer.dialer.R;

public class MoreActivity extends Activity {

	ImageView exitButton, reconnectButton, rechargeButton, aboutButton;


	/**
	 * Reads the URL from the engine only when the engine exists; a null or empty URL shows a toast
	 * instead of opening MyWebView, and a non-empty one is passed in the "WEB_URL" extra. It
	 * returns false in every case, and its caller ignores the result.
	 */
	final boolean recharge() {

		String rechargeUrl = "";
		if (mTelDialerPlusActivity.dialerEngine != null) {
			rechargeUrl = mTelDialerPlusActivity.dialerEngine.RechargeUrl();
		}
		Log.e("", "rechageURL:");
		Log.e("", "a:" + rechargeUrl);
		if (rechargeUrl != null && !rechargeUrl.equals("")) {
			Intent myIntent = new Intent(getApplicationContext(),
					MyWebView.class);

			myIntent.putExtra("WEB_URL", rechargeUrl);
			startActivity(myIntent);
		} else {
			Toast.makeText(getApplicationContext(), "No Reharge URL is set for this Operator Code",
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Back does not close this tab directly: it asks first, and choosing No or cancelling the
	 * dialog leaves everything running.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder confirmation = new AlertDialog.Builder(
				MoreActivity.this);
		confirmation.setCancelable(true);
		confirmation.setTitle("Confirmation");
		confirmation.setIcon(R.drawable.icon);
		confirmation.setInverseBackgroundForced(true);
		confirmation.setMessage("Do you want to exit?");
		confirmation.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The engine is stopped and told to exit before the activity finishes, and
				// System.exit(1) then ends the whole process.
				mTelDialerPlusActivity.dialerEngine.mTelDialerStop();
				mTelDialerPlusActivity.dialerEngine.ExitApp();
				finish();
				System.exit(1);

			}
		});
		confirmation.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		confirmation.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_view);

		reconnectButton = (ImageView) findViewById(R.id.reconnect_button);
		rechargeButton = (ImageView) findViewById(R.id.recharge_button);
		aboutButton = (ImageView) findViewById(R.id.about_button);
		exitButton = (ImageView) findViewById(R.id.exit_button);
		// The listener runs on every touch event, so these buttons act only on the up event that
		// ends a tap; returning true consumes the event.
		reconnectButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					mTelDialerPlusActivity.dialerEngine.Reconnect("", "");
				}
				return true;
			}
		});
		rechargeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					recharge();
				}
				return true;
			}
		});
		aboutButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Any event other than the up event is consumed without showing a dialog, so one
				// tap shows it once.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				AlertDialog.Builder aboutUs = new AlertDialog.Builder(
						MoreActivity.this);
				aboutUs.setCancelable(true);
				aboutUs.setTitle("About Us");
				aboutUs.setIcon(R.drawable.icon);
				aboutUs.setInverseBackgroundForced(true);
				// The version shown is the version name of this app build, taken from BuildConfig.
				aboutUs.setMessage("Engine version: "
						+ BuildConfig.VERSION_NAME + ".").setPositiveButton("OK",
						null);
				aboutUs.create().show();
				return true;
			}
		});

		exitButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// This listener does not check the action, so the dialog is built for the first
				// touch event it gets, and returning false leaves that event unconsumed.
				AlertDialog.Builder confirmation = new AlertDialog.Builder(
						MoreActivity.this);
				confirmation.setCancelable(true);
				confirmation.setTitle("Confirmation");
				confirmation.setIcon(R.drawable.icon);
				confirmation.setInverseBackgroundForced(true);
				confirmation.setMessage("Do you want to exit?");
				confirmation.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								mTelDialerPlusActivity.dialerEngine.mTelDialerStop();
								mTelDialerPlusActivity.dialerEngine.ExitApp();
								finish();
								System.exit(1);

							}
						});
				confirmation.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				confirmation.create().show();

				return false;
			}
		});

	}

}
