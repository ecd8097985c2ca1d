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
    public void backOnceShowsTheToastForAThreeSecondWindow() throws InterruptedException {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", awaitToast(1));
        assertFalse(guide.isFinishing());

        // After 3 s the next press is a first press again: another toast, no exit
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitToast(2);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
    }

    /** The toast is shown on a thread of its own. */
    private static String awaitToast(int count) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(20);
        }
        assertEquals(count, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }
}
