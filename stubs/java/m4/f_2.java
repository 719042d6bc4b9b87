// Stand-in for MPAndroidChart's PieData (not served), under the obfuscated name the callers use;
// i is its list of data sets.
package m4;

import java.util.List;

import chartsets.DataSet;

public class f_2 extends chartdata.PieData {

    public final List<DataSet> i;

    public f_2(g_2 dataSet) {
        super(dataSet);
        i = dataSets;
    }
}
