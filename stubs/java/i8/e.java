// Stand-in for MaterialCalendarView 2.x's CalendarPagerAdapter (only 1.4.x is served), under the
// obfuscated names the callers use: q = the decorators, q() = apply them (setDecorators),
// u(day, selected) = setDateSelected.
package i8;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.List;

public class e extends calendar.MonthPagerAdapter {

    public List<? extends DayViewDecorator> q;

    public e(MaterialCalendarView view) {
        super(view);
    }

    public void q() {
        decorators = q;
        invalidateDecorators();
    }

    public void u(b_2 day, boolean selected) {
        setDateSelected(day, selected);
    }
}
