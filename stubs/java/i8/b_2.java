// Stand-in for MaterialCalendarView 2.x's CalendarDay (only 1.4.x is served), under the
// obfuscated name the callers use; b(date) = CalendarDay.from(LocalDate), for a java.time or a
// (ThreeTenBP-style) time.LocalDate.
package i8;

import java.time.LocalDate;

public class b_2 extends com.prolificinteractive.materialcalendarview.CalendarDay {

    public b_2(LocalDate date) {
        super(date);
    }

    public static b_2 b(LocalDate date) {
        return date == null ? null : new b_2(date);
    }

    public static b_2 b(time.LocalDate date) {
        return date == null ? null : new b_2(date.date);
    }
}
