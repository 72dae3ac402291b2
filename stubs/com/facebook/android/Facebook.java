/*
 * Stand-in for the Facebook Android SDK (a sign-in service that cannot be had here). Only the
 * members that the app calls: there is no session until authorize, which signs in at once and
 * reports onComplete; dialog logs the fields it is handed and reports onComplete.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Checks only for a token; the SDK also checks its expiry.
	 */
	public boolean isSessionValid() {
		return accessToken != null;
	}

	/**
	 * Unlike the SDK, which shows a login screen first, the listener runs before authorize
	 * returns.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = "stand-in:" + appId;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/** The stand-in signs in within authorize, so no activity result is left to finish. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		for (String key : parameters.keySet())
			Log.i("Facebook", action + " " + key + ": " + parameters.getString(key));
		listener.onComplete(new Bundle());
	}
}
