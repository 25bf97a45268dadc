/*
 * Tests the settings tab (1) and the More tab (4) from a signed-in start. It checks the saved
 * preferences, engine registration, toasts, started intents and dialogs.
 */
package com.ralbeMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;

import com.softwarestationit.ictmobiledialer.dialer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = MainActivityTest.launchSignedIn();
	}

	/**
	 * Some buttons act on a touch pair rather than a click, so this sends DOWN then UP at the
	 * view's origin.
	 */
	static void tap(Activity a, int id) {
		CallsTest.touch(a.findViewById(id), MotionEvent.ACTION_DOWN);
		CallsTest.touch(a.findViewById(id), MotionEvent.ACTION_UP);
	}

	@Test
	public void settingsShowAndSaveTheAccountButNotAnEmptyOne() {
		Activity settings = MainActivityTest.open(main, 1);
		EditText username = (EditText) settings.findViewById(R.id.username);
		EditText password = (EditText) settings.findViewById(R.id.password);
		assertEquals("ana", username.getText().toString());
		assertEquals("secret", password.getText().toString());
		// An empty password is refused. A toast is shown, the saved password is unchanged, and the
		// engine stays registered because Reconnect is not called.
		password.setText("");
		settings.findViewById(R.id.save_button).performClick();
		assertEquals("Enter a username and a password", ShadowToast.getTextOfLatestToast());
		assertEquals("secret", SettingsActivity.account(main).getString("password", ""));
		assertTrue(mTelDialerPlusActivity.dialerEngine.IsRegistered());
		username.setText("bo");
		password.setText("pw");
		// A valid pair is saved and replaces the stored username.
		settings.findViewById(R.id.save_button).performClick();
		assertEquals("bo", SettingsActivity.account(main).getString("username", ""));
	}

	@Test
	public void reconnectRegistersAgainWithTheSavedAccount() {
		// Stopping drops the registration but keeps the engine's account.
		mTelDialerPlusActivity.dialerEngine.mTelDialerStop();
		View reconnect = MainActivityTest.open(main, 4).findViewById(R.id.reconnect_button);
		CallsTest.touch(reconnect, MotionEvent.ACTION_DOWN);
		// DOWN alone does nothing. Registration returns only on UP.
		assertFalse(mTelDialerPlusActivity.dialerEngine.IsRegistered());
		CallsTest.touch(reconnect, MotionEvent.ACTION_UP);
		assertTrue(mTelDialerPlusActivity.dialerEngine.IsRegistered());
	}

	@Test
	public void rechargeOpensTheOperatorsPageOrSaysThereIsNone() {
		Activity more = MainActivityTest.open(main, 4);
		tap(more, R.id.recharge_button);
		// While rechargeUrl is empty, the tap shows a toast and starts nothing.
		assertEquals("No Reharge URL is set for this Operator Code", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(more).getNextStartedActivity());
		// The test sets the engine's public field directly to give the operator a page.
		mTelDialerPlusActivity.dialerEngine.rechargeUrl = "https://pay.example/topup";
		tap(more, R.id.recharge_button);
		Intent page = shadowOf(more).getNextStartedActivity();
		// The second read is null, which proves the tap started exactly one activity.
		assertNull(shadowOf(more).getNextStartedActivity());
		Activity web = Robolectric.buildActivity(MyWebView.class, page).setup().get();
		// MyWebView passes its WebView to setContentView, so it is the content view's only child.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://pay.example/topup", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void aboutAndExitShowTheirDialogs() {
		Activity more = MainActivityTest.open(main, 4);
		tap(more, R.id.about_button);
		assertEquals("Engine version: 1.0.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		tap(more, R.id.exit_button);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getMessage());
		// The negative button dismisses the dialog. Idling the looper lets the dismissal run, and
		// the activity keeps running.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(exit.isShowing());
		assertFalse(more.isFinishing());
		// Back asks the same exit question again.
		more.onBackPressed();
		assertEquals("Do you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
