/*
 * Drives an animation fraction from 0 to 1, once every 900ms and repeating without end, with a
 * ValueAnimator. Each update stores the fraction and calls invalidateSelf. The host view then
 * redraws, and draw passes the shared Paint and the fraction to the subclass's three-argument
 * draw. Colour, alpha and colour filter all go to that one Paint.
 */
package com.bm.main.ftl.core_template.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** A looping loading animation drawn by AVLoadingIndicatorView; subclasses draw one frame at the current fraction. */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * This is the current position in the cycle, from 0 to 1. It keeps its last value after stop.
     */
    protected float fraction;

    /**
     * Subclasses draw one frame here, using the given paint and fraction.
     */
    public abstract void draw(Canvas canvas, Paint paint, float fraction);

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint, fraction);
    }

    @Override
    public void start() {
        // A second start while running is ignored, so animators never pile up.
        if (isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        // INFINITE with the default RESTART mode jumps back to 0 after reaching 1.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                fraction = (float) a.getAnimatedValue();
                // This reaches the drawable's callback, which is AVLoadingIndicatorView, and it
                // redraws.
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) animator.cancel();
        // Setting this to null makes isRunning false and lets the next start build a new animator.
        animator = null;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the frame draws shapes over a background that stays visible.
        return PixelFormat.TRANSLUCENT;
    }
}
