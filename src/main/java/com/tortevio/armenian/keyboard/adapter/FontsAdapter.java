/*
 * Backs a grid of fonts from three parallel arrays: asset paths, display names and loaded
 * typefaces, all indexed by position, with the path array setting the count. Each cell uses the
 * shared grid item layout. The tick shows where a cell's path equals the font in the settings
 * store, read again at every bind, so notifyDataSetChanged after saving a font moves the mark.
 */
package com.tortevio.armenian.keyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.utils.SessionManager;

/**
 * One cell per font, its name drawn in its own typeface. The cell of the stored font is marked.
 */
public class FontsAdapter extends BaseAdapter {
    /**
     * names and typefaces must be at least as long as paths, or getView reads past their ends.
     */
    private final String[] paths;
    private final String[] names;
    private final Typeface[] typefaces;
    private final Context context;
    private final SessionManager sessionManager;

    public FontsAdapter(String[] paths, String[] names, Typeface[] typefaces, Context context) {
        this.paths = paths;
        this.names = names;
        this.typefaces = typefaces;
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Every field is set below, so nothing from its old
        // position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item);
        nameText.setText(names[position]);
        nameText.setTypeface(typefaces[position]);
        convertView.findViewById(R.id.iv_check).setVisibility(
                paths[position].equals(sessionManager.getFont()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
