// Stand-in for ThreeTenBP's DateTimeFormatter under the obfuscated name the callers use;
// b(pattern) = ofPattern.
package pa;

import java.time.format.DateTimeFormatter;

public class b_2 extends timeformat.DatePatternHelper {

    protected b_2(DateTimeFormatter formatter) {
        super(formatter);
    }

    public static b_2 b(String pattern) {
        return new b_2(DateTimeFormatter.ofPattern(pattern));
    }
}
