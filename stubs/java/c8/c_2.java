// Stand-in for NachoTextView's ChipSpan (com.hootsuite.nachos, not served), under the obfuscated
// name the callers use: a span that draws its text as a rounded chip with an optional icon.
// s = show the icon on the left, x = colour of the icon's circular background (0 = none).
package c8;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class c_2 extends ReplacementSpan implements a_2 {

    public boolean s = true;
    public int x;
    public int backgroundColor = 0xFFE0E0E0;
    public int textColor = 0xDE000000;

    private final CharSequence text;
    private final Drawable icon;
    private final float density;

    /**
     * The data argument is dropped here; the library's ChipSpan keeps it and returns it from
     * getData().
     */
    public c_2(Context context, CharSequence text, Drawable icon, Object data) {
        this.text = text;
        this.icon = icon;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    private float chipHeight(Paint paint) {
        return paint.getFontSpacing() + 8 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
        float h = chipHeight(paint);
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int extra = Math.max(0, Math.round(h - (pfm.descent - pfm.ascent)) / 2);
            fm.ascent = pfm.ascent - extra;
            fm.top = fm.ascent;
            fm.descent = pfm.descent + extra;
            fm.bottom = fm.descent;
        }
        float w = paint.measureText(text, 0, text.length()) + 24 * density;
        if (icon != null) w += h;
        return Math.round(w + 4 * density);
    }

    @Override
    public void draw(Canvas canvas, CharSequence t, int start, int end, float x0, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float h = chipHeight(paint);
        float cy = (top + bottom) / 2f;
        RectF r = new RectF(x0 + 2 * density, cy - h / 2, x0 + getSize(paint, t, start, end, null) - 2 * density, cy + h / 2);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(r, h / 2, h / 2, paint);
        float textX = r.left + 12 * density;
        if (icon != null) {
            float left = s ? r.left : r.right - h;
            if (x != 0) {
                paint.setColor(x);
                canvas.drawCircle(left + h / 2, cy, h / 2, paint);
            }
            icon.setBounds(Math.round(left + 4 * density), Math.round(r.top + 4 * density),
                    Math.round(left + h - 4 * density), Math.round(r.bottom - 4 * density));
            icon.draw(canvas);
            if (s) textX += h;
        }
        paint.setColor(textColor);
        canvas.drawText(text, 0, text.length(), textX, y, paint);
        paint.setColor(oldColor);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
