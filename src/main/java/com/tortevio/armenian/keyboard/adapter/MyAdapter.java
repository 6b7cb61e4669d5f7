/*
 * Pager adapter that makes a fresh ImageView for a page on demand and removes it when the pager
 * lets that page go. The view itself serves as the page's key object, so isViewFromObject compares
 * identity.
 */
package com.tortevio.armenian.keyboard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The walk-through's slider: one page per drawable id, each showing that image.
 */
public class MyAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Integer> images;

    public MyAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and cuts off whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images.get(position));
        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view instantiateItem returned, so this removes that same view.
        container.removeView((View) object);
    }
}
