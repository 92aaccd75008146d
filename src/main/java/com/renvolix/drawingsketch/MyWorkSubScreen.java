/*
 * Shows a full-screen pager of images passed in the launching Intent, with a banner ad. onCreate
 * binds the views, builds the adapter from the "Array" string list and opens at the "position"
 * extra, which defaults to 0.
 */
package com.renvolix.drawingsketch;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class MyWorkSubScreen extends AppCompatActivity {
    ViewPager viewpager11;

    MyworkViewPagerAdapter myworkViewPagerAdapter;
    ArrayList<String> images = new ArrayList<String>();
    RelativeLayout bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_sub_screen);

        // This sets bannerAd, which the ad call at the end of onCreate needs.
        FIndControls();
        viewpager11 = findViewById(R.id.pager);

        Intent intent = getIntent();
        final int position = intent.getIntExtra("position", 0);

        // The adapter reads this list directly, so the caller must supply the "Array" extra.
        myworkViewPagerAdapter = new MyworkViewPagerAdapter(MyWorkSubScreen.this, intent.getStringArrayListExtra("Array"));
        viewpager11.setAdapter(myworkViewPagerAdapter);


        // This comes after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter.
        viewpager11.setCurrentItem(position);

        new AdOptimizationNew().displayAdMobBannerAds(this, bannerAd);

    }

    private void FIndControls() {
        viewpager11 = findViewById(R.id.pager);
        bannerAd = findViewById(R.id.bannerAd);

    }

    ViewPager.OnPageChangeListener vListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}
