/*
 * Receives battery broadcasts, keeps the raw temperature extra and passes its whole-degree value
 * to MainActivity.onTemperatureChanged.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	class TemperatureReceiver extends BroadcastReceiver {
		
		final MainActivity activity;
		public TemperatureReceiver(MainActivity activity, Context context) {
			this.activity=activity;
			this.context=context;
		}

		int lastTemperature=0;
		Context context;
		
		@Override
		public void onReceive(Context context, Intent intent) {

			// Battery temperature is reported in tenths of a degree Celsius
			lastTemperature=intent.getIntExtra("temperature", 0);
			
			// Integer division drops the tenths: 312 becomes 31, -15 becomes -1, and a missing
			// extra reads as 0.
			this.activity.onTemperatureChanged(lastTemperature/10);
		}
	}
