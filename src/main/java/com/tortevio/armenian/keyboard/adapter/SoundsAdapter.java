/*
 * Backs the sound grid from two parallel arrays: labels to show and resource names to store, with
 * names setting the count. A cell's tick shows when its name equals the stored sound name, read at
 * each bind. The keyboard service later resolves that same name as a raw resource on every key
 * press.
 */
package com.tortevio.armenian.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.utils.SessionManager;

/**
 * One cell per key sound with its label. The cell of the stored sound is marked.
 */
public class SoundsAdapter extends BaseAdapter {
    private final Context context;
    private final String[] labels;
    /**
     * Raw resource names; labels must be at least as long.
     */
    private final String[] names;
    private final SessionManager sessionManager;

    public SoundsAdapter(Context context, String[] labels, String[] names) {
        this.context = context;
        this.labels = labels;
        this.names = names;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The name is the value to save as the chosen sound.
        return names[position];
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
        ((TextView) convertView.findViewById(R.id.tv_item)).setText(labels[position]);
        convertView.findViewById(R.id.iv_check).setVisibility(
                names[position].equals(sessionManager.getSoundName()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
