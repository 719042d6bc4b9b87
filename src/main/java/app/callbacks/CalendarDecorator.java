/*
 * Marks the calendar's selected days. shouldDecorate answers true only for days found in the
 * selection of the fragment's calendar view, and decorate then adds a bold span and the stored
 * drawable as the day's background.
 */
package app.callbacks;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;

import calendar.Day;
import calendar.DayDecorator;
import calendar.DayStyle;

import com.ralvotra.CalendarFragment;

import java.util.LinkedList;

public final class CalendarDecorator implements DayDecorator {

    public final CalendarFragment fragment;
    public final Drawable drawable;

    public CalendarDecorator(CalendarFragment calendarFragment, Drawable drawable) {
        fragment = calendarFragment;
        this.drawable = drawable;
    }

    @Override
    public boolean shouldDecorate(Day day) {
        return fragment.calendarView.getSelectedDates().contains(day);
    }

    // Selected days get bold text and the drawable as background
    @Override
    public void decorate(DayStyle view) {
        final StyleSpan span = new StyleSpan(Typeface.BOLD);
        final LinkedList<DayStyle.Span> spans = view.spans;
        // With a null span list no bold span is added, but the background step below still sets
        // decorated to true.
        if (spans != null) {
            spans.add(new DayStyle.Span(span));
            view.decorated = true;
        }
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        view.background = drawable;
        view.decorated = true;
    }
}
