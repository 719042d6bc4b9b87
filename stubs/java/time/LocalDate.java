// Stand-in for ThreeTenBP's LocalDate (org.threeten.bp, as MaterialCalendarView 2.x uses it),
// under the name the callers use; it wraps a java.time.LocalDate.
package time;

import timeformat.DatePatternHelper;

public class LocalDate {

    public final java.time.LocalDate date;

    protected LocalDate(java.time.LocalDate date) {
        this.date = date;
    }

    public static LocalDate parse(CharSequence text, DatePatternHelper formatter) {
        // A parse failure throws java.time's DateTimeParseException, unlike ThreeTenBP, which
        // throws its own org.threeten.bp.format class.
        return new LocalDate(java.time.LocalDate.parse(text, formatter.formatter));
    }

    @Override
    public String toString() {
        return date.toString();
    }
}
