/*
 * Receives broadcasts and passes the context to BootHandler.handleBoot only for the boot-completed
 * action, compared case-insensitively; any other action is ignored.
 */
package com.calbeno.filecom.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BootHandler;

public class BootReceiver extends BroadcastReceiver {
	private static final String TAG = "BootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

			BootHandler.handleBoot(context);
		}
	}
}
