/*
 * Runs one blocking query and bulk save on its own thread, which is why find and saveAll sit in
 * run rather than on the caller's thread.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ralvotra.AppUtils;

/**
 * Started after a visit is closed: uploads today's closed visits kept in the local datastore
 * (Gestion with checkOut_Fecha of today) on a background thread.
 */
public class SyncWorker extends Thread {
    public final Context context;

    public SyncWorker(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
        // Visits still open hold the sin_definir text as their check-out, so this date match picks
        // only visits closed today.
        query.whereEqualTo("checkOut_Fecha", AppUtils.getCurrentDate());
        query.fromLocalDatastore();
        try {
            ParseObject.saveAll(query.find());
        } catch (ParseException e) {
            Log.e("SyncWorker", "sync of today's visits failed", e);
        }
    }
}
