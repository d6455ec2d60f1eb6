package us.ixrotor.electronic.thermometer.sut;

import android.view.View;

/**
 * Shows the more-apps prompt on a click of the more-apps image.
 */
class MoreAppsClickListener implements View.OnClickListener{
	final MainActivity context;
	MoreAppsClickListener(MainActivity context){this.context=context;}
	@Override
	public void onClick(View v) {
		this.context.showMoreAppsDialog();
	}

}
