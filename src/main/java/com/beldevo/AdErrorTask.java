/*
 * Runnable that passes one ad error message to MA.adListener.onAdError when run.
 */
package com.beldevo;

final class AdErrorTask implements Runnable
{

	final String	message;

	AdErrorTask(final String msg) {
		message = msg;
	}


	@Override
	public void run() {
		MA.adListener.onAdError(message);
	}
}
