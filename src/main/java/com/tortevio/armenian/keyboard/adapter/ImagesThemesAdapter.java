/*
 * Backs a grid of theme tiles from parallel data: per position, a drawable id, a background colour
 * string and a foreground colour string, with the drawable array setting the count. A tile is
 * marked when its background string equals the stored background colour, checked at each bind. The
 * colour tab's adapter extends this one without changes.
 */
package com.tortevio.armenian.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.util.ArrayList;

/**
 * One tile per theme: its drawable with a sample letter in the theme's foreground colour. The tile
 * whose background is the stored one is marked.
 */
public class ImagesThemesAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Compared as plain strings with the stored value, so "#FFFFFF" and "#ffffff" would not match.
     */
    private final ArrayList<String> backgrounds;
    private final Integer[] drawables;
    /**
     * Each entry goes to Color.parseColor, so it must be a string that accepts, such as "#123456".
     */
    private final ArrayList<String> foregrounds;
    private final SessionManager sessionManager;

    public ImagesThemesAdapter(Context context, ArrayList<String> backgrounds, Integer[] drawables, ArrayList<String> foregrounds) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.drawables = drawables;
        this.foregrounds = foregrounds;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        // Both lists must be at least this long.
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_item)).setImageResource(drawables[position]);
        TextView sampleText = (TextView) convertView.findViewById(R.id.tv_item);
        // Fixed sample letters, capital and small, so each tile previews its text colour.
        sampleText.setText("Աա");
        sampleText.setTextColor(Color.parseColor(foregrounds.get(position)));
        // INVISIBLE keeps the tick's space, so the tile layout stays the same marked or not.
        convertView.findViewById(R.id.iv_check).setVisibility(
                backgrounds.get(position).equals(sessionManager.getBackgroundColor()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
