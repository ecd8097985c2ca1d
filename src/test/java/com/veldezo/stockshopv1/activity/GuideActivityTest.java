/*
 * Tests the guide screen: the page dots and the enter button that follow the ViewPager's current
 * item, the three ways off the last page, and the stored "version" preference that decides whether
 * the guide stays open. A leave is confirmed by three effects together: version "1.0.0" is stored,
 * MainActivity is the next started activity, and the guide is finishing. The tests that check
 * leaving first clear or set the "userInfo" preferences, because a stored version changes what
 * setup does.
 */
package com.veldezo.stockshopv1.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.veldezo.stockshopv1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Dot views in page order, so index i of this array should be the only lit dot when page i is
     * current.
     */
    private static final int[] DOTS = {R.id.image_point_1, R.id.image_point_2, R.id.image_point_3, R.id.image_point_4};

    /**
     * Mode 0 is MODE_PRIVATE. This is the same "userInfo" store whose "version" key the assertions
     * read.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);

    @Test
    public void dotsAndEnterButtonFollowThePages() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.image_pager);
        assertEquals(4, pager.getAdapter().getCount());

        // Ends back on page 0, so a dot or an enter button left over from page 3 would fail the
        // check.
        for (int page : new int[]{0, 1, 2, 3, 0}) {
            pager.setCurrentItem(page);
            for (int dot = 0; dot < DOTS.length; dot++) {
                int art = dot == page ? R.mipmap.tuitional_carousel_active_btn : R.mipmap.tuitional_carousel_btn;
                ImageView image = guide.findViewById(DOTS[dot]);
                // Compared by constant state, because each getDrawable call returns a new Drawable
                // object, while drawables loaded from the same resource share one constant state.
                assertEquals(guide.getDrawable(art).getConstantState(), image.getDrawable().getConstantState());
            }
            // The enter button is expected only on index 3, the last of the four pages, and must
            // be GONE everywhere else.
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, guide.findViewById(R.id.enter_btn).getVisibility());
        }
    }

    @Test
    public void onTheLastPageButtonTapAndLeftFlingEnterMain() {
        for (int way = 0; way < 3; way++) {
            // Cleared in every round because the previous round stored "1.0.0", and with that
            // value a freshly built guide goes straight to MainActivity, as the last test shows.
            prefs.edit().clear().commit();
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            ViewPager pager = guide.findViewById(R.id.image_pager);
            pager.setCurrentItem(3);
            leave(guide, pager, way);

            assertEquals("1.0.0", prefs.getString("version", null));
            // Read from this round's own activity, so each way is checked on its own started
            // intent.
            Intent next = shadowOf(guide).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(guide.isFinishing());
        }
    }

    @Test
    public void onEarlierPagesNothingLeaves() {
        prefs.edit().clear().commit();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.image_pager);
        // Pages 0 and 2 sample a first page and a middle page. Every way is tried on the same
        // activity, so one stray leave anywhere shows up in the final three checks.
        for (int page : new int[]{0, 2}) {
            pager.setCurrentItem(page);
            for (int way = 0; way < 3; way++) {
                leave(guide, pager, way);
            }
        }
        // A short leftward move and a rightward fling on the last page leave neither
        pager.setCurrentItem(3);
        // A 60 px leftward drag (300 to 240), shorter than the 100 px fling in leave, must not
        // count as leaving.
        swipe(pager, 300, 240);
        // A 200 px drag to the right (100 to 300) moves back, not onward, so it must not leave
        // either.
        swipe(pager, 100, 300);

        assertNull(prefs.getString("version", null));
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void aStoredVersionSkipsTheGuideOnlyWhenItIsTheInstalledOne() {
        // "0.9.0" differs from "1.0.0", the version the other tests see stored, so the guide stays
        // open.
        prefs.edit().putString("version", "0.9.0").commit();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        prefs.edit().putString("version", "1.0.0").commit();
        // A new activity is needed because the skip shows up during setup, with the guide already
        // finishing when setup returns.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** 0: the enter button, 1: a tap on the pager, 2: a leftward fling of 100 px. */
    private static void leave(GuideActivity guide, ViewPager pager, int way) {
        if (way == 0) {
            guide.findViewById(R.id.enter_btn).performClick();
        } else if (way == 1) {
            // Equal start and end x gives a tap with no horizontal movement.
            swipe(pager, 150, 150);
        } else {
            // From x 300 to 200 is the 100 px leftward fling.
            swipe(pager, 300, 200);
        }
    }

    private static void swipe(View view, float fromX, float toX) {
        // All three events share one down time, so the view treats them as a single gesture. They
        // are 20 ms apart at a fixed y of 200 with no meta state.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }
}
