package us.ixrotor.electronic.thermometer.sut;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget whose only content is a button that opens MainActivity.
 */
public class Awd2 extends AppWidgetProvider{

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
        
        // Perform this loop procedure for each widget
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];            
            // If this throws, only the current widget is skipped and the loop continues with the
            // rest.
            try{
            Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
            notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The class name is built from the package name, so MainActivity must stay in the
            // app's root package.
            notifyIntent.setComponent(new ComponentName(
            		context.getPackageName(),
            		context.getPackageName()+".MainActivity"));
            // Request code 0 and flags 0 are the same for every widget, so all instances share one
            // pending intent.
            PendingIntent pendingIntent
                = PendingIntent.getActivity(context, 0, notifyIntent, 0);
            
            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget);
            views.setOnClickPendingIntent(R.id.widgetButton, pendingIntent);
 
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
            }catch(ActivityNotFoundException exc){
            	
            }
        }
	}
	
}
