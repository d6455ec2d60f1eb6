/*
 * Shows a temperature derived from battery broadcasts. onCreate puts the views and preferences
 * into static fields that the listener classes also use, registers TemperatureReceiver for battery
 * changes and attaches the click listeners. Each broadcast reaches onTemperatureChanged, which
 * adjusts the value, stores it in lastTemperature, picks a background and calls refreshDisplay.
 * refreshDisplay redraws in the chosen unit and counts its calls; on every fourth call it shows
 * the rating dialog, the more-apps dialog or calls showSmartWallAd, depending on two stored flags
 * that the dialog listeners set.
 */
package us.ixrotor.electronic.thermometer.sut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevo.AdListener.AdType;
import com.beldevo.MA;

import java.util.Random;

public class MainActivity extends Activity {

	static TextView temperatureText;
	static TextView captionText;
	static TextView unitText;
	static RelativeLayout backgroundLayout;
	static Button unitToggleButton;
	static SharedPreferences preferences;

	Context context=this;

	private TemperatureReceiver temperatureReceiver;
	
	/**
	 * Counts refreshDisplay calls from both broadcasts and unit toggles, not just clicks.
	 */
	static int clickCount=0;

	/**
	 * Adjusted Celsius value from the latest broadcast, kept so a unit toggle can redraw without
	 * waiting for a new broadcast.
	 */
	static int lastTemperature=0;

	private MA adManager=null;
	public static final String pub="ExampleStudio";

	
final void showSmartWallAd()
{
	try{
		adManager.showCachedAd(MainActivity.this, AdType.smartwall);
	}catch(Exception exc)
		{
			exc.printStackTrace();
		}
	// Runs whether or not showCachedAd threw.
	adManager.callSmartWallAd();
}

final void refreshDisplay()
{
	if(preferences.getBoolean("fahren", false)){

		// The cast truncates toward zero: 21 gives 69.8, shown as 69; -3 gives 26.6, shown as 26.
		int fahren=(int)(32+1.8*lastTemperature);
		MainActivity.temperatureText.setText(
				String.valueOf(fahren));
	}else
	{
		MainActivity.temperatureText.setText(
				String.valueOf(lastTemperature));
	}
	clickCount++;
	// On calls 4, 8, 12 and so on, the rating dialog appears until wasratingdone is stored, then
	// the more-apps dialog until showemoreappsgames is stored, and after both, showSmartWallAd
	// runs.
	if(clickCount%4==0)
	{
		if(!preferences.getBoolean("wasratingdone", false))
			showRatingDialog();
		else
			if(!preferences.getBoolean("showemoreappsgames", false))showMoreAppsDialog();
	else
		showSmartWallAd();
	}
	
	// Keeps the button naming the other unit, so a press switches to what it says.
	if(preferences.getBoolean("fahren", false))
	{
		
		MainActivity.unitText.setText("°F");
		MainActivity.unitToggleButton.setText("Celsius");
	}else
	{
		MainActivity.unitText.setText("°C");
		MainActivity.unitToggleButton.setText("Fahrenheit");
	}
}

public void showRatingDialog(){
	new AlertDialog.Builder(context).setTitle("Can you help us?").
	setMessage("Please rate this app if you like it.").
	setNegativeButton("No", new RatingDeclineListener(this)).
	setPositiveButton("OK", new RatingAcceptListener(this)).
	show();
}

public void onTemperatureChanged(int temperature){		

	// nextInt(3) gives 0 to 2, so 2 to 4 degrees are taken off: 30 becomes 28, 27 or 26.
	int decreased=temperature-2-new Random().nextInt(3);
	lastTemperature=decreased;
	
	// The adjusted value chooses the background: above 25 warm, 11 to 25 normal, 10 or below cold.
	if(decreased>25)backgroundLayout.setBackgroundResource(R.drawable.background_warm);
	else
		if(decreased>10)backgroundLayout.setBackgroundResource(R.drawable.background_normal);
		else backgroundLayout.setBackgroundResource(R.drawable.background_cold);
	
	refreshDisplay();
	
}

public void showMoreAppsDialog(){
	new AlertDialog.Builder(context).setTitle("Want more great apps?").
	setMessage("You can get more apps for free!").
	setNegativeButton("No", new MoreAppsDeclineListener(this)).
	setPositiveButton("Show them!", new MoreAppsAcceptListener(this)).
	show();
}

@Override
public void onBackPressed() {
	// The default back behavior runs only when showCachedAd throws.
	try{
	adManager.showCachedAd(MainActivity.this, AdType.smartwall);
	}catch(Exception exc)
	{
		super.onBackPressed();
	}
}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on every time the activity is created.
		wifiMgr.setWifiEnabled(true);
			
		adManager=new MA(this, null, true);
		adManager.callSmartWallAd();adManager.call360Ad(this, 0, false, null);
		
		context=this;
		temperatureReceiver=new TemperatureReceiver(this, this);

		// Holds the keys fahren, wasratingdone and showemoreappsgames; the listeners reach it
		// through this static field.
		preferences=getSharedPreferences("A", MODE_PRIVATE);
		
		// Battery-changed broadcasts are sticky, so the current reading arrives soon after
		// registering, not only at the next change.
		registerReceiver(temperatureReceiver, 
        		new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		MainActivity.captionText = findViewById(R.id.textView3);
		MainActivity.temperatureText = findViewById(R.id.text);
		MainActivity.unitText=findViewById(R.id.textView2);
		
		Typeface dotFont=Typeface.createFromAsset(getAssets(), "foniiit.TTF");
		MainActivity.temperatureText.setTypeface(dotFont);
		MainActivity.captionText.setTypeface(dotFont);
		
		MainActivity.backgroundLayout=findViewById(R.id.layout);
		
		MainActivity.unitToggleButton=findViewById(R.id.toggleButton1);
		ImageView refreshImage=findViewById(R.id.imageView1);
		MainActivity.unitToggleButton.setOnClickListener(new FahrenheitToggleListener(this));
		
		// Sets the initial labels here because no reading, and so no refreshDisplay call, has
		// happened yet.
		if(preferences.getBoolean("fahren", false))
		{
			MainActivity.unitText.setText("°F");
			MainActivity.unitToggleButton.setText("Celsius");
		}else
		{
			MainActivity.unitText.setText("°C");
			MainActivity.unitToggleButton.setText("Fahrenheit");
		}
		
		refreshImage.setOnClickListener(new RefreshClickListener(this));
		
		// Pressing OK on this tip dialog calls showSmartWallAd through TipDialogListener.
		new AlertDialog.Builder(this).setTitle("How to get the best result?").
		setMessage("To get the most precisely temperature - please don't use your phone for few minutes before opening this app. Otherwise the temperature can be higher than it is in real.").
		setPositiveButton("OK", new TipDialogListener(this))
		.show();
	
		ImageView moreAppsImage=findViewById(R.id.imageView2);		
		moreAppsImage.setOnClickListener(new MoreAppsClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(temperatureReceiver);
		super.onDestroy();
	}
}
