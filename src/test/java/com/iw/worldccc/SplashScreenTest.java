/*
 * Robolectric checks that SplashScreen fills its progress bar over about two seconds, then starts
 * MainActivity and finishes, and that leaving it early starts nothing.
 */
package com.iw.worldccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashFillsItsBarThenOpensTheHomeScreen() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertNotNull(splash.findViewById(R.id.splash));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        int half = ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress();
        // At 1000 ms of the roughly 2000 ms run the bar should be near half full; the 40 to 60
        // window leaves room for step timing.
        assertTrue("progress " + half, half >= 40 && half <= 60);
        assertFalse(splash.isFinishing());

        // 2100 ms in all passes the end, so the home intent is started and the splash finishes.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from that very intent checks that it opens the home screen with
        // both buttons.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.element));
        assertNotNull(home.findViewById(R.id.quiz));
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        controller.get().onBackPressed();
        // Back and destroy at 1000 ms must cancel the pending launch, so idling past 2000 ms
        // starts nothing.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
