/*
 * Positive button of the more-apps dialog. It opens a market search for publisher pub and calls
 * showSmartWallAd if starting that activity throws. In either case it then stores
 * showemoreappsgames, so refreshDisplay stops offering this dialog.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class MoreAppsAcceptListener implements android.content.DialogInterface.OnClickListener
{
final MainActivity context; 
MoreAppsAcceptListener(MainActivity context){this.context=context;} 
@Override
public void onClick(DialogInterface dialog, int which) {

	try{
	Intent intent=new Intent(Intent.ACTION_VIEW);
	intent.setData(Uri.parse("market://search?q=pub:"+MainActivity.pub));
	// The activity's context field is the activity itself, set in onCreate.
	this.context.context.startActivity(intent); 
	}catch(Exception exc)
	{
		this.context.showSmartWallAd();
	}
	SharedPreferences.Editor editor=MainActivity.preferences.edit();
	editor.putBoolean("showemoreappsgames", true);
	editor.commit();
}
}
