/*
 * Supplies a ViewPager with one ImageView per drawable in the pages array. Each view is built when
 * the pager asks for its position and removed from the container when it is destroyed. The view
 * itself is the key object the pager tracks, so isViewFromObject compares by identity.
 */
package com.veldezo.stockshopv1.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldezo.stockshopv1.R;

/**
 * The guide's four pages, one full-screen image each.
 */
public class GuideAdapter extends PagerAdapter {

    /**
     * Page order follows this array, and getCount returns its length, so adding a drawable adds a
     * page with no other change.
     */
    private static final int[] pages = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3, R.drawable.guide_page_4};

    private Context context = null;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_XY stretches the image to fill the whole page and does not keep its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(pages[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
