/*
 * Computes a badge number from a count and a found list. Entries that have an object id are
 * counted, and the badge shows the count minus that number. For example, a count of 5 with 3 ids
 * gives 2, and the badge is shown. A result of 0 or less hides it.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralvotra.RegistroActivityFragment;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class PendingNotesCountCallback implements FindCallback {

    public final RegistroActivityFragment fragment;
    public final int count;

    public PendingNotesCountCallback(RegistroActivityFragment registroActivityFragment, int count) {
        this.fragment = registroActivityFragment;
        this.count = count;
    }

    @Override
    public final void done(Object obj, Throwable th) {
        List<ParseObject> list = (List<ParseObject>) obj;
        int i = RegistroActivityFragment.defaultCode;
        ParseException parseException = (ParseException) th;
        fragment.getClass();

        if (parseException == null) {
            int COUNT_ONE = 0;
            // Objects that have not been saved to the server have no object id, so only saved
            // entries are subtracted.
            for (ParseObject parseObject2 : list) {
                if (parseObject2.getObjectId() != null) {
                    Log.i("Gestiona", parseObject2.getObjectId());
                    COUNT_ONE++;
                }
            }
            int objectsBase64 = count - COUNT_ONE;
            TextView textView = fragment.badgeText;
            // When the badge view is null, only the logs below run.
            if (textView != null) {
                if (objectsBase64 > 0) {
                    textView.setText(String.valueOf(objectsBase64));
                    fragment.badgeText.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
            // The three logs trace the subtracted number, the original count and the resulting
            // badge value.
            Log.i("Gestioni", String.valueOf(COUNT_ONE));
            Log.i("Gestiono", String.valueOf(count));
            Log.i("Gestione", String.valueOf(objectsBase64));
        }
    }

    public final void done(List list, ParseException e) {
        done((Object) list, (Throwable) e);
    }
}
