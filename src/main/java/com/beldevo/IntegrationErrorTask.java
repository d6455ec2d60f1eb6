/*
 * Runnable that hands one integration error message to MA.adListener.onSDKIntegrationError when
 * run.
 */
package com.beldevo;

final class IntegrationErrorTask implements Runnable
{

	final String	message;

	IntegrationErrorTask(final String msg) {
		message = msg;
	}

	@Override
	public void run() {
		MA.adListener.onSDKIntegrationError(message);
	}
}
