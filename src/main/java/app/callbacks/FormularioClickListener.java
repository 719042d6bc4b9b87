package app.callbacks;

import android.view.View;
import android.widget.EditText;

import com.ralvotra.FormularioVisita;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Click listener for {@link com.ralvotra.FormularioVisita}: mode 0 toggles the photos section; any other mode
 * queries the first local "Notas" object and hands it, with the activity detail field, to NoteFetchCallback.
 */
public final class FormularioClickListener implements View.OnClickListener {
    public final int     mode;
    public final FormularioVisita visita;

    public FormularioClickListener(FormularioVisita visita, int mode) {
        this.mode  = mode;
        this.visita = visita;
    }

    @Override public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Passes the current photosExpanded value. Any change to it is left to
                // togglePhotosSection.
                visita.togglePhotosSection(visita.photosExpanded);
                break;
            default:
                final EditText editLugar = visita.ET_Detalle_Actividad;
                ParseQuery<ParseObject> queryNotas = ParseQuery.getQuery("Notas");
                // Reads only the local datastore. When no Notas object exists,
                // getFirstInBackground passes an exception to the callback instead of an object.
                queryNotas.fromLocalDatastore();
                queryNotas.getFirstInBackground(new NoteFetchCallback(visita, editLugar));
                break;
        }
    }
}
