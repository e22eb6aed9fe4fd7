// Stand-in for the material range bar (com.appyvet.rangebar, not served): a bar of ticks from tickStart to tickEnd
// (interval 1) with a left and a right pin, moved by touch or by value, that tells its listener the pins' values.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0, tickEnd = 5;
    private int leftIndex = 0, rightIndex = 5;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setTickStart(float tickStart) {
        setTicks(tickStart, tickEnd);
    }

    public void setTickEnd(float tickEnd) {
        setTicks(tickStart, tickEnd);
    }

    public float getTickStart() {
        return tickStart;
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        movePins(Math.round(leftPinValue - tickStart), Math.round(rightPinValue - tickStart));
    }

    private void setTicks(float start, float end) {
        // The tick count is end minus start plus one because this stub has no tick interval; the
        // library divides the span by its interval, so a bar with any interval other than 1 cannot
        // be imitated here.
        int tickCount = (int) (end - start) + 1;
        if (tickCount < 2) throw new IllegalArgumentException("tickCount less than 2; invalid tickCount.");
        tickStart = start;
        tickEnd = end;
        leftIndex = 0;
        rightIndex = tickCount - 1;
        invalidate();
    }

    private void movePins(int left, int right) {
        int last = (int) (tickEnd - tickStart);
        left = Math.max(0, Math.min(left, last));
        right = Math.max(left, Math.min(right, last));
        if (left == leftIndex && right == rightIndex) return;
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) listener.onRangeChangeListener(this, leftIndex, rightIndex, pinValue(leftIndex), pinValue(rightIndex));
    }

    private String pinValue(int index) {
        float value = tickStart + index;
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private float xOf(int index) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * index / Math.max(1, tickEnd - tickStart);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f;
        int index = Math.round((event.getX() - pad) / Math.max(1, getWidth() - 2 * pad) * (tickEnd - tickStart));
        if (Math.abs(index - leftIndex) <= Math.abs(index - rightIndex) && index <= rightIndex) {
            movePins(index, rightIndex);
        } else {
            movePins(leftIndex, index);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf((int) (tickEnd - tickStart)), y, paint);
        paint.setColor(Color.rgb(0xF5, 0x7C, 0x00));
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        canvas.drawCircle(xOf(leftIndex), y, y / 2, paint);
        canvas.drawCircle(xOf(rightIndex), y, y / 2, paint);
    }
}
