/*
 * Serializable, so the picked days can travel in a Bundle. Fecha copies the three numbers out of
 * CalendarDay, so only plain ints are serialized.
 */
package calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.Serializable;

/**
 * A day chosen on the route calendar (CalendarFragment), sent to the route screen in the "fechas"
 * list. fecha holds the day, the month (1-12) and the year.
 */
public class FechaProgramada implements Serializable {
    public final Fecha fecha;

    public FechaProgramada(CalendarDay day) {
        fecha = new Fecha(day.getDay(), day.getMonth(), day.getYear());
    }

    /**
     * Fecha has no equals, so callers compare day, month and year field by field, as
     * CalendarFragment's removeIf does.
     */
    public static class Fecha implements Serializable {
        public final int day;
        public final int month;
        public final int year;

        public Fecha(int day, int month, int year) {
            this.day = day;
            this.month = month;
            this.year = year;
        }
    }
}
