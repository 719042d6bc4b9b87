// Stand-in for MPAndroidChart's IDataSet (not served), under the obfuscated name the callers
// use; h() fills in the defaults of a data set before the chart gets it.
package p4;

public interface d_2 {
    void h();
}
