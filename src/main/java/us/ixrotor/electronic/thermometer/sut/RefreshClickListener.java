package us.ixrotor.electronic.thermometer.sut;

import android.view.View;

/**
 * Redraws on a click of the refresh image. The redraw also counts toward the prompt cadence.
 */
class RefreshClickListener implements View.OnClickListener{
	final MainActivity context;
	RefreshClickListener(MainActivity context){this.context=context;}
	@Override
	public void onClick(View v) {
		this.context.refreshDisplay();
	}

}
