package com.bm.main.ftl.core_template.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Three dots in a row, each growing and shrinking a third of a cycle after the one before. */
public class MyCustomIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas, Paint paint, float fraction) {
        Rect b = getBounds();
        float radius = Math.min(b.width() / 6f, b.height() / 2f);
        for (int i = 0; i < 3; i++) {
            float phase = (fraction + i / 3f) % 1f;
            float scale = 0.4f + 0.6f * Math.abs(1f - 2f * phase);
            canvas.drawCircle(b.left + radius * (1 + 2 * i), b.exactCenterY(), radius * scale, paint);
        }
    }
}
