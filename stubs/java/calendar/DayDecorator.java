// Stand-in for MaterialCalendarView 2.x's DayViewDecorator (only 1.4.x is served), under the
// names the callers use: shouldDecorate(Day) and decorate(DayStyle). It is also an i8.i_2 (the
// obfuscated name of the same type), so either form of decorator fits the calendar's decorator
// list; an implementer gives one pair of methods, the other pair hands on to it.
package calendar;

public interface DayDecorator extends i8.i_2 {

    default boolean shouldDecorate(Day day) {
        return a(i8.b_2.b(day.getDate()));
    }

    default void decorate(DayStyle style) {
        i8.j_2 view = new i8.j_2();
        b(view);
        style.decorated |= view.a;
        if (view.b != null) style.background = view.b;
        for (i8.j_2.a_2 span : view.d) style.spans.add(new DayStyle.Span(span.span));
    }

    @Override
    default boolean a(i8.b_2 day) {
        return shouldDecorate(new Day(day.getDate()));
    }

    @Override
    default void b(i8.j_2 view) {
        DayStyle style = new DayStyle();
        decorate(style);
        view.a |= style.decorated;
        if (style.background != null) view.b = style.background;
        for (DayStyle.Span span : style.spans) view.d.add(new i8.j_2.a_2(span.span));
    }
}
