package com.bm.main.ftl.ship_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A scrolling picker: the items stand in a column, one row above and below the picked one; a tap
 * or a scroll that settles on a row picks it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int OFFSET = 1;
    private final LinearLayout column;
    private List<String> items;
    private int selectedIndex = 0;
    private int itemHeight;
    private OnWheelViewListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setItems(List<String> list) {
        items = list;
        column.removeAllViews();
        for (int i = -OFFSET; i < list.size() + OFFSET; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(i >= 0 && i < list.size() ? list.get(i) : "");
            final int index = i;
            if (i >= 0 && i < list.size()) tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(index);
                }
            });
            column.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        getLayoutParams().height = itemHeight * (OFFSET * 2 + 1);
        setSeletion(Math.min(selectedIndex, list.size() - 1));
    }

    public void setSeletion(int position) {
        selectedIndex = Math.max(position, 0);
        if (items == null) return;
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i - OFFSET == selectedIndex ? Color.BLACK : Color.LTGRAY);
        }
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        });
        if (listener != null && selectedIndex < items.size()) listener.onSelected(selectedIndex, items.get(selectedIndex));
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        listener = onWheelViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && items != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSeletion(Math.min(Math.round(getScrollY() / (float) itemHeight), items.size() - 1));
                }
            }, 300);
        }
        return handled;
    }
}
