// Stand-in for MPAndroidChart's PieDataSet (not served), under the name the callers use.
package chartdata;

import java.util.List;

import chartsets.DataSet;

public class PieDataSet extends DataSet {

    public final List<? extends PieEntry> entries;
    /** Gap between slices, in pixels. */
    public float sliceSpace;

    public PieDataSet(List<? extends PieEntry> entries, String label) {
        super(label);
        this.entries = entries;
    }
}
