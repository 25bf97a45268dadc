/*
 * Stand-in for the VoIP engine: the real one is a native library that registers with the
 * operator's VoIP server and carries the calls, and neither can be had here. This one keeps the
 * account, the registration, the call in progress with its status and the DTMF digits sent on it;
 * with no server to answer, a call placed while registered is connected at once. The loudspeaker
 * is Android's own AudioManager.
 */
package com.ralbeMex;

import android.content.Context;
import android.media.AudioManager;

public class DialerEngine {
	private final AudioManager audioManager;
	private String username = "", password = "";
	private boolean registered;
	private String callNumber;
	private String callStatus = "";
	private final StringBuilder dtmf = new StringBuilder();
	/** The recharge page that the operator's server gives; empty until it is set. */
	public String rechargeUrl = "";

	public DialerEngine(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Registers with the account given; two empty strings register again with the last one. */
	public void Reconnect(String user, String pass) {
		if (!user.isEmpty() || !pass.isEmpty()) {
			username = user;
			password = pass;
		}
		registered = !username.isEmpty() && !password.isEmpty();
	}

	public boolean IsRegistered() {
		return registered;
	}

	/** Places a call; without registration there is no call and the status says so. */
	public boolean MakeCall(String number) {
		dtmf.setLength(0);
		if (!registered) {
			callNumber = null;
			callStatus = "Not registered";
			return false;
		}
		callNumber = number;
		callStatus = "Connected";
		return true;
	}

	public void HangUp() {
		if (callNumber != null) {
			callStatus = "Call ended";
		}
		callNumber = null;
	}

	public String CallStatus() {
		return callStatus;
	}

	public void SendDTMFJNI(String digit) {
		if (callNumber != null) {
			dtmf.append(digit);
		}
	}

	public String DtmfSent() {
		return dtmf.toString();
	}

	public boolean IsLoudSpeaker() {
		return audioManager.isSpeakerphoneOn();
	}

	public void SetLoudSpeaker(boolean on) {
		audioManager.setSpeakerphoneOn(on);
	}

	public String RechargeUrl() {
		return rechargeUrl;
	}

	public void mTelDialerStop() {
		HangUp();
		registered = false;
	}

	/** Releases the engine: no call, no registration, no account, loudspeaker off. */
	public void ExitApp() {
		mTelDialerStop();
		username = password = "";
		SetLoudSpeaker(false);
	}
}
