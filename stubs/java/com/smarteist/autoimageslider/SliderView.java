package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the image-slider library's view (no registry serves that library): shows its adapter's pages one at
 * a time and moves to the next every few seconds, back to the first after the last.
 */
public class SliderView extends FrameLayout {
    private static final long PAGE_MILLIS = 4000;
    private SliderViewAdapter adapter;
    private int position;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(position + 1);
            postDelayed(this, PAGE_MILLIS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        removeCallbacks(next);
        show(0);
        postDelayed(next, PAGE_MILLIS);
    }

    @SuppressWarnings("unchecked")
    private void show(int page) {
        removeAllViews();
        if (adapter.getCount() == 0) return;
        position = page % adapter.getCount();
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
