// Stand-in for MPAndroidChart's ChartData (not served), under the name the callers use.
package chartdata;

import java.util.ArrayList;

import chartsets.DataSet;

public class ChartData {

    public final ArrayList<DataSet> dataSets = new ArrayList<>();
}
