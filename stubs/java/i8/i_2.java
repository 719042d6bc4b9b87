// Stand-in for MaterialCalendarView 2.x's DayViewDecorator (only 1.4.x is served), under the
// obfuscated names the callers use: a(day) = shouldDecorate, b(facade) = decorate.
package i8;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public interface i_2 extends DayViewDecorator {

    boolean a(b_2 day);

    void b(j_2 view);

    @Override
    default boolean shouldDecorate(CalendarDay day) {
        return a(b_2.b(day.getDate()));
    }

    @Override
    default void decorate(DayViewFacade facade) {
        j_2 view = new j_2();
        b(view);
        view.applyTo(facade);
    }
}
