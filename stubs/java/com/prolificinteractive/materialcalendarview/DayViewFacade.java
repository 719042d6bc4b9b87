// Stand-in for MaterialCalendarView 2.x's DayViewFacade (only 1.4.x is served): what decorators
// ask of a day cell (background, selection drawable, text spans, disabled).
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

public class DayViewFacade {

    boolean isDecorated;
    Drawable backgroundDrawable;
    /**
     * Nothing here sets this or daysDisabled, unlike the real setSelectionDrawable and
     * setDaysDisabled.
     */
    Drawable selectionDrawable;
    final LinkedList<Object> spans = new LinkedList<>();
    boolean daysDisabled;

    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null) throw new IllegalArgumentException("Cannot be null");
        backgroundDrawable = drawable;
        isDecorated = true;
    }

    public void addSpan(Object span) {
        if (span != null) {
            spans.add(span);
            isDecorated = true;
        }
    }

}
