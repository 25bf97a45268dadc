/*
 * Tests calls end to end from a signed-in start, where permissions are granted, an account is
 * saved and the engine is registered. Each test picks tabs by index (0 call log, 2 dialpad, 3
 * contacts, 4 more). It then checks the engine's state, the call screen's static fields and the
 * call log's list.
 */
package com.ralbeMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.hardware.Sensor;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.softwarestationit.ictmobiledialer.dialer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	/**
	 * A fresh host is launched before each test.
	 */
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = MainActivityTest.launchSignedIn();
	}

	/** Dials the number on the dialpad tab and returns the call screen that it opens. */
	ActivityController<CallScreen> dial(String number) {
		// Tab 2 is the dialpad. Clicking Call goes through Call.placeCall, which starts CallScreen
		// from the dialpad activity.
		Activity dialpad = MainActivityTest.open(main, 2);
		((EditText) dialpad.findViewById(R.id.number)).setText(number);
		dialpad.findViewById(R.id.call_button).performClick();
		return screen(dialpad);
	}

	static ActivityController<CallScreen> screen(Activity from) {
		// This takes the most recently started intent. The assertion proves it is the call screen,
		// and setup then runs that screen through create, start and resume with the same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(CallScreen.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CallScreen.class, intent).setup();
	}

	static void touch(View v, int action) {
		// The arguments are down time 0, event time 0, the action, x 0, y 0 and meta state 0.
		// dispatchTouchEvent reaches the view's touch listener, which is not the case with
		// performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void dialpadCallRunsOnTheCallScreenAndEndsInTheLog() {
		// The surrounding spaces are trimmed by the dialpad, so the screen shows the bare number.
		CallScreen screen = dial(" 5551234 ").get();
		// After 66 seconds the label shows 1:05, one refresh behind. endCall then computes 66/60 =
		// 1 and 66 % 60 = 6 and stores "1:06".
		ShadowLooper.idleMainLooper(66, TimeUnit.SECONDS); // the screen refreshes once a second
		assertEquals("5551234", CallScreen.callermobilenumberForm.getText().toString());
		assertEquals("Connected", CallScreen.calleestatusForm.getText().toString());
		assertEquals("1:05", CallScreen.durationForm.getText().toString());
		screen.findViewById(R.id.btEndCall).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("1:06", CallScreen.lastduration);
		// HangUp only sets "Call ended" when a call was connected.
		assertEquals("Call ended", mTelDialerPlusActivity.dialerEngine.CallStatus());
	}

	@Test
	public void emptyNumberPlacesNoCall() {
		Activity dialpad = MainActivityTest.open(main, 2);
		dialpad.findViewById(R.id.call_button).performClick();
		// An empty number starts no activity and shows only a toast.
		assertNull(shadowOf(dialpad).getNextStartedActivity());
		assertEquals("Enter a number to call", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unregisteredCallShowsItsStatusAndIsNotLogged() {
		// With no registration, MakeCall returns false. The call is never in progress, so endCall
		// returns early and nothing is logged.
		mTelDialerPlusActivity.dialerEngine.mTelDialerStop();
		CallScreen screen = dial("5551234").get();
		assertEquals("Not registered", CallScreen.calleestatusForm.getText().toString());
		screen.findViewById(R.id.btEndCall).performClick();
		ListView log = MainActivityTest.<CallLogActivity>open(main, 0).getListView();
		assertEquals(0, log.getCount());
	}

	@Test
	public void callScreenKeysSpeakerAndKeypad() {
		CallScreen screen = dial("5551234").get();
		View five = screen.findViewById(R.id.five_into);
		touch(five, MotionEvent.ACTION_DOWN);
		touch(five, MotionEvent.ACTION_MOVE);
		// DOWN and MOVE only set the pressed background. The digit is sent on UP.
		assertEquals("", mTelDialerPlusActivity.dialerEngine.DtmfSent());
		assertEquals(R.drawable.button_pressed, shadowOf(five.getBackground()).getCreatedFromResId());
		touch(five, MotionEvent.ACTION_UP);
		touch(screen.findViewById(R.id.hash_into), MotionEvent.ACTION_UP);
		// The engine records digits only while a call is connected, and MakeCall clears the
		// record, so exactly "5#" is expected.
		assertEquals("5#", mTelDialerPlusActivity.dialerEngine.DtmfSent());
		assertEquals(R.drawable.button_default, shadowOf(five.getBackground()).getCreatedFromResId());

		ImageView speaker = (ImageView) screen.findViewById(R.id.speker_internal);
		// Each click flips the AudioManager speakerphone and swaps the icon to match.
		speaker.performClick();
		assertTrue(mTelDialerPlusActivity.dialerEngine.IsLoudSpeaker());
		assertEquals(R.drawable.ic_call_speaker_checked, shadowOf(speaker.getDrawable()).getCreatedFromResId());
		speaker.performClick();
		assertFalse(mTelDialerPlusActivity.dialerEngine.IsLoudSpeaker());
		assertEquals(R.drawable.ic_call_speaker_normal, shadowOf(speaker.getDrawable()).getCreatedFromResId());

		View keypad = screen.findViewById(R.id.dialpadLayout);
		// The in-call keypad starts hidden, and the dialpad button toggles it.
		assertEquals(View.GONE, keypad.getVisibility());
		screen.findViewById(R.id.dialpad_internal).performClick();
		assertEquals(View.VISIBLE, keypad.getVisibility());
		screen.findViewById(R.id.dialpad_internal).performClick();
		assertEquals(View.GONE, keypad.getVisibility());
	}

	@Test
	public void backClosesTheCallScreenOnTheDialpadTab() {
		// A different tab is selected before and after dialling. This shows that back always
		// returns to tab 2 rather than to the current tab.
		MainActivityTest.open(main, 4);
		CallScreen screen = dial("5551234").get();
		MainActivityTest.open(main, 4);
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(2, MainActivity.tabHost.getCurrentTab());
	}

	@Test
	public void proximityNearHoldsTheWakeLockAndFarReleasesIt() {
		CallScreen screen = dial("5551234").get();
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// A proximity value of 0 is near and acquires a wake lock. The value of 5 below is far and
		// releases it.
		screen.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(proximity)
				.setValues(new float[] { 0 }).build());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		screen.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(proximity)
				.setValues(new float[] { 5 }).build());
		assertFalse(lock.isHeld());
	}

	/** The contacts that a phone would hold. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor contacts = new MatrixCursor(columns);
			contacts.addRow(new Object[] { 1, "Bea", "5550001" });
			contacts.addRow(new Object[] { 2, "Cid", "5550002" });
			return contacts;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void contactsTabCallsTheChosenContact() {
		// Registering under the contacts authority makes Phone.CONTENT_URI resolve to this
		// provider. READ_CONTACTS was already granted by launchSignedIn.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ContactListActivity list = MainActivityTest.open(main, 3);
		assertEquals(2, list.getListView().getCount());
		// Position 1 is the second row, so the call screen must show that row's name and number.
		list.getListView().performItemClick(null, 1, 2);
		screen(list);
		assertEquals("Cid", CallScreen.callernameForm.getText().toString());
		assertEquals("5550002", CallScreen.callermobilenumberForm.getText().toString());
	}

	@Test
	public void callLogListsEndedCallsNewestFirstAcrossRestarts() throws Exception {
		// The first call ends at once, which gives 0:00. The second runs for 3 seconds, which
		// gives 0:03.
		dial("5551234").get().findViewById(R.id.btEndCall).performClick();
		CallScreen second = dial("5550009").get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		second.findViewById(R.id.btEndCall).performClick();
		ListView log = MainActivityTest.<CallLogActivity>open(main, 0).getListView();
		// Calls from the dialpad have an empty name, so the log shows the number, two spaces, then
		// the duration.
		assertEquals("5550009  0:03", log.getItemAtPosition(0));
		assertEquals("5551234  0:00", log.getItemAtPosition(1));
		// A new launch rereads the log file, so both entries survive.
		main = MainActivityTest.launch();
		assertEquals(2, MainActivityTest.<CallLogActivity>open(main, 0).getListView().getCount());
	}
}
