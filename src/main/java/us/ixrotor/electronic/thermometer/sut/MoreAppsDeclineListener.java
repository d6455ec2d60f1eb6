/*
 * Negative button of the more-apps dialog: it only calls showSmartWallAd and stores no flag, so
 * the dialog returns on a later fourth refresh.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.content.DialogInterface;

class MoreAppsDeclineListener implements android.content.DialogInterface.OnClickListener
{
	final MainActivity context;
	MoreAppsDeclineListener(MainActivity context){this.context=context;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.context.showSmartWallAd();		
	}
}
