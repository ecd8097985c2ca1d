/*
 * Checks the application wiring and the back-key exit window under Robolectric. The first test
 * builds GuideActivity from the launcher's own intent, then checks that the intent names that
 * class, that the activity's application is the StockShopApp singleton, and that Loger's show
 * level is VERBOSE. The second test sends back presses and moves the main looper's clock forward
 * by 3000 ms to reach the end of a window.
 */
package com.veldezo.stockshopv1;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.veldezo.stockshopv1.activity.GuideActivity;
import com.veldezo.stockshopv1.util.Loger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StockShopAppTest {

    @Test
    public void launcherStartsGuideUnderTheApp() {
        StockShopApp app = (StockShopApp) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();

        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(StockShopApp.getInstance(), guide.getApplication());
        assertEquals(Loger.VERBOSE, Loger.show);
    }

    @Test
    public void backOnceShowsTheToastForAThreeSecondWindow() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Counted before any press, so the later comparison catches a thread that is started for a
        // toast and is still alive.
        int threads = Thread.activeCount();

        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", awaitToast(1));
        assertFalse(guide.isFinishing());

        // After 3 s the next press is a first press again: another toast, no exit
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitToast(2);
        assertEquals("no thread is left running per toast", threads, Thread.activeCount());
        // Runs the clock past the second press's window as well before the test ends.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
    }

    /** The toast is posted to the main Looper. */
    private static String awaitToast(int count) {
        // Runs only the tasks that are due now and does not move the clock, so a toast posted by
        // the press is shown but no delayed task fires.
        ShadowLooper.idleMainLooper();
        // shownToastCount is a running total for the whole test, so callers pass the cumulative
        // count: 1 after the first press, 2 after the second.
        assertEquals(count, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }
}
