/*
 * Pager adapter that builds one full-screen page for each string in its list, and Glide loads each
 * string as an image into that page's ImageView. The ViewPager creates and removes pages on
 * demand, and each page's root view also serves as its key. A separate helper turns a Base64
 * string into a Bitmap.
 */
package com.renvolix.drawingsketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyworkViewPagerAdapter extends PagerAdapter {
    Context context;

    ArrayList<String> images;


    LayoutInflater layoutInflater;

    public MyworkViewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;

    }

    @Override
    public int getCount() {
        // This logs the list size every time the pager asks for the count.
        Log.e("Size-->", String.valueOf(images.size()));
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the view is added exactly once, by addView below.
        View view = layoutInflater.inflate(R.layout.layout_fullscreen_image, container, false);

        ImageView imageView = view.findViewById(R.id.lin);
        // Glide loads the image asynchronously, so the page can be returned before its image
        // appears.
        Glide.with(context).load(images.get(position)).
                into(imageView);


        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            // Any exception from the RelativeLayout cast or from the removal is caught and
            // ignored.
            container.removeView((RelativeLayout) object);
        } catch (Exception e) {
        }
    }

    public Bitmap StringToBitMap(String encodedString) {
        try {
            // Malformed Base64 makes decode throw, which the catch turns into null. Bytes that are
            // not an image make decodeByteArray return null. Either way the caller gets null.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
