/*
 * Stacks one text row per item in a vertical column inside the scroll view, with blank rows before
 * and after, so that scrolling to selectedIndex * itemHeight puts that item in the middle row.
 * setItems and setSeletion leave the actual scroll to the next layout through pendingScroll.
 * onScrollChanged recolours the nearest row while the view moves, and each finger lift starts a 50
 * ms poll that snaps to that row.
 */
package com.bm.main.ftl.hotel_views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling picker: the items in one column with "offset" empty rows above and below, so the row in the middle is
 * the selection. When the scroll stops, it snaps to the nearest row and reports it. In mode 1 an item "a;b" shows
 * "a" with a smaller "b" under it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Must be set before setItems, which reads it: mode 1 gives 56 dp rows and splits "a;b" items,
     * any other value gives 40 dp rows with the text as given.
     */
    public int mode = 0;

    private final LinearLayout views;
    private List<String> items = new ArrayList<>();
    /**
     * Only setItems builds the blank rows from this, so it has to be set before the items.
     */
    private int offset = 1;
    private int selectedIndex = 0;
    private int itemHeight = 0;
    /**
     * Stays true until the next layout scrolls to the new selection, because before layout the
     * content has no height and an earlier scrollTo would be clamped.
     */
    private boolean pendingScroll = false;
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            // While scrollY still differs between two checks 50 ms apart the fling is running, so
            // the check posts itself again and snaps only once it stops.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            smoothScrollTo(0, selectedIndex * itemHeight);
            if (onWheelViewListener != null && !items.isEmpty()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        // Clamps a selection set earlier: 5 stays 5 with 12 items, becomes 2 with 3, and becomes 0
        // with none, where min gives -1 and max lifts it.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        // Converts dp to pixels and rounds: 40 dp at density 2.5 is 100 + 0.5, cut to 100.
        itemHeight = (int) ((mode == 1 ? 56 : 40) * getResources().getDisplayMetrics().density + 0.5f);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) views.addView(row(""));
        for (String item : items) views.addView(row(item));
        for (int i = 0; i < offset; i++) views.addView(row(""));
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Makes the view exactly as tall as the middle row plus offset rows on each side:
            // offset 1 with 40 dp rows gives 120 dp.
            lp.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(lp);
        }
        refresh();
        pendingScroll = true;
        requestLayout();
    }

    public void setSeletion(int position) {
        // With no items yet the position is kept as given, so a selection set before setItems
        // survives until setItems clamps it.
        selectedIndex = items.isEmpty() ? position : Math.max(0, Math.min(position, items.size() - 1));
        refresh();
        pendingScroll = true;
        requestLayout();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView row(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        int split = item.indexOf(';');
        if (mode == 1 && split >= 0) {
            SpannableString text = new SpannableString(item.substring(0, split) + "\n" + item.substring(split + 1));
            // The newline replaces ';' one for one, so the second part starts at split + 1: "a;bc"
            // has split 1 and shrinks "bc" from index 2.
            text.setSpan(new RelativeSizeSpan(0.75f), split + 1, text.length(), 0);
            tv.setText(text);
        } else {
            tv.setText(item);
        }
        return tv;
    }

    private void refresh() {
        for (int i = 0; i < items.size() && i + offset < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i + offset)).setTextColor(i == selectedIndex ? Color.parseColor("#212121") : Color.parseColor("#9E9E9E"));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScroll) {
            pendingScroll = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipped while a selection waits for layout, so scrolls from the relayout cannot
        // overwrite it.
        if (itemHeight == 0 || items.isEmpty() || pendingScroll) return;
        // Picks the nearest row and clamps it to the list: scrollY 70 over 40-pixel rows is 1.75,
        // which rounds to item 2.
        int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) t / itemHeight)));
        if (index != selectedIndex) {
            selectedIndex = index;
            refresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Cancels a check left from an earlier touch so that only one poll runs.
            removeCallbacks(scrollStopCheck);
            postDelayed(scrollStopCheck, 50);
        }
        return handled;
    }
}
