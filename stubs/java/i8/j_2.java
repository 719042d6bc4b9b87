// Stand-in for MaterialCalendarView 2.x's DayViewFacade (only 1.4.x is served), under the
// obfuscated names the callers use: a = decorated, b = background drawable, d = text spans,
// a_2 = one span.
package i8;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.LinkedList;

public class j_2 {

    public boolean a;
    public Drawable b;
    public LinkedList<a_2> d = new LinkedList<>();

    public static class a_2 {
        public final Object span;

        public a_2(Object span) {
            this.span = span;
        }
    }

    void applyTo(DayViewFacade facade) {
        if (b != null) facade.setBackgroundDrawable(b);
        for (a_2 s : d) facade.addSpan(s.span);
    }
}
