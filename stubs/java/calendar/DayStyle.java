// Stand-in for MaterialCalendarView 2.x's DayViewFacade (only 1.4.x is served), under the names
// calendar.DayDecorator's callers use: spans, decorated, background; Span = one text span.
package calendar;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

public class DayStyle {

    public LinkedList<Span> spans = new LinkedList<>();
    public boolean decorated;
    public Drawable background;

    public static class Span {
        public final Object span;

        public Span(Object span) {
            this.span = span;
        }
    }
}
