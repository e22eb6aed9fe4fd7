/*
 * Holds one Indicator drawable, which it paints inside its padding and runs only while the view is
 * both attached and visible. The indicator is chosen by class name through reflection. The view
 * registers as the drawable's callback, so each animation frame's invalidateSelf redraws it.
 * Attaching, detaching, visibility changes and switching indicators each start or stop the
 * animation to match.
 */
package com.bm.main.ftl.core_template.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/** Shows an Indicator animation, chosen by its class name, while the view is on screen. */
public class AVLoadingIndicatorView extends View {

    private static final String TAG = "AVLoadingIndicatorView";
    private Indicator indicator;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a fully qualified class name such as
     * com.bm.main.ftl.core_template.indicators.MyCustomIndicator, which needs a public no-argument
     * constructor. On failure it only logs, and the current indicator stays.
     */
    public void setIndicator(String indicatorName) {
        try {
            setIndicator((Indicator) Class.forName(indicatorName).newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "No indicator class " + indicatorName, e);
        }
    }

    /**
     * Stopping the old indicator and clearing its callback keeps its frames from invalidating this
     * view any further.
     */
    private void setIndicator(Indicator d) {
        if (indicator != null) {
            indicator.setCallback(null);
            indicator.stop();
        }
        indicator = d;
        // Every indicator is drawn in this one fixed colour.
        d.setColor(0xFFFF9800);
        // Without this callback, invalidateSelf would not reach the view, and verifyDrawable would
        // not accept the drawable for redraws.
        d.setCallback(this);
        // An indicator set while off screen waits for onAttachedToWindow or onVisibilityChanged to
        // start.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) d.start();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // This tells View that invalidations from the indicator belong to this view.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indicator != null && getVisibility() == VISIBLE) indicator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it doesn't keep running after the view leaves the window.
        if (indicator != null) indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (indicator == null) return;
        // This is called for this view and its ancestors, and visibility is the changed view's;
        // any state other than VISIBLE stops the animation.
        if (visibility == VISIBLE && isAttachedToWindow()) indicator.start();
        else indicator.stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator == null) return;
        // Bounds are reset on every draw, so size and padding changes are picked up without a
        // separate hook.
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        indicator.draw(canvas);
    }
}
