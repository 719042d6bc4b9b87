// Stand-in for ThreeTenBP's LocalDate under the obfuscated name the callers use;
// M(text, formatter) = parse.
package na;

public class f_2 extends time.LocalDate {

    protected f_2(java.time.LocalDate date) {
        super(date);
    }

    public static f_2 M(CharSequence text, pa.b_2 formatter) {
        // Bad text throws java.time's DateTimeParseException here, unlike ThreeTenBP, which throws
        // org.threeten.bp.format.DateTimeParseException.
        return new f_2(java.time.LocalDate.parse(text, formatter.formatter));
    }
}
