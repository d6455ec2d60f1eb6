/*
 * Checks that the host app is set up for the SDK and reports setup problems and ad events to
 * MA.adListener. The four send methods wrap each event in a Runnable posted to MA.handler, and
 * call the listener directly only if posting throws; nothing is sent while the listener is null.
 * The permission and manifest checks log each failure and raise it as an integration error, and
 * getDataFromManifest also stores the app id and api key through Util. enableSDK and isSDKEnabled
 * share the SDKEnabled flag in the sdkPrefs preferences, and subclasses supply the three ad
 * parsers.
 */
package com.beldevo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * Static integration checks and listener callbacks, plus the abstract ad JSON parsers.
 *
 */
abstract class SdkBase implements AdJsonParser
{
	/**
	 * Log tag for the permission and manifest checks; the preference methods use the same literal
	 * directly.
	 */
	private static final String InternalDevSDKTag = "BeldeVo";
	/**
	 * Static and never reset, so at most one ErrorReporter with code 100 is created per process
	 * for missing permissions.
	 */
	private static boolean isSent = false;

	/**
	 * Nothing is posted while MA.adListener is null. If posting throws, for example because
	 * MA.handler is null, the listener is called on the calling thread instead. If that call also
	 * throws, the error is dropped.
	 */
	static void sendAdError(final String errorMsg) {
		try {
			if (MA.adListener != null) {
				MA.handler.post(new AdErrorTask(errorMsg));
			}
		} catch (final Exception e) {
			try {
				MA.adListener.onAdError(errorMsg);
			} catch (final Exception e2) {
				// Give up
			}
		}
	}

	/**
	 * Same post-then-direct-call pattern as sendAdError, with no payload.
	 */
	static void sendNoAdMessage() {
		try {
			if (MA.adListener != null) {
				MA.handler.post(new NoAdTask());
			}
		} catch (final Exception e) {
			try {
				MA.adListener.noAdAvailableListener();
			} catch (final Exception e2) {
				// Give up
			}
		}
	}

	/**
	 * Same pattern as sendAdError; the type is carried to onAdCached, and the posted task also
	 * logs it.
	 */
	static void sendAdCached(final AdListener.AdType type) {
		try {
			if (MA.adListener != null) {
				MA.handler.post(new AdCachedTask(type));
			}
		} catch (final Exception e) {
			try {
				MA.adListener.onAdCached(type);
			} catch (final Exception e2) {
				// Give up
			}
		}
	}

	/**
	 * Same pattern as sendAdError; used by every check below for each problem found.
	 */
	static void sendIntegrationError(final String msg) {
		try {
			if (MA.adListener != null) {
				MA.handler.post(new IntegrationErrorTask(msg));
			}
		} catch (final Exception e) {
			try {
				MA.adListener.onSDKIntegrationError(msg);
			} catch (final Exception e2) {
				// Give up
			}
		}
	}

