/*
 * Get callback that, when the fetch succeeds, logs and removes the returned object from the local
 * datastore in the background, with a CallbackUtils instance receiving the unpin result. On error
 * it does nothing.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class UnpinCallback implements GetCallback {
    @Override
    public final void done(Object parseObject, Throwable exception) {
        ParseObject object = (ParseObject) parseObject;
        if ((ParseException) exception == null) {
            Log.i("ClienteO", "EmpDeleLocal");
            object.unpinInBackground(new CallbackUtils());
        }
    }

    public final void done(ParseObject parseObject, ParseException exception) {
        done((Object) parseObject, (Throwable) exception);
    }
}
