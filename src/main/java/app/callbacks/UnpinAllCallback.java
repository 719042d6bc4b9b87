/*
 * Removes every object returned by a query from the Parse local datastore. Each unpin runs in the
 * background and reports to a GestionSaveCallback of kind 1. When an error is present, nothing is
 * unpinned.
 */
package app.callbacks;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Iterator;
import java.util.List;

public final class UnpinAllCallback implements FindCallback {
    @Override
    public final void done(Object obj, Throwable th) {
        List list = (List) obj;
        if (((ParseException) th) == null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((ParseObject) it.next()).unpinInBackground(new GestionSaveCallback(
                        1));
            }
        }
    }

    public final void done(List list, ParseException e) {
        done((Object) list, (Throwable) e);
    }

}
