/*
 * Handles a single fetched note. If the fetch succeeded and its "nota" is not the empty string, it
 * shows a dialog quoting the note. No dismisses the dialog through DismissListener kind 1, and Yes
 * passes the input and the note to DialogClickListener3 kind 1. Otherwise it shows an alert saying
 * there are no notes.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.widget.EditText;

import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Objects;

/**
 * Offers a stored note for the given input, or reports that there is none.
 */
public final class NoteFetchCallback implements GetCallback<ParseObject> {

    public final FormularioVisita form;
    public final EditText input;

    public NoteFetchCallback(FormularioVisita form, EditText input) {
        this.form = form;
        this.input = input;
    }

    @Override
    public void done(ParseObject note, ParseException error) {
        // Because of the short-circuit, note is read only when error is null; any fetch error
        // falls to the else branch.
        if (error == null && !Objects.equals(note.getString("nota"), "")) {
            new AlertDialog.Builder(form).setTitle(form.getString(R.string.titulo_nota))
                    .setIcon(R.mipmap.ic_notas)
                    .setMessage(form.getString(R.string.notas_mensaje) + " " + note.getString("nota") + ". " + form.getString(R.string.desea_utilizarla))
                    .setNegativeButton(form.getString(R.string.no), new DismissListener(1))
                    .setPositiveButton(form.getString(R.string.si), new DialogClickListener3(input,1,note)).show();
        } else {
            AppUtils.showAlert(form, form.getString(R.string.sin_notas_titulo), form.getString(R.string.sin_notas_mensaje));
        }
    }
}
