package us.ixrotor.electronic.thermometer.sut;

import android.view.View;

/**
 * Shows the more-apps prompt on a click of the other image.
 */
class OtherImageClickListener implements View.OnClickListener{
	final MainActivity context;
	OtherImageClickListener(MainActivity context){this.context=context;}
	@Override
	public void onClick(View v) {
		this.context.showMoreAppsDialog();
	}

}
