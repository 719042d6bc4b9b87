// Stand-in for MaterialCalendarView 2.x's CalendarPagerAdapter (only 1.4.x is served), under the
// name the callers use: holds the calendar's selected days and its decorators, and redraws the
// calendar when either changes.
package calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.List;

public class MonthPagerAdapter {

    public List<? extends DayViewDecorator> decorators = new ArrayList<>();
    private final List<CalendarDay> selected = new ArrayList<>();
    private final MaterialCalendarView view;

    public MonthPagerAdapter(MaterialCalendarView view) {
        this.view = view;
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (select && !selected.contains(day)) selected.add(day);
        if (!select) selected.remove(day);
        view.refresh();
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    /** Applies the decorators again. */
    public void invalidateDecorators() {
        view.refresh();
    }
}
