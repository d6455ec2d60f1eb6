/*
 * Runnable that reports a cached ad of its type to MA.adListener, then logs it.
 */
package com.beldevo;

import android.util.Log;

final class AdCachedTask implements Runnable
{

	final AdListener.AdType	adType;

	AdCachedTask(final AdListener.AdType adType) {
		this.adType = adType;

	}

	@Override
	public void run() {
		MA.adListener.onAdCached(adType);
		Log.i("BeldeVo","Ad cached: " + adType);
	}
}
