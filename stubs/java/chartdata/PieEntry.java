// Stand-in for MPAndroidChart's PieEntry (not served), under the name the callers use.
package chartdata;

public class PieEntry {

    public final float value;

    /**
     * The data argument is dropped; MPAndroidChart's PieEntry keeps it for getData().
     */
    public PieEntry(float value, Object data) {
        this.value = value;
    }
}
