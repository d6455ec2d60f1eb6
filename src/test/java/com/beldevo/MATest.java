/*
 * Runs MA under Robolectric against an AdServer on port 8085 that answers each GET /<type> with
 * the file <type>.json from a temporary folder, or with an empty body when that file is absent.
 * Each test builds an MA, writes ad files with serve, makes requests, then calls Host.settle so
 * the worker's request and the main-thread callbacks it posts both finish. It then compares the
 * ordered callbacks that Heard recorded, and the paths the server logged.
 */
package com.beldevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.beldevo.AdListener.AdType;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MATest {
    /**
     * Records every callback as one string, in order, so a test can compare a whole sequence; an
     * integration error is stored as its message.
     */
    static class Heard implements AdListener {
        final List<String> calls = new ArrayList<>();
        public void onAdCached(AdType type) { calls.add("cached " + type); }
        public void onAdError(String message) { calls.add("error"); }
        public void onSDKIntegrationError(String message) { calls.add(message); }
        public void noAdAvailableListener() { calls.add("no ad"); }
    }

    /**
     * A fresh folder for each test, so every test starts with no ad files and every ad type is
     * answered as no ad.
     */
    @Rule public TemporaryFolder ads = new TemporaryFolder();
    private AdServer server;
    private Activity activity;
    private final Heard heard = new Heard();

    @Before
    public void start() throws Exception {
        server = new AdServer(8085, ads.getRoot().toPath());
        // Grants the manifest's permissions before the activity exists; MA's permission check runs
        // in its constructor.
        Host.install();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stop() {
        // stop(0) waits for no open exchange, so port 8085 is free at once for the next test's
        // server.
        server.server.stop(0);
    }

    private void serve(String type, String json) throws Exception {
        Files.writeString(ads.getRoot().toPath().resolve(type + ".json"), json);
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * start; it is null, and this throws, when nothing was started.
     */
    private String opened() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private long requests(String prefix) {
        return server.requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void smartWallAdOfEachTypeIsKeptThenShownOnce() throws Exception {
        MA ma = new MA(activity, heard, true);
        serve("smartwall", "{\"adtype\":\"LP\",\"url\":\"https://example.com/landing\"}");
        ma.callSmartWallAd();
        Host.settle();
        assertEquals(List.of("cached smartwall"), heard.calls);
        // Pins the query layout: the type's enum name as the path, then appid and apikey.
        assertEquals("/smartwall?appid=thermometer&apikey=thermometerkey", server.requests.get(0));
        ma.showCachedAd(activity, AdType.smartwall);
        assertEquals("https://example.com/landing", opened());
        // showCachedAd removed the ad, so a second show finds nothing.
        assertThrows(IllegalStateException.class, () -> ma.showCachedAd(activity, AdType.smartwall));

        serve("smartwall", "{\"adtype\":\"RM\",\"html\":\"<b>Hot deal</b>\"}");
        ma.callSmartWallAd();
        Host.settle();
        ma.showCachedAd(activity, AdType.smartwall);
        // An RM ad is a WebView set as the alert dialog's view.
        WebView view = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("<b>Hot deal</b>", shadowOf(view).getLastLoadData().data);

        serve("smartwall", "{\"adtype\":\"AW\",\"apps\":[{\"name\":\"Snow\",\"url\":\"market://details?id=snow\"},"
                + "{\"name\":\"Sun\",\"url\":\"market://details?id=sun\"}]}");
        ma.callSmartWallAd();
        Host.settle();
        ma.showCachedAd(activity, AdType.smartwall);
        ShadowAlertDialog wall = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"Snow", "Sun"}, wall.getItems());
        // Index 1 is "Sun", so urls[1] is opened.
        wall.clickOnItem(1);
        assertEquals("market://details?id=sun", opened());
        // Showing a cached ad fires no callback, so only the three cache events appear.
        assertEquals(List.of("cached smartwall", "cached smartwall", "cached smartwall"), heard.calls);
    }

    @Test
    public void emptyOrUnknownAdIsNoAdWhileBadBodyOrNoServerIsAnError() throws Exception {
        MA ma = new MA(activity, heard, true);
        // "" is empty, so no ad; "XX" hits the switch default, so no ad; "not json" makes
        // JSONObject throw, so error; LP without "url" makes getString throw, wrapped in
        // IllegalArgumentException, so error.
        for (String body : new String[] {"", "{\"adtype\":\"XX\"}", "not json", "{\"adtype\":\"LP\"}"}) {
            serve("smartwall", body);
            ma.callSmartWallAd();
            Host.settle();
        }
        // With the server stopped, the connection fails and gives the fifth entry, an error.
        server.server.stop(0);
        ma.callSmartWallAd();
        Host.settle();
        assertEquals(List.of("no ad", "no ad", "error", "error", "error"), heard.calls);
        // Every failure above returned before cachedAds.put.
        assertThrows(IllegalStateException.class, () -> ma.showCachedAd(activity, AdType.smartwall));
    }

    @Test
    public void ad360WithoutCachingIsShownAfterItsDelayToTheListenerPassed() throws Exception {
        MA ma = new MA(activity, heard, true);
        Heard passed = new Heard();
        serve("ad360", "{\"adtype\":\"LP\",\"url\":\"https://example.com/360\"}");
        // The call's own caching false wins over the constructor's true; delay 2 posts the ad 2000
        // ms ahead.
        ma.call360Ad(activity, 2, false, passed);
        Host.settle();
        // settle runs only tasks that are due now, and the ad is still 2 s in the future.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("https://example.com/360", opened());
        assertThrows(IllegalStateException.class, () -> ma.showCachedAd(activity, AdType.ad360));

        Files.delete(ads.getRoot().toPath().resolve("ad360.json"));
        // A null listener leaves passed in place, so its "no ad" reaches passed while heard stays
        // empty.
        ma.call360Ad(activity, 0, false, null);
        Host.settle();
        assertEquals(List.of("no ad"), passed.calls);
        assertEquals(List.of(), heard.calls);
    }

    @Test
    public void failedIntegrationChecksReportAndStopRequests() throws Exception {
        String phone = "Required READ_PHONE_STATE permission not found in manifest.";
        String apiKey = "Please check your APIKEY declaration in Manifest. It must be same as given in doc.";
        // With this permission denied, ready is false.
        shadowOf(activity.getApplication()).denyPermissions("android.permission.READ_PHONE_STATE");
        serve("smartwall", "{\"adtype\":\"LP\",\"url\":\"https://example.com/landing\"}");
        new MA(activity, heard, true).callSmartWallAd();
        new MA(activity, heard, true).callSmartWallAd();
        Host.settle();
        assertEquals(List.of(phone, phone), heard.calls);
        // Both constructions report the phone message, but the test expects only one code=100
        // report.
        assertEquals(1, requests("/error?code=100&"));
        // Once ready is false, request returns before the worker runs, so no ad request is made.
        assertEquals(0, requests("/smartwall"));

        Host.install();
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putString("com.sut.APIKEY", "thermometerkey");
        new MA(activity, heard, true).callSmartWallAd();
        Host.settle();
        assertEquals(1, requests("/error?code=101&"));
        // With permission granted and this key, the API-key message and one code=101 report are
        // expected, and a request with apikey=airplay still goes out and is cached.
        assertEquals(1, requests("/smartwall?appid=thermometer&apikey=airplay"));

        metaData.remove("com.google.android.gms.version");
        new MA(activity, heard, true).callSmartWallAd();
        Host.settle();
        // Without the version entry, ready is false, so the count stays at 1.
        assertEquals(1, requests("/smartwall"));
        assertEquals(List.of(phone, phone, apiKey, "cached smartwall", apiKey,
                "com.google.android.gms.version is not added in Manifest, Please add"), heard.calls);
    }

    @Test
    public void sdkIsDisabledUntilEnabledAndStaysAsStored() {
        // Disabled until enabled; the stored choice survives a new MA and can be turned off again.
        assertFalse(MA.isSDKEnabled(activity));
        MA.enableSDK(activity, true);
        new MA(activity, heard, true);
        assertTrue(MA.isSDKEnabled(activity));
        MA.enableSDK(activity, false);
        assertFalse(MA.isSDKEnabled(activity));
    }
}
