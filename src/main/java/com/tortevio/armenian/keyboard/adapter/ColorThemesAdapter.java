package com.tortevio.armenian.keyboard.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The colour tab's tiles, one per colour swatch, shown and marked as ImagesThemesAdapter does.
 */
public class ColorThemesAdapter extends ImagesThemesAdapter {

    public ColorThemesAdapter(Context context, ArrayList<String> backgrounds, Integer[] drawables, ArrayList<String> foregrounds) {
        super(context, backgrounds, drawables, foregrounds);
    }
}
