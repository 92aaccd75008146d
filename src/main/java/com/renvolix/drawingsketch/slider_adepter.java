/*
 * Supplies the ViewPager with one ImageView per slide drawable, built when the pager asks for a
 * page and removed when it discards it. The view itself is returned as the page key, so
 * isViewFromObject is a plain identity check.
 */
package com.renvolix.drawingsketch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The home screen's slider: three image slides, matching the pages 0, 1 and 2 that
 * MainActivity's timer cycles through.
 */
public class slider_adepter extends PagerAdapter {

    /**
     * The array order fixes the page positions, and getCount follows its length.
     */
    private final int[] slides = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3};
    private final Context context;

    public slider_adepter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return slides.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The pager only asks for positions 0 to getCount() - 1, so the index stays in range.
        imageView.setImageResource(slides[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
