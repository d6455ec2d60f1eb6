/*
 * Runnable that tells MA.adListener no ad is available when run.
 */
package com.beldevo;

final class NoAdTask implements Runnable
{

	@Override
	public void run() {
		MA.adListener.noAdAvailableListener();
	}
}
