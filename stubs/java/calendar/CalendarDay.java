// Stand-in for MaterialCalendarView 2.x's CalendarDay (only 1.4.x is served), under the name the
// callers use; from() takes a java.time or a (ThreeTenBP-style) time.LocalDate.
package calendar;

import java.time.LocalDate;

public class CalendarDay extends com.prolificinteractive.materialcalendarview.CalendarDay {

    public CalendarDay(LocalDate date) {
        super(date);
    }

    public static CalendarDay from(time.LocalDate date) {
        return date == null ? null : new CalendarDay(date.date);
    }
}
