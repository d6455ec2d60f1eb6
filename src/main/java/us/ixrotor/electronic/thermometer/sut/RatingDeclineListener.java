/*
 * Negative button of the rating dialog: it calls showSmartWallAd without storing wasratingdone, so
 * the rating prompt comes back on a later fourth refresh.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.content.DialogInterface;

class RatingDeclineListener implements android.content.DialogInterface.OnClickListener
{
	final MainActivity context;
	RatingDeclineListener(MainActivity context){this.context=context;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.context.showSmartWallAd();		
	}
}
