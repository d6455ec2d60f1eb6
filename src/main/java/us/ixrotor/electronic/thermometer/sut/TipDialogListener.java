/*
 * Button handler for the startup tip dialog; its only effect is to call showSmartWallAd.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.content.DialogInterface;

class TipDialogListener implements android.content.DialogInterface.OnClickListener
	{
	final MainActivity context;
		TipDialogListener(MainActivity context)
		{
			this.context=context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.context.showSmartWallAd();
		}
	}
