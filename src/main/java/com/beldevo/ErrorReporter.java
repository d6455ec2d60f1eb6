package com.beldevo;

import android.content.Context;
import android.util.Log;

/**
 * Files an error report with the ad server off the main thread. A failure is only logged.
 */
final class ErrorReporter
{
	ErrorReporter(final Context context, final int code) {
		final String packageName = context.getPackageName();
		Util.worker.execute(() -> {
			try {
				Util.get("error?code=" + code + "&appid=" + Util.appId + "&package=" + packageName);
			} catch (final Exception e) {
				Log.e("BeldeVo", "Error report " + code + " failed", e);
			}
		});
	}
}
