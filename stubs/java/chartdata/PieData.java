// Stand-in for MPAndroidChart's PieData (not served), under the name the callers use.
package chartdata;

public class PieData extends ChartData {

    public PieData(PieDataSet dataSet) {
        dataSets.add(dataSet);
    }
}
