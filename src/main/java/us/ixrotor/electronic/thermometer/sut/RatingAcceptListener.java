/*
 * Positive button of the rating dialog. It opens this package's market page and calls
 * showSmartWallAd if that throws. It then stores wasratingdone, which moves refreshDisplay on to
 * the more-apps dialog.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RatingAcceptListener implements android.content.DialogInterface.OnClickListener
{
final MainActivity context; 
RatingAcceptListener(MainActivity context){this.context=context;} 
@Override
public void onClick(DialogInterface dialog, int which) {

	try{
	Intent intent=new Intent(Intent.ACTION_VIEW);
	intent.setData(Uri.parse("market://details?id="+this.context.context.getPackageName()));
	this.context.context.startActivity(intent); 
	}catch(Exception exc)
	{
		this.context.showSmartWallAd();
	}
	
	SharedPreferences.Editor editor=MainActivity.preferences.edit();
	editor.putBoolean("wasratingdone", true);
	editor.commit();
}
}
