/*
 * Robolectric checks of MainActivity: the two main buttons and their interstitial, the banner when
 * offline, the rating prompt on launch, and the rate, privacy, disclaimer and share menu items.
 * Helpers fake connectivity, read the private interstitial field and take started intents one at a
 * time. Ads come from the InterstitialAd stub, which reports an ad closed the moment it is shown.
 */
package com.iw.worldccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Online reuses the first network info Robolectric knows; offline sets none, so
     * getActiveNetworkInfo returns null.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? cm.getAllNetworkInfo()[0] : null);
    }

    /**
     * Reflection ties these tests to the private field name interstitial; renaming that field
     * fails them with NoSuchFieldException.
     */
    private static boolean interstitialLoaded(MainActivity home) throws Exception {
        Field field = MainActivity.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return ((InterstitialAd) field.get(home)).isLoaded();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through the
     * launches in order.
     */
    private static String nextStarted(ShadowActivity home) {
        return home.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensEveryTimeAndLaterClicksShowTheInterstitial() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Robolectric starts with a connected default network, so the banner is visible here.
        assertEquals(View.VISIBLE, home.findViewById(R.id.advt).getVisibility());
        home.findViewById(R.id.element).performClick();
        assertEquals(Allelement.class.getName(), nextStarted(shadowOf(home)));
        // The second click shows the ad; onAdClosed loads the next one while online.
        home.findViewById(R.id.quiz).performClick();
        assertEquals(QuizPlay.class.getName(), nextStarted(shadowOf(home)));
        assertTrue(interstitialLoaded(home));
        // Offline, the third click still opens its screen and uses up the ad, but no replacement
        // is loaded, so isLoaded turns false.
        setOnline(false);
        home.findViewById(R.id.element).performClick();
        assertEquals(Allelement.class.getName(), nextStarted(shadowOf(home)));
        assertFalse(interstitialLoaded(home));
    }

    @Test
    public void bannerIsGoneOffline() {
        // Connectivity is set before the activity is built, so the activity already sees no
        // network while it is being created.
        setOnline(false);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.advt).getVisibility());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.rate);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons post their click through a handler, so the main looper must run
        // before the store intent exists.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.iw.worldccc", store.getDataString());
    }

    @Test
    public void launchesAskForARatingOnceEnoughHavePassedAndNotAfterNoThanks() {
        // Robolectric clears preferences between tests, so these two setups are launches 1 and 2;
        // counts below 3 show no dialog, and launch 3 shows it.
        Robolectric.setupActivity(MainActivity.class);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(asked.isShowing());
        // No, thanks set dontshowagain, so launch 4 returns before counting and the latest dialog
        // is still the old one.
        Robolectric.setupActivity(MainActivity.class);
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyPolicyOpensItsAddress() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.pp);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy.example/policy", view.getDataString());
    }

    @Test
    public void disclaimerOpensAndShowsItsText() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.dis);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Disclaimer.class.getName(), next.getComponent().getClassName());
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class, next).setup().get();
        // The content's first child is a scroll container holding the text view, so this pins the
        // Disclaimer view tree.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) disclaimer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(disclaimer.getString(R.string.disclaimer), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void shareOffersTheAppsNameAndStoreLink() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The ACTION_SEND intent rides inside the chooser under EXTRA_INTENT; its text joins
        // app_name and this package's store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String name = home.getString(R.string.app_name);
        assertEquals("Check " + name, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Check " + name + " In - https://play.google.com/store/apps/details?id=com.iw.worldccc",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
