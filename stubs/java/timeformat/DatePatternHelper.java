// Stand-in for ThreeTenBP's DateTimeFormatter (org.threeten.bp, as MaterialCalendarView 2.x uses
// it), under the name the callers use; it wraps java.time's formatter.
package timeformat;

import java.time.format.DateTimeFormatter;

public class DatePatternHelper {

    public final DateTimeFormatter formatter;

    protected DatePatternHelper(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public static DatePatternHelper ofPattern(String pattern) {
        return new DatePatternHelper(DateTimeFormatter.ofPattern(pattern));
    }
}
