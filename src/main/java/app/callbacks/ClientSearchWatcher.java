/*
 * After each edit to the client search text, this checks whether any known client name contains
 * the typed text, and shows a "no matches" toast if none does. It only reads the names list and
 * the activity's context; it does not filter anything itself.
 */
package app.callbacks;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralvotra.GeolocalizarClientes;
import com.ralvotra.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClientSearchWatcher implements TextWatcher
{
    public final GeolocalizarClientes activity;
    public final List names;

    public ClientSearchWatcher(GeolocalizarClientes activity, List names)
    {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public final void afterTextChanged(Editable editable)
    {
        boolean coincide = false;
        String query = editable.toString().trim();
        Iterator i = names.iterator();

        while (i.hasNext()) {
            String nombre = (String) i.next();

            // The match is a case-insensitive substring test on the trimmed query, so "ANA"
            // matches "Mariana". An empty or blank query matches any name, so a toast appears only
            // if the names list is empty.
            if (nombre.toLowerCase().contains(query.toLowerCase())) {
                coincide = true;
                break;
            }
        }

        if (!coincide) {
            Context context = activity.context;
            com.ralvotra.AppUtils.showToast(context, context.getString(R.string.sin_coincidencias));
        }
    }
}
