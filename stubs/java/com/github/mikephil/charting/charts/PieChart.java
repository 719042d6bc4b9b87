// Stand-in for MPAndroidChart's PieChart (not served): draws the slices of its data set (one arc
// per entry, coloured from the set's colours, separated by the slice space), the hole, the centre
// text, the entry values and the description; it can be turned by dragging and a() animates it in
// (animateY). C is the highlighted-values field the callers clear.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.components.Description;

import java.util.List;

import chartdata.ChartData;
import chartdata.PieDataSet;
import chartdata.PieEntry;
import chartsets.DataSet;

/**
 * This chart draws no legend and ignores taps on slices, while MPAndroidChart's PieChart draws a
 * legend and highlights a tapped slice by default.
 */
public class PieChart extends View {

    public Object[] C;

    private ChartData data;
    private final Description description = new Description();
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextSize;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private float phase = 1f;
    private float touchStartAngle;
    private Object[] lastHighlighted;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    /** Hole radius in percent of the chart radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSizePixels(float size) {
        centerTextSize = size;
    }

    public Description getDescription() {
        return description;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** animateY(1400, EaseInOutQuad): the slices grow from nothing. */
    public void a() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        phase = 0f;
        animator.start();
    }

    public void setData(ChartData data) {
        this.data = data;
        for (DataSet set : data.dataSets) set.h();
        invalidate();
    }

    public void setLastHighlighted(Object[] highlights) {
        lastHighlighted = highlights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.dataSets.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            canvas.drawText("No chart data available.", cx, cy, paint);
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8 * density;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = (PieDataSet) data.dataSets.get(0);
        List<? extends PieEntry> entries = set.entries;
        float total = 0;
        for (PieEntry e : entries) total += Math.abs(e.value);
        float angle = rotationAngle;
        float hole = radius * holeRadius / 100f;
        paint.setTextSize(13 * density);
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = Math.abs(entries.get(i).value) / total * 360f * phase;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.colors.get(i % set.colors.size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            // Slice space here is only a white line along each slice's starting edge;
            // MPAndroidChart instead leaves a real gap between slices.
            if (set.sliceSpace > 0) {
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(set.sliceSpace);
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), paint);
            }
            if (phase >= 1f) {
                double mid = Math.toRadians(angle + sweep / 2);
                float r = (radius + hole) / 2f;
                paint.setColor(Color.WHITE);
                canvas.drawText(String.format("%.1f", entries.get(i).value), cx + r * (float) Math.cos(mid),
                        cy + r * (float) Math.sin(mid) + paint.getTextSize() / 3, paint);
            }
            angle += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, hole, paint);
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(centerTextSize);
            canvas.drawText(centerText.toString(), cx, cy + centerTextSize / 3, paint);
        }
        if (description.a && description.text != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(8 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.text, getWidth() - 4 * density, getHeight() - 4 * density, paint);
        }
    }

    /**
     * Dragging turns the chart but it stops as soon as the finger lifts; MPAndroidChart's PieChart
     * by default keeps turning after a fling and slows down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) return super.onTouchEvent(event);
        float touchAngle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchStartAngle = touchAngle - rotationAngle;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            rotationAngle = touchAngle - touchStartAngle;
            invalidate();
        }
        return true;
    }
}
