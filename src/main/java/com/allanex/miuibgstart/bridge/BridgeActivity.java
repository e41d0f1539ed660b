/*
 * Runs a permission request for other parts of the app and reports back by local broadcast. On
 * creation it asks PermissionRequester to request with code 7562. When the result returns, it
 * checks overlay permission, or background-start permission where that helper reports support. It
 * then broadcasts one of two action strings, scoped to the app's package, and closes.
 */
package com.allanex.miuibgstart.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.allanex.init.PingMeApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import permission.BackgroundPermissionHelper;
import permission.PermissionHelper;
import permission.PermissionRequester;

public final class BridgeActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes send no broadcast but still reach finish below.
		if (7562 == requestCode) {
			if (PermissionHelper.hasOverlayPermission(this) || (BackgroundPermissionHelper.isSupported() && BackgroundPermissionHelper.hasPermission(this))) {
				Intent intent = new Intent("allowed_permisstion");
				intent.setPackage(PingMeApplication.mApp.getPackageName());
				LocalBroadcastManager.getInstance(PingMeApplication.mApp).sendBroadcast(intent);
			} else {
				Intent intent = new Intent("fail_permisstion");
				intent.setPackage(PingMeApplication.mApp.getPackageName());
				LocalBroadcastManager.getInstance(PingMeApplication.mApp).sendBroadcast(intent);
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This code must match the one checked in onActivityResult, or no result is broadcast.
		new PermissionRequester(this).request(7562);
	}

	// The back key is swallowed while the permission screen is pending.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
