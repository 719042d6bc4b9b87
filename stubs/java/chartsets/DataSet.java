// Stand-in for MPAndroidChart's DataSet (not served), under the name the callers use: a labelled
// set of entries with its slice colours.
package chartsets;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DataSet implements p4.d_2 {

    public List<Integer> colors;

    /**
     * The label is dropped; MPAndroidChart keeps it for getLabel().
     */
    public DataSet(String label) {
    }

    /** Gives a data set without colours the default colour. */
    public void applyDefaults() {
        if (colors == null || colors.isEmpty()) {
            colors = new ArrayList<>();
            colors.add(Color.rgb(140, 234, 255));
        }
    }

    @Override
    public void h() {
        applyDefaults();
    }
}
