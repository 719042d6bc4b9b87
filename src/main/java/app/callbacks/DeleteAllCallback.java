/*
 * Find callback that, when the query succeeds, deletes every returned object from the server in
 * the background. On a query error nothing is deleted and the error is dropped.
 */
package app.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class DeleteAllCallback implements FindCallback {
    @Override
    public final void done(Object list, Throwable exception) {
        List list2 = (List) list;
        if ((ParseException) exception == null) {
            ParseObject.deleteAllInBackground(list2);
        }
    }

    public final void done(List list, ParseException exception) {
        done((Object) list, (Throwable) exception);
    }
}
