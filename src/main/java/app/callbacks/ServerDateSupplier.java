/*
 * Calls the getDate cloud function synchronously with an empty parameter map and returns the
 * result as a Date. If the call throws a ParseException, the error is logged and null is returned.
 * Because callFunction blocks, get must run off the main thread.
 */
package app.callbacks;

import android.util.Log;

import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.Date;
import java.util.HashMap;
import java.util.function.Supplier;

public final class ServerDateSupplier implements Supplier {
    public ServerDateSupplier() {

    }

    @Override
    public Object get() {
        java.util.Date date = null;
        try {
            HashMap<String, String> params = new HashMap<>();

            date = (Date)ParseCloud.callFunction("getDate", params);
        } catch (ParseException e) {
            Log.e("DateComparisonUtils", "Error fetching date from server: " + e.getMessage());
        }
        return date;
    }
}
