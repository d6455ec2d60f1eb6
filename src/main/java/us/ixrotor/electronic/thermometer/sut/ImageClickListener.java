package us.ixrotor.electronic.thermometer.sut;

import android.view.View;

/**
 * Redraws on a click of the refresh image. The redraw also counts toward the prompt cadence.
 */
class ImageClickListener implements View.OnClickListener{
	final MainActivity context;
	ImageClickListener(MainActivity context){this.context=context;}
	@Override
	public void onClick(View v) {
		this.context.refreshDisplay();
	}

}