	/**
	 * Checks eight permissions and returns true only when all are granted. Each missing permission
	 * is logged and sent as its own integration error, so two missing permissions give two
	 * listener callbacks.
	 */
	static boolean checkRequiredPermission(final Context context)
	{
		boolean valid = true;
		final String iP = "android.permission.INTERNET";
		final String aP = "android.permission.ACCESS_NETWORK_STATE";
		final String rP = "android.permission.READ_PHONE_STATE";
		final String rH = "com.android.browser.permission.READ_HISTORY_BOOKMARKS";
		final String afl = "android.permission.ACCESS_FINE_LOCATION";
		final String acl = "android.permission.ACCESS_COARSE_LOCATION";
			
		final String rb = "android.permission.RECEIVE_BOOT_COMPLETED";
		final String ga = "android.permission.GET_ACCOUNTS";
		
		// All eight lookups run before any reporting, so every missing permission is reported, not
		// just the first.
		final boolean iPerm = context.checkCallingOrSelfPermission(iP) == PackageManager.PERMISSION_GRANTED;
		final boolean aPerm = context.checkCallingOrSelfPermission(aP) == PackageManager.PERMISSION_GRANTED;
		final boolean rPerm = context.checkCallingOrSelfPermission(rP) == PackageManager.PERMISSION_GRANTED;
		final boolean rHperm = context.checkCallingOrSelfPermission(rH) == PackageManager.PERMISSION_GRANTED;
		final boolean flperm = context.checkCallingOrSelfPermission(afl) == PackageManager.PERMISSION_GRANTED;
		final boolean clperm = context.checkCallingOrSelfPermission(acl) == PackageManager.PERMISSION_GRANTED;
		
		final boolean gaperm = context.checkCallingOrSelfPermission(ga) == PackageManager.PERMISSION_GRANTED;
		final boolean rbperm = context.checkCallingOrSelfPermission(rb) == PackageManager.PERMISSION_GRANTED;
		if (!iPerm) {
			Log.e(InternalDevSDKTag, "Required " + "INTERNET" + " permission not found in manifest.");
			sendIntegrationError("Required " + "INTERNET" + " permission not found in manifest.");
			valid = false;
		}
		if (!aPerm) {
			Log.e(InternalDevSDKTag, "Required " + "ACCESS_NETWORK_STATE" + " permission not found in manifest.");
			sendIntegrationError("Required " + "ACCESS_NETWORK_STATE" + " permission not found in manifest.");
			valid = false;
		}
		if (!rPerm) {
			Log.e(InternalDevSDKTag, "Required " + "READ_PHONE_STATE" + " permission not found in manifest.");
			sendIntegrationError("Required " + "READ_PHONE_STATE" + " permission not found in manifest.");
			valid = false;
		}
		if (!rHperm) {
			Log.e(InternalDevSDKTag, "Required " + "READ_HISTORY_BOOKMARKS" + " permission not found in manifest.");
			sendIntegrationError("Required " + "READ_HISTORY_BOOKMARKS" + " permission not found in manifest.");
			valid = false;
		}
		
		if (!flperm) {
			Log.e(InternalDevSDKTag, "Required " + "ACCESS_FINE_LOCATION" + " permission not found in manifest.");
			sendIntegrationError("Required " + "ACCESS_FINE_LOCATION" + " permission not found in manifest.");
			valid = false;
		}

		if (!clperm) {
			Log.e(InternalDevSDKTag, "Required " + "ACCESS_COARSE_LOCATION" + " permission not found in manifest.");
			sendIntegrationError("Required " + "ACCESS_COARSE_LOCATION" + " permission not found in manifest.");
			valid = false;
		}
		
		if (!gaperm) {
			Log.e(InternalDevSDKTag, "Required " + "GET_ACCOUNTS" + " permission not found in manifest.");
			sendIntegrationError("Required " + "GET_ACCOUNTS" + " permission not found in manifest.");
			valid = false;
		}
		
		if (!rbperm) {
			Log.e(InternalDevSDKTag, "Required " + "RECEIVE_BOOT_COMPLETED" + " permission not found in manifest.");
			sendIntegrationError("Required " + "RECEIVE_BOOT_COMPLETED" + " permission not found in manifest.");
			valid = false;
		}
		
		
		// Only the first failing call creates an ErrorReporter; later failures still log and send
		// errors, and the return value does not depend on isSent.
		if (!valid && !isSent) {
			new ErrorReporter(context, 100);
			isSent = true;
		}
		return valid;
	}

	/**
	 * Landing page and app wall parsers take raw response text; the rich media interstitial parser
	 * takes an already parsed JSONObject.
	 */
	abstract void parseLandingPageAdJson(String response);

	abstract void parseRichMediaInterstitialJson(JSONObject response);

	abstract void parseAppWallJson(String response);

	/**
	 * Returns true only when com.google.android.gms.version is present in the app meta-data and
	 * its string form is neither empty nor "0". A missing key or null metaData makes toString
	 * throw NullPointerException, which the generic catch logs and reports. A value of "0" returns
	 * false with no error sent.
	 */
	static boolean validate(final Context context) {
		try {
			final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			final Bundle bundle = applicationInfo.metaData;
			String gmsVersion;
			gmsVersion = bundle.get("com.google.android.gms.version").toString();
			if (gmsVersion != null && !gmsVersion.equals("") && !gmsVersion.equals("0")) {
				return true;
			}
		} catch (final PackageManager.NameNotFoundException e) {
			Log.e(InternalDevSDKTag, "com.google.android.gms.version is not added in Manifest, Please add", e);
			sendIntegrationError("com.google.android.gms.version is not added in Manifest, Please add.");
		} catch (final Exception e) {
			Log.e(InternalDevSDKTag, "com.google.android.gms.version is not added in Manifest, Please add", e);
			sendIntegrationError("com.google.android.gms.version is not added in Manifest, Please add");
		}
		return false;
	}

