/*
 * Shows a swipeable intro carousel once per installed app version, then hands over to
 * MainActivity. onCreate compares the app's versionName with the one saved in the userInfo
 * preferences and goes straight to the main page when they match. Otherwise the pager's page
 * listener tracks a one-based page number, lights the matching indicator dot and reveals the enter
 * button on page four. The enter button, a single tap and a leftward fling all go through
 * gotoMainActivity, which acts only on the last page and saves the version so the guide is skipped
 * on the next launch.
 */
package com.veldezo.stockshopv1.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veldezo.stockshopv1.BaseActivity;
import com.veldezo.stockshopv1.R;
import com.veldezo.stockshopv1.StockShopApp;
import com.veldezo.stockshopv1.adapter.GuideAdapter;

public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{

    private Button enterBtn = null;

    private ViewPager imagePager = null;
    private GuideAdapter imageAdapter = null;
    private SharedPreferences shared = null;
    private SharedPreferences.Editor editor = null;
    private int pager_num = 0;
    private int total_page = 0;
    private GestureDetector detector = null;
    /**
     * Stays null if the package lookup fails; then the saved-version check below never matches and
     * the guide is shown.
     */
    private String curVersion = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        try {
            PackageManager manager = StockShopApp.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(StockShopApp.getInstance().getPackageName(), 0);
            curVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        shared = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();

        String version = shared.getString("version", null);

        // Guide already shown for this version: go straight to the main page
        if (version != null && version.equals(curVersion)) {
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it, false);

            finish(false);
        }

        enterBtn = (Button) findViewById(R.id.enter_btn);

        imagePager = (ViewPager) findViewById(R.id.image_pager);
        imageAdapter = new GuideAdapter(this);
        // gotoMainActivity compares the one-based pager_num against this count, so with 4 pages
        // only page 4 can leave the guide.
        total_page = imageAdapter.getCount();
        imagePager.setAdapter(imageAdapter);
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // One-based so it lines up with the indicator ids and with total_page; it stays 0
                // until onPageSelected first fires.
                pager_num = position + 1;


                ((ImageView) findViewById(R.id.image_point_1)).setImageResource(R.mipmap.tuitional_carousel_btn);
                ((ImageView) findViewById(R.id.image_point_2)).setImageResource(R.mipmap.tuitional_carousel_btn);
                ((ImageView) findViewById(R.id.image_point_3)).setImageResource(R.mipmap.tuitional_carousel_btn);
                ((ImageView) findViewById(R.id.image_point_4)).setImageResource(R.mipmap.tuitional_carousel_btn);

                // Every dot is reset to the inactive image and the button is hidden first, so only
                // the selected page's dot (and the button on page 4) ends up set.
                enterBtn.setVisibility(View.GONE);

                switch (pager_num) {
                    case 1:
                        ((ImageView) findViewById(R.id.image_point_1)).setImageResource(R.mipmap.tuitional_carousel_active_btn);
                        break;
                    case 2:
                        ((ImageView) findViewById(R.id.image_point_2)).setImageResource(R.mipmap.tuitional_carousel_active_btn);
                        break;
                    case 3:
                        ((ImageView) findViewById(R.id.image_point_3)).setImageResource(R.mipmap.tuitional_carousel_active_btn);
                        break;
                    case 4:
                        enterBtn.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.image_point_4)).setImageResource(R.mipmap.tuitional_carousel_active_btn);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        imagePager.setOnTouchListener(this);
        detector = new GestureDetector(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only enter_btn does anything, and gotoMainActivity still requires the last page; always
     * returns true.
     */
    public boolean btnOnclick(View v) {
        switch (v.getId()) {
            case R.id.enter_btn:
                gotoMainActivity();
                break;
            default:
                break;
        }
        return true;
    }

    private void gotoMainActivity() {
        // Guards every exit path, so taps, flings and button presses on earlier pages are ignored.
        if (pager_num == total_page) {
            editor.putString("version", curVersion);
            // commit writes synchronously, so the version is stored before the next activity
            // starts.
            editor.commit();
            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
            startActivity(intent, true);
            finish(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture callbacks here all return false, so the pager's touch events are passed
        // through and swiping still works.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap anywhere on the last page leaves the guide, the same as pressing the enter
        // button.
        gotoMainActivity();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 is where the fling started. A start more than 70 pixels to the right of its end is a
        // leftward swipe: for example, 400 to 300 gives 100, which leaves the guide from the last
        // page.
        if ((e1.getX() - e2.getX()) > 70) {
            gotoMainActivity();
        }

        return false;
    }
}
