/*
 * Click handler for the unit button: it flips the stored "fahren" flag, sets the unit label to
 * match, then has the activity redraw the last reading.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.content.SharedPreferences;
import android.view.View;

class FahrenheitToggleListener implements View.OnClickListener{
	final MainActivity context;
    FahrenheitToggleListener(MainActivity context){this.context=context;}
	@Override
	public void onClick(View v) {
		
		SharedPreferences.Editor editor=MainActivity.preferences.edit();
		if(MainActivity.preferences.getBoolean("fahren", false))
		{
			editor.putBoolean("fahren", false);
			MainActivity.unitText.setText("°C");
		}
		else
		{
			editor.putBoolean("fahren", true);
			MainActivity.unitText.setText("°F");
		}
		// commit has already updated the stored flag when refreshDisplay rereads "fahren", so the
		// number is converted in the new unit.
		editor.commit();
		this.context.refreshDisplay();
		
	}

}
