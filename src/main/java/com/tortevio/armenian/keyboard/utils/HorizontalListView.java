package com.tortevio.armenian.keyboard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Scrolling row that builds every adapter item at once, with no view recycling. Cost grows with
 * the item count.
 */
public class HorizontalListView extends HorizontalScrollView {

    private String logTag = "HorizontalListView";
    private ViewGroup contentLayout = null;
    private Context context = null;
    private ListAdapter adapter = null;
    private OnListItemClickListener itemClickListener = null;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //Initialize listing layout.
        contentLayout = new LinearLayout(this.context);
        ((LinearLayout) contentLayout).setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(paramsList);
        // HorizontalScrollView allows one direct child, so all items go into contentLayout.
        addView(contentLayout);
        //Disabling scroll bar.
        setHorizontalScrollBarEnabled(false);
    }

    // Registe callback to perform action
    // when list item is clicked.
    public void registerListItemClickListener(OnListItemClickListener listItemClickListener) {
        this.itemClickListener = listItemClickListener;
    }

    //Set adapter and rebuild the item views.
    public void setAdapter(ListAdapter adapter) {
        // The adapter is stored even when the early returns below skip the rebuild.
        this.adapter = adapter;

        //Nothing to fill when the content layout is not attached
        if (0 == this.getChildCount()) {
            return;
        }

        // A null adapter returns before removeAllViews, so the previously built items stay
        // visible.
        if (null == adapter) {
            return;
        }

        //Cleaning layout if already added.
        contentLayout.removeAllViews();

        // No data observer is registered, so later adapter changes appear only after setAdapter is
        // called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, contentLayout);
            // Null item views are skipped. Click positions stay adapter indexes, not child
            // indexes.
            if (null != item) {

                //Setting item click listener
                item.setOnClickListener(new CustomOnClickListener(i));

                //Finally adding view to parent.
                contentLayout.addView(item);
            }
        }
    }


    //Interface to be implemented by any class registered
    //for list item click operation.
    public interface OnListItemClickListener {
        void onClick(View view, int position);
    }

    //Internal view on click listener.
    public class CustomOnClickListener implements OnClickListener {

        private int position;

        /**
         * The position is fixed when the view is built. The listener is looked up at click time,
         * so it can be registered after setAdapter.
         */
        public CustomOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                itemClickListener.onClick(view, position);
            }
        }
    }
}
