// Stand-in for MaterialCalendarView 2.x's OnDateSelectedListener (only 1.4.x is served).
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
