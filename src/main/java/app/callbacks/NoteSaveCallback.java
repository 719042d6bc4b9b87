/*
 * Handles the lookup of an existing note and replaces it with a new Notas object that holds the
 * text field's content, pinned locally. When the lookup succeeds, the old object is unpinned and
 * the new note's pin reports to a save callback with kind 3. When it fails, the new note's pin
 * reports to a callback for the registration fragment instead.
 */
package app.callbacks;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralvotra.RegistroActivityFragment;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class NoteSaveCallback implements GetCallback {

    public final RegistroActivityFragment fragment;
    public final EditText noteField;
    public final Context context;

    public NoteSaveCallback(RegistroActivityFragment registroActivityFragment, EditText editText, Context context) {
        this.fragment = registroActivityFragment;
        this.noteField = editText;
        this.context = context;
    }

    @Override
    public final void done(final Object obj, Throwable th) {
        int i = RegistroActivityFragment.defaultCode;
        ParseObject notaParseObject;
        ParseException parseException = (ParseException) th;
        fragment.getClass();
        if (parseException == null) {
            ((ParseObject) obj).unpinInBackground();
            notaParseObject = new ParseObject("Notas");
            // An empty field is stored as an empty string.
            notaParseObject.put("nota", TextUtils.isEmpty(noteField.getText()) ? "" : noteField.getText().toString());
            notaParseObject.pinInBackground(new SaveResultCallback(fragment, context, 3));
        } else {
            notaParseObject = new ParseObject("Notas");
            notaParseObject.put("nota", noteField.getText().toString());
            notaParseObject.pinInBackground(new RegistroActivityCallback(fragment, context));
        }
    }

    public final void done(ParseObject obj, ParseException th) {
        done((Object) obj, (Throwable) th);
    }
}
