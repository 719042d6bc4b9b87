/*
 * Deletes a fetched Parse object with deleteEventually once its get finishes without error; the
 * typed done overload only casts and forwards to the Object one.
 */
package app.callbacks;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class DeleteEventuallyCallback2 implements GetCallback {

    @Override
    public void done(Object parseObject, Throwable throwable) {
        if ((ParseException) throwable == null) {
            ((ParseObject) parseObject).deleteEventually();
        }
    }

    public void done(ParseObject parseObject, ParseException throwable) {
        done((Object) parseObject, (Throwable) throwable);
    }
}
