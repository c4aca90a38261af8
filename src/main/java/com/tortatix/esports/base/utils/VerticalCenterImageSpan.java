/*
 * getSize widens the line's font metrics so the image fits centred on the text, and draw shifts
 * the image so its middle sits on that same centre line.
 */
package com.tortatix.esports.base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line instead of sitting on the baseline.
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // The line grows evenly above and below when the image is taller than the text.
            int centerY = pfm.ascent + fontHeight / 2;
            // With ascent -20, descent 6 and a 40-pixel image, the centre is -7, so ascent becomes
            // -27 and descent becomes 13.
            fm.ascent = Math.min(pfm.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the bounds' right edge, which equals the image width when its left edge is
        // 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text centre is y + (ascent + descent) / 2. Subtracting half the image height puts
        // the image top above it; in the example, y - 7 - 20 = y - 27.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
