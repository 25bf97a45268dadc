package com.ralbeMex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * The call in progress, placed through the engine from the dialpad or the contacts tab and shown
 * on CallScreen.
 */
public class Call {
	/**
	 * Every tab places calls through this one instance, so a new call overwrites the last call's
	 * number, name and start time.
	 */
	private static Call instance;
	private Context context;
	private boolean inProgress;
	private long startTime;

	public static Call getInstance() {
		if (instance == null) {
			instance = new Call();
		}
		return instance;
	}

	/** Has the engine place the call and opens the call screen, which shows its status. */
	public void placeCall(Activity activity, String name, String number) {
		// Kept so that endCall can write the log after the placing tab has gone.
		context = activity.getApplicationContext();
		CallScreen.conName = name;
		CallScreen.conMobileno = number;
		// False when the engine refuses the call; then duration() stays 0:00 and endCall logs
		// nothing.
		inProgress = mTelDialerPlusActivity.dialerEngine.MakeCall(number);
		startTime = SystemClock.elapsedRealtime();
		activity.startActivity(new Intent(activity, CallScreen.class));
	}

	/** The time since the call was placed, as minutes and seconds. */
	public String duration() {
		if (!inProgress) {
			return "0:00";
		}
		// Whole seconds, truncated: 66 s gives 1:06.
		long s = (SystemClock.elapsedRealtime() - startTime) / 1000;
		return String.format("%d:%02d", s / 60, s % 60);
	}

	/** Hangs up, keeps the duration in CallScreen.lastduration and adds the call to the log. */
	public void endCall() {
		if (!inProgress) {
			return;
		}
		// Taken before inProgress is cleared, because duration() returns 0:00 once it is false.
		CallScreen.lastduration = duration();
		inProgress = false;
		mTelDialerPlusActivity.dialerEngine.HangUp();
		// Dialpad calls carry an empty name, so the number is logged instead.
		String who = CallScreen.conName.isEmpty() ? CallScreen.conMobileno : CallScreen.conName;
		CallLogActivity.add(context, who + "  " + CallScreen.lastduration);
	}
}
