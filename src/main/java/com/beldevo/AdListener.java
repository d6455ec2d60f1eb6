package com.beldevo;

/**
 * Receives the SDK's callbacks on the main thread.
 */
public interface AdListener
{
	enum AdType {
		smartwall, ad360
	}

	void onAdCached(AdType type);

	void onAdError(String message);

	void onSDKIntegrationError(String message);

	void noAdAvailableListener();
}
