// Stand-in for MPAndroidChart's PieEntry (not served), under the obfuscated name the callers use.
package m4;

public class h_2 extends chartdata.PieEntry {

    public h_2(float value, Object data) {
        super(value, data);
    }
}
