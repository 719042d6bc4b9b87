/*
 * Opens the client route screen for one scheduled date when clicked. It passes that date and the
 * object IDs of the planned clients as serializable Bundle arguments.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;

import calendar.FechaProgramada;
import models.ClienteItem;

import com.ralvotra.CalendarFragment;
import com.ralvotra.R;

import java.util.ArrayList;
import java.util.List;

public final class PlanadosClickListener implements View.OnClickListener {
    public final List planeados;
    public final FechaProgramada fecha;

    public PlanadosClickListener(ArrayList planeados, FechaProgramada fecha) {
        this.planeados = planeados;
        this.fecha = fecha;
    }

    @Override
    public final void onClick(View see) {
        int initialValue = CalendarFragment.INITIAL_VALUE;
        ArrayList dates = new ArrayList<>();
        ArrayList nombres = new ArrayList<>();
        // The list is cast to ClienteItem elements without a check, so an element of any other
        // type throws here. Only object IDs go into the bundle, not the Parse objects.
        for (ClienteItem clienteItem : ((List<ClienteItem>) planeados)) {
            nombres.add(clienteItem.parseObject.getObjectId());
        }
        // fechas always holds exactly one date here, under the same key that the calendar's
        // continue button (ViewClickHandler kind 0) uses for the user's selection.
        dates.add(fecha);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fechas", dates);
        bundle.putSerializable("planeados", nombres);
        androidx.navigation.Navigation.findNavController(see).navigate(R.id.action_calendarFragment_to_clientesRuteroFragment, bundle, null);
    }

}
