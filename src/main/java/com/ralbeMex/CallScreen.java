/*
 * Runs the in-call screen: it shows the callee's name and number, the engine's call status and the
 * call duration, and lets the user end the call, switch the loudspeaker and send DTMF tones from a
 * dialpad that stays hidden until asked for. onCreate inflates the layout, wires every button and
 * key, and gets the proximity sensor and a proximity wake lock. onResume starts the once-a-second
 * refresh and sensor updates, and onPause stops both and releases the lock. The text views and
 * displayed values are static fields shared with other code, and each refresh writes the latest
 * status and duration back into them.
 */
package com.ralbeMex;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.softwarestationit.ictmobiledialer.dialer.R;

public class CallScreen extends Activity implements View.OnTouchListener,
		SensorEventListener {
	/**
	 * These static views are assigned in onCreate, so they point into the layout of the most
	 * recently created call screen.
	 */
	public static TextView durationForm;
	public static TextView calleestatusForm;
	public static TextView callernameForm;
	public static TextView lastdurationForm;
	public static TextView callermobilenumberForm;
	public static EditText contactNumber;
	View callingForm;
	/**
	 * Whether the in-call dialpad is open; onCreate resets it to false, the dialpad button toggles
	 * it, and both click handlers read it to pick the dialpad icon.
	 */
	public static boolean showDialpadInternal;
	public static String lastduration = "";
	public static String callstatus = "";
	/**
	 * calleestatus and duration are overwritten by each refresh with the engine's status and the
	 * call's duration text; duration holds "0.0" until the first refresh.
	 */
	public static String calleestatus = "";
	public static String duration = "0.0";
	/**
	 * Set to true once onCreate has built the screen.
	 */
	public static boolean callingInterfaceshown;
	PowerManager powerManager;
	ImageView speakerButton, dialpadButton;
	Button endCallButton;
	LinearLayout dialpadContainer,callingScrollLayout;
	private SensorManager mSensorManager;
	private Sensor mProximity;
	public static String status = "";
	public static String contactNO = "";
	/**
	 * conName and conMobileno are not assigned in this class; each refresh copies their current
	 * values into the name and number views.
	 */
	public static String conName = "";
	public static String conMobileno = "";
	LinearLayout zeroKeyLayout, twoKeyLayout, threeKeyLayout, fourKeyLayout,
			fiveKeyLayout, sixKeyLayout, sevenKeyLayout, eightKeyLayout,
			nineKeyLayout, oneKeyLayout, starKeyLayout, hashKeyLayout;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Starts at the platform constant; onCreate reads the same field by reflection and keeps this
	 * value if that lookup throws.
	 */
	private int wakeLockLevel = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
	/**
	 * True between onPause and the next onResume.
	 */
	private boolean isInBackground = false;
	/**
	 * The handler is created with the activity on the main thread, so the refresh runs there and
	 * may update views.
	 */
	private final Handler iRefreshFromThreadHandler = new Handler();
	// Shows the callee, the engine's call status and the running duration, once a second.
	private final Runnable refresh = new Runnable() {
		public void run() {
			callernameForm.setText(conName);
			callermobilenumberForm.setText(conMobileno);
			calleestatusForm.setText(calleestatus = mTelDialerPlusActivity.dialerEngine.CallStatus());
			durationForm.setText(duration = Call.getInstance().duration());
			// Reposting itself keeps the loop going until onPause removes it; onResume calls run()
			// directly, so the views update at once and then every 1000 ms.
			iRefreshFromThreadHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Finds the twelve key layouts in the given inflated view and makes this activity their touch
	 * listener, so onTouch handles every key; onCreate calls it with callingForm before the screen
	 * is shown.
	 */
	public void init_calling_dtmf(View v) {


		oneKeyLayout = (LinearLayout) v
				.findViewById(R.id.one_into);
		oneKeyLayout.setOnTouchListener(this);

		twoKeyLayout = (LinearLayout) v
				.findViewById(R.id.two_into);
		twoKeyLayout.setOnTouchListener(this);

		threeKeyLayout = (LinearLayout) v
				.findViewById(R.id.three_into);
		threeKeyLayout.setOnTouchListener(this);

		fourKeyLayout = (LinearLayout) v
				.findViewById(R.id.four_into);
		fourKeyLayout.setOnTouchListener(this);

		fiveKeyLayout = (LinearLayout) v
				.findViewById(R.id.five_into);
		fiveKeyLayout.setOnTouchListener(this);

		sixKeyLayout = (LinearLayout) v
				.findViewById(R.id.six_into);
		sixKeyLayout.setOnTouchListener(this);

		sevenKeyLayout = (LinearLayout) v
				.findViewById(R.id.seven_into);
		sevenKeyLayout.setOnTouchListener(this);

		eightKeyLayout = (LinearLayout) v
				.findViewById(R.id.eight_into);
		eightKeyLayout.setOnTouchListener(this);

		nineKeyLayout = (LinearLayout) v
				.findViewById(R.id.nine_into);
		nineKeyLayout.setOnTouchListener(this);

		starKeyLayout = (LinearLayout) v
				.findViewById(R.id.star_into);
		starKeyLayout.setOnTouchListener(this);

		zeroKeyLayout = (LinearLayout) v
				.findViewById(R.id.zero_into);
		zeroKeyLayout.setOnTouchListener(this);

		hashKeyLayout = (LinearLayout) v
				.findViewById(R.id.hash_into);
		hashKeyLayout.setOnTouchListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These flags let the call screen appear over the lock screen, turn the display on, keep
		// it on during the call and dismiss the keyguard.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// Views are looked up in this inflated tree, which becomes the content view only at the
		// end of onCreate.
		callingForm = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.calling_form_new, null);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		try {
			wakeLockLevel = PowerManager.class.getField(
					"PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
		} catch (Throwable t) {
		}

		// The lock is created but not held here; onSensorChanged acquires and releases it as the
		// proximity reading changes.
		wakeLock = powerManager.newWakeLock(wakeLockLevel, getLocalClassName());

		durationForm = (TextView) callingForm
				.findViewById(R.id.duration);
		calleestatusForm = (TextView) callingForm
				.findViewById(R.id.calleestatus);
		callernameForm = (TextView) callingForm
				.findViewById(R.id.callernameTextview);


		callermobilenumberForm = (TextView) callingForm
				.findViewById(R.id.callermobilenumberTextview);

		speakerButton = (ImageView) callingForm
				.findViewById(R.id.speker_internal);
		dialpadButton = (ImageView) callingForm
				.findViewById(R.id.dialpad_internal);

		dialpadContainer = (LinearLayout) callingForm
				.findViewById(R.id.dialpadLayout);

		callingScrollLayout = (LinearLayout) callingForm
				.findViewById(R.id.scrollViewCalling);


		// The dialpad starts hidden, matching showDialpadInternal being set to false just below.
		dialpadContainer.setVisibility(View.GONE);
		endCallButton = (Button) callingForm
				.findViewById(R.id.btEndCall);
		showDialpadInternal = false;
		init_calling_dtmf(callingForm);
		callingInterfaceshown = true;
		// Ending the call also closes the screen; onPause then stops the refresh and the sensor
		// and releases the wake lock.
		endCallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Call call = Call.getInstance();
				call.endCall();
				finish();
			}
		});
		speakerButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The speaker icon goes back to its default image first and is set to checked only
				// when loudspeaker is being turned on; the dialpad icon shows whether it is open.
				speakerButton
						.setImageResource(R.drawable.ic_call_speaker_normal);
				dialpadButton.setImageResource(showDialpadInternal ? R.drawable.incall_dtmf
						: R.drawable.incall_dtmf2);
				if (mTelDialerPlusActivity.dialerEngine.IsLoudSpeaker())
				{
					mTelDialerPlusActivity.dialerEngine.SetLoudSpeaker(false);
				}
				else
				{
				mTelDialerPlusActivity.dialerEngine.SetLoudSpeaker(true);
					speakerButton
							.setImageResource(R.drawable.ic_call_speaker_checked);
				}
				
			}
		});
		// Sets the speaker icon from the engine's loudspeaker state, then toggles the dialpad; the
		// incall_dtmf icon marks it open and incall_dtmf2 marks it closed.
		dialpadButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				speakerButton.setImageResource(mTelDialerPlusActivity.dialerEngine.IsLoudSpeaker()
						? R.drawable.ic_call_speaker_checked : R.drawable.ic_call_speaker_normal);
				dialpadButton.setImageResource(R.drawable.incall_dtmf2);
				if (showDialpadInternal == false) {
					dialpadButton.setImageResource(R.drawable.incall_dtmf);
					dialpadContainer.setVisibility(View.VISIBLE);
					showDialpadInternal = true;
				
					// The scroll is posted rather than done at once, so it runs after this click
					// handler returns and the dialpad has just been made visible; 512 is the
					// vertical scroll offset in pixels.
					callingScrollLayout.post(new Runnable() {
			            @Override
			            public void run() {
			            	callingScrollLayout.scrollTo(0,512);
			            }
			        });
				} else {
					dialpadContainer.setVisibility(View.GONE);
					showDialpadInternal = false;
				}
			}
		});
		setContentView(callingForm);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Closes the call screen and puts the main tab host on tabId, which is 2, the dialpad tab,
	 * unless other code changes it.
	 */
	@Override
	public void onBackPressed() {
		finish();
		MainActivity.tabHost.setCurrentTab(MainActivity.tabId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sensor updates are taken only while this screen is in the foreground; onResume registers
		// the listener again, and its next near reading takes the wake lock released here.
		isInBackground = true;
		mSensorManager.unregisterListener(this);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		iRefreshFromThreadHandler.removeCallbacks(refresh);

	}

	@Override
	protected void onResume() {
		super.onResume();
		isInBackground = false;
		// Registration is undone in onPause, so proximity readings arrive only while this screen
		// is in the foreground.
		mSensorManager.registerListener(this, mProximity,
				SensorManager.SENSOR_DELAY_NORMAL);
		refresh.run();

	}

	/**
	 * A proximity value from -4 to 4 inclusive counts as near and takes the wake lock, which turns
	 * the screen off; any other value releases it. For example, 0.0 takes the lock and 5.0
	 * releases it. The lock is acquired with a 600000 ms (ten minute) timeout, so it lapses after
	 * that even if no far reading comes. The isHeld checks keep acquire and release paired,
	 * because releasing a reference-counted lock that is not held throws.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			if (event.values[0] >= -4 && event.values[0] <= 4) {

				if (wakeLock != null && !wakeLock.isHeld()) {

					wakeLock.acquire(600000);

				}
			} else {
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}

			}
		}

	}

	/**
	 * Maps each key layout's ID to its DTMF character and sends that character through the engine.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		case R.id.one_into:

			// Each key sends its tone once, on ACTION_UP. Every other action, including down and
			// move, only shows the pressed background, so a drag over a key gives no tone; a
			// cancelled touch then goes back to the default background after the switch.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("1");
				oneKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				oneKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.two_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {


				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("2");
				twoKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				twoKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.three_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("3");
				threeKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				threeKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.four_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("4");
				fourKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				fourKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.five_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("5");
				fiveKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				fiveKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.six_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("6");
				sixKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				sixKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.seven_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("7");
				sevenKeyLayout
						.setBackgroundResource(R.drawable.button_default);

			} else {
				sevenKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.eight_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("8");
				eightKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				eightKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}

			break;
		case R.id.nine_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("9");
				nineKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				nineKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}
			break;
		case R.id.star_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("*");
				starKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				starKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}
			break;
		case R.id.zero_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("0");
				zeroKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				zeroKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}
			break;
		case R.id.hash_into:

			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTelDialerPlusActivity.dialerEngine.SendDTMFJNI("#");
				hashKeyLayout.setBackgroundResource(R.drawable.button_default);

			} else {
				hashKeyLayout.setBackgroundResource(R.drawable.button_pressed);

			}
			break;
		default:
			// Views other than the twelve keys are consumed with no tone and no background change.
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.button_default);
		}
		// Returning true consumes the down event, so the key keeps receiving the move, up and
		// cancel events of the same gesture.
		return true;
	}

}