	/**
	 * Reads com.sut.APPID and com.sut.APIKEY from the app meta-data and stores them through Util.
	 * An APPID of "" or "0" is not stored, but the method goes on. Every APIKEY problem is handled
	 * inside and falls back to "airplay", so once APPID is read the method returns true.
	 */
	static boolean getDataFromManifest(final Context context) {
		try {
			final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			final Bundle bundle = applicationInfo.metaData;
			final String appId = bundle.get("com.sut.APPID").toString();
			if (appId != null && !appId.equals("") && !appId.equals("0")) {
				Util.setAppId(appId);
			}
			String apiKey = "";
			try {
				apiKey = bundle.get("com.sut.APIKEY").toString();
				// A value of "" or "0" falls back to "airplay" without an error being sent.
				if (apiKey == null || apiKey.equals("") || apiKey.equals("0")) {
					Util.setApiKey("airplay");
					
				}else{
					// the key is declared as "<prefix>*<key>"; only the part after '*' is used
					final StringTokenizer st = new StringTokenizer(apiKey, "*");
					// The first token is discarded. For example "abc*XYZ" gives "XYZ", and "a*b*c"
					// gives "b". A value with no '*' has one token, so the next call throws
					// NoSuchElementException and the catch below applies.
					st.nextToken();
					apiKey = st.nextToken();
					Util.setApiKey(apiKey);
					
				}
				
			} catch (final Exception e) {
				// Reached for a missing APIKEY (toString on null) or a value without '*'. Unlike
				// the permission check, this creates an ErrorReporter with code 101 on every such
				// call.
				Log.e(InternalDevSDKTag, "Problem with fetching apiKey. Please chcek your APIKEY declaration in Manifest. It should be same as given in SDK doc.", e);
				
				new ErrorReporter(context, 101);
				Util.setApiKey("airplay");
				sendIntegrationError("Please check your APIKEY declaration in Manifest. It must be same as given in doc.");
			}
			// apiKey here is the raw value on fallback paths ("0", the unsplit string, or ""), not
			// "airplay".
			Util.printDebugLog("AppId: " + appId + " ApiKey=" + apiKey);
			
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			Log.e(InternalDevSDKTag, "AppId or ApiKey not found in Manifest. Please add.", e);
			sendIntegrationError("AppId or ApiKey not found in Manifest. Please add.");
		} catch (final Exception e) {
			Log.e(InternalDevSDKTag, "Please check your SDK declarations in Manifest. " + "This errors comes when SDK unable to fetch APPID or APIKEY from Manifest. SDK Package Name: ", e);
			sendIntegrationError("Please check your SDK declarations in Manifest. " + "This error comes when SDK unable to fetch APPID or APIKEY from Manifest.");
		}
		return false;
	}

	/**
	 * commit writes synchronously, so a following isSDKEnabled reads the new value; its boolean
	 * result is ignored, and any exception is only printed.
	 */
	public static void enableSDK(Context context, boolean enable) {
		
		try {
			SharedPreferences prefs = context.getSharedPreferences("sdkPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("SDKEnabled", enable);
			editor.commit();
			
			Log.i("BeldeVo", "SDK enabled: " + enable);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns false when the flag was never written or reading the preferences throws, so the SDK
	 * counts as disabled until enableSDK(context, true) runs.
	 */
	public static boolean isSDKEnabled(Context context) {
		boolean isEnableSDK = false;
		try {
			SharedPreferences prefs = context.getSharedPreferences("sdkPrefs", Context.MODE_PRIVATE);
			if (prefs != null && !prefs.equals(null)) {
				if (prefs.contains("SDKEnabled")) {
					isEnableSDK = prefs.getBoolean("SDKEnabled", false);
				
				}
			}
			
		} catch (Exception e) {
			Log.i("BeldeVo",""+e.getMessage());
		}
	
		return isEnableSDK;

	}
}
