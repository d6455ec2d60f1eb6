/*
 * Drives MainActivity under Robolectric and reads its views through MainActivity's static fields.
 * Battery broadcasts carrying a temperature, clicks and dialog answers go in. The screen text, the
 * background, the stored preferences, the started intents and the smart-wall requests logged by an
 * AdServer on port 8085 come out. An AdServer is served from a temporary folder in each test. Each
 * step ends with Host.settle, so the worker's ad requests and the main-thread posts they cause
 * have finished before anything is asserted.
 */
package us.ixrotor.electronic.thermometer.sut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.beldevo.Host;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public TemporaryFolder ads = new TemporaryFolder();
    private AdServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new AdServer(8085, ads.getRoot().toPath());
        Host.install();
        // clickCount is static and would carry the last test's redraws into this one, shifting the
        // prompt cadence.
        MainActivity.clickCount = 0;
        activity = Robolectric.setupActivity(MainActivity.class);
        // Lets the startup's ad requests and dialogs finish before any test looks.
        Host.settle();
    }

    @After
    public void stop() {
        server.server.stop(0);
    }

    /**
     * The extra is in tenths of a degree Celsius, as the battery broadcast gives it; 215 means
     * 21.5 °C.
     */
    private void reading(int tenths) throws Exception {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenths));
        Host.settle();
    }

    /**
     * Throws NumberFormatException while the text is still "--".
     */
    private int shown() {
        return Integer.parseInt(MainActivity.temperatureText.getText().toString());
    }

    private long smartWallRequests() {
        return server.requests.stream().filter(r -> r.startsWith("/smartwall?")).count();
    }

    private AlertDialog prompt(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    /**
     * A button can start an ad request on the worker, hence the settle.
     */
    private void answer(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        Host.settle();
    }

    @Test
    public void startShowsLayoutDotFontStoredUnitAndTipWhoseOkGoesTheAdWay() throws Exception {
        // No battery broadcast has come in yet.
        assertEquals("--", MainActivity.temperatureText.getText().toString());
        assertEquals("°C", MainActivity.unitText.getText().toString());
        assertEquals("Fahrenheit", MainActivity.unitToggleButton.getText().toString());
        Typeface dotFont = MainActivity.temperatureText.getTypeface();
        assertEquals("foniiit.TTF", shadowOf(dotFont).getFontDescription().getFamilyName());
        // Both views share one Typeface instance.
        assertSame(dotFont, MainActivity.captionText.getTypeface());

        answer(prompt("How to get the best result?"), DialogInterface.BUTTON_POSITIVE);
        // Two smart-wall requests are expected in all by the time the tip's OK has been answered.
        assertEquals(2, smartWallRequests());

        // commit writes synchronously, so the next activity's setup reads "fahren" already true.
        MainActivity.preferences.edit().putBoolean("fahren", true).commit();
        // From now on an LP ad is served, so the next OK opens its URL instead of meeting an empty
        // body.
        Files.writeString(ads.getRoot().toPath().resolve("smartwall.json"),
                "{\"adtype\":\"LP\",\"url\":\"https://example.com/landing\"}");
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("°F", MainActivity.unitText.getText().toString());
        assertEquals("Celsius", MainActivity.unitToggleButton.getText().toString());
        Host.settle();
        answer(prompt("How to get the best result?"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/landing", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void readingIsShownLoweredOnTheBackgroundOfItsRange() throws Exception {
        for (int celsius = 40; celsius >= 0; celsius--) {
            // For celsius 40 the reading is 409, that is 40.9 °C; the shown value must lie 2 to 4
            // below the whole degrees.
            reading(celsius * 10 + 9);
            int shown = shown();
            assertTrue(celsius + " shows " + shown, shown >= celsius - 4 && shown <= celsius - 2);
            // Above 25 is warm, 11 to 25 normal, 10 or less cold; for celsius 12, shown 8 to 10
            // picks the cold background.
            int background = shown > 25 ? R.drawable.background_warm
                    : shown > 10 ? R.drawable.background_normal : R.drawable.background_cold;
            assertEquals("shown " + shown, background,
                    shadowOf(MainActivity.backgroundLayout.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void unitToggleFlipsLabelsAndValueAndKeepsTheChoice() throws Exception {
        reading(215);
        int celsius = shown();
        MainActivity.unitToggleButton.performClick();
        assertEquals("°F", MainActivity.unitText.getText().toString());
        assertEquals("Celsius", MainActivity.unitToggleButton.getText().toString());
        // For example, 18 shown in °C becomes (int) 64.4 = 64 in °F.
        assertEquals((int) (32 + 1.8 * celsius), shown());
        // The choice is kept under "fahren" in the preferences file "A".
        assertTrue(activity.getSharedPreferences("A", 0).getBoolean("fahren", false));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // A second activity that is created and destroyed must leave the number of battery
        // receivers unchanged.
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
        // The second activity read the stored Fahrenheit choice too.
        assertEquals("°F", MainActivity.unitText.getText().toString());
        MainActivity.unitToggleButton.performClick();
        assertEquals("°C", MainActivity.unitText.getText().toString());
        assertEquals("Fahrenheit", MainActivity.unitToggleButton.getText().toString());
        assertEquals(celsius, shown());
    }

    /** Four redraws, the fourth showing a prompt if any. */
    private AlertDialog cycle() throws Exception {
        // Clears the latest dialog, so the null checks below see only new prompts.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 4; i++) {
            // No prompt may appear before the fourth redraw.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            MainActivity.unitToggleButton.performClick();
        }
        Host.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void everyFourthRedrawPromptsRatingThenMoreAppsThenAds() throws Exception {
        SharedPreferences preferences = MainActivity.preferences;
        long requests = smartWallRequests();
        // Declining the first prompt stores no rating and makes one more smart-wall request.
        answer(cycle(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(preferences.getBoolean("wasratingdone", false));
        assertEquals(++requests, smartWallRequests());

        AlertDialog rating = cycle();
        assertEquals("Can you help us?", shadowOf(rating).getTitle());
        // Accepting opens the app's store page and stores wasratingdone, so this prompt is not
        // offered again.
        answer(rating, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=us.ixrotor.electronic.thermometer.sut",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(preferences.getBoolean("wasratingdone", false));

        // Declining here leaves showemoreappsgames false and makes one more smart-wall request.
        answer(cycle(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(preferences.getBoolean("showemoreappsgames", false));
        assertEquals(++requests, smartWallRequests());

        AlertDialog moreApps = cycle();
        assertEquals("Want more great apps?", shadowOf(moreApps).getTitle());
        // Accepting opens the publisher search and stores showemoreappsgames.
        answer(moreApps, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://search?q=pub:ExampleStudio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(preferences.getBoolean("showemoreappsgames", false));

        // With both prompts done, the fourth redraw shows no dialog and still requests an ad.
        assertNull(cycle());
        assertEquals(++requests, smartWallRequests());
    }

    @Test
    public void refreshImageRedrawsAndCountsOtherImagePromptsMoreApps() throws Exception {
        reading(300);
        // Cleared, so only the redraw started by the refresh image can bring the number back.
        MainActivity.temperatureText.setText("");
        activity.findViewById(R.id.imageView1).performClick();
        assertTrue(shown() >= 26);
        // Two redraws have been counted by now.
        assertEquals(2, MainActivity.clickCount);

        activity.findViewById(R.id.imageView2).performClick();
        prompt("Want more great apps?");
    }

    @Test
    public void backWithNoAdKeptLeavesTheActivity() {
        // With no ad kept, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetButtonsStartMainActivity() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        // Creates two widgets; the button on each must start MainActivity.
        for (int id : shadowOf(widgets).createWidgets(Awd2.class, R.layout.widget, 2)) {
            shadowOf(widgets).getViewFor(id).findViewById(R.id.widgetButton).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void liveWallpaperEngineIsBoundToItsService() {
        Awd1 service = Robolectric.setupService(Awd1.class);
        // The engine from onCreateEngine must hold the very service that created it.
        assertSame(service, ((WallpaperEngine) service.onCreateEngine()).service);
    }
}
