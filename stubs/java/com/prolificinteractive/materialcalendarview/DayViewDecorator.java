// Stand-in for MaterialCalendarView 2.x's DayViewDecorator (only 1.4.x is served).
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
