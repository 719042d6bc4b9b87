// Stand-in for MaterialCalendarView 2.x's CalendarDay (only 1.4.x is served), under the name
// calendar.DayDecorator's callers use for the day being decorated.
package calendar;

import java.time.LocalDate;

public class Day extends com.prolificinteractive.materialcalendarview.CalendarDay {

    public Day(LocalDate date) {
        super(date);
    }
}
