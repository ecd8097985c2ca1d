package com.veldezo.stockshopv1;

import android.app.Activity;
import android.content.Intent;

import com.veldezo.stockshopv1.activity.GuideActivity;
import com.veldezo.stockshopv1.util.Loger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
}
