// Stand-in for Sentry's replay mask drawable: draws the masked regions filled.
package io.sentry.android.replay.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

public class DebugOverlayDrawable extends Drawable {
    public List<Rect> masks = List.of();
    private final Paint paint = new Paint();

    @Override
    public void draw(Canvas canvas) {
        for (Rect r : masks) {
            canvas.drawRect(r, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
