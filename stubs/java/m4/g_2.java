// Stand-in for MPAndroidChart's PieDataSet (not served), under the obfuscated name the callers
// use: t = slice space, a = colours; h() hands them to the data set and fills in the defaults.
package m4;

import java.util.List;

public class g_2 extends chartdata.PieDataSet {

    public float t;
    public List<Integer> a;

    public g_2(List<? extends chartdata.PieEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public void h() {
        sliceSpace = t;
        if (a != null) colors = a;
        applyDefaults();
    }
}
