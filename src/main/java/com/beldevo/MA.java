package com.beldevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point: checks the integration, requests ads from the ad server, and keeps or
 * shows them.
 */
public class MA extends SdkBase
{
	static AdListener adListener;
	static Handler handler;

	private final Activity activity;
	private final boolean caching;
	/** Ads are requested only when all three integration checks pass. */
	private final boolean ready;
	private final Map<AdListener.AdType, Consumer<Activity>> cachedAds = new ConcurrentHashMap<>();
	/** The ad that the last parser made; set and read on the worker. */
	private Consumer<Activity> parsedAd;

	public MA(final Activity activity, final AdListener listener, final boolean caching) {
		this.activity = activity;
		this.caching = caching;
		adListener = listener;
		handler = new Handler(Looper.getMainLooper());
		try {
			Util.server = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.sut.SERVER");
		} catch (final Exception e) {
			Log.e("BeldeVo", "com.sut.SERVER not found in Manifest.", e);
		}
		// Not short-circuited, so each check reports its own errors.
		ready = getDataFromManifest(activity) & checkRequiredPermission(activity) & validate(activity);
	}

	public void callSmartWallAd() {
		request(AdListener.AdType.smartwall, activity, 0, caching);
	}

	/**
	 * A listener that is not null replaces the current one. An ad that is not kept is shown delay
	 * seconds after it arrives.
	 */
	public void call360Ad(final Activity activity, final int delay, final boolean caching, final AdListener listener) {
		if (listener != null) {
			adListener = listener;
		}
		request(AdListener.AdType.ad360, activity, delay, caching);
	}

	/**
	 * Shows the kept ad of that type and drops it; throws IllegalStateException when none is kept.
	 */
	public void showCachedAd(final Activity activity, final AdListener.AdType type) {
		final Consumer<Activity> ad = cachedAds.remove(type);
		if (ad == null) {
			throw new IllegalStateException("No " + type + " ad cached.");
		}
		ad.accept(activity);
	}

	private void request(final AdListener.AdType type, final Activity activity, final int delay, final boolean caching) {
		if (!ready) {
			return;
		}
		Util.worker.execute(() -> {
			try {
				final String body = Util.get(type + "?appid=" + Util.appId + "&apikey=" + Util.apiKey);
				if (body.isEmpty()) {
					sendNoAdMessage();
					return;
				}
				final JSONObject json = new JSONObject(body);
				switch (json.optString("adtype")) {
					case "LP": parseLandingPageAdJson(body); break;
					case "RM": parseRichMediaInterstitialJson(json); break;
					case "AW": parseAppWallJson(body); break;
					default: sendNoAdMessage(); return;
				}
				final Consumer<Activity> ad = parsedAd;
				if (caching) {
					cachedAds.put(type, ad);
					sendAdCached(type);
				} else {
					handler.postDelayed(() -> ad.accept(activity), delay * 1000L);
				}
			} catch (final Exception e) {
				Log.e("BeldeVo", "Ad request failed: " + type, e);
				sendAdError(e.toString());
			}
		});
	}

	@Override
	void parseLandingPageAdJson(final String response) {
		try {
			final Uri url = Uri.parse(new JSONObject(response).getString("url"));
			parsedAd = a -> a.startActivity(new Intent(Intent.ACTION_VIEW, url));
		} catch (final JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	void parseRichMediaInterstitialJson(final JSONObject response) {
		try {
			final String html = response.getString("html");
			parsedAd = a -> {
				final WebView view = new WebView(a);
				view.loadData(html, "text/html", "UTF-8");
				new AlertDialog.Builder(a).setView(view).show();
			};
		} catch (final JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	void parseAppWallJson(final String response) {
		try {
			final JSONArray apps = new JSONObject(response).getJSONArray("apps");
			final String[] names = new String[apps.length()];
			final Uri[] urls = new Uri[apps.length()];
			for (int i = 0; i < apps.length(); i++) {
				names[i] = apps.getJSONObject(i).getString("name");
				urls[i] = Uri.parse(apps.getJSONObject(i).getString("url"));
			}
			parsedAd = a -> new AlertDialog.Builder(a).setItems(names,
					(dialog, which) -> a.startActivity(new Intent(Intent.ACTION_VIEW, urls[which]))).show();
		} catch (final JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
