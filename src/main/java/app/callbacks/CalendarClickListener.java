/*
 * Click handler that navigates from the client route screen to the calendar screen, using the nav
 * controller that owns the clicked view.
 */
package app.callbacks;

import android.view.View;

import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.R;

public final class CalendarClickListener implements View.OnClickListener {
    public CalendarClickListener() {
    }

    @Override
    public final void onClick(View v) {
        int a = ClientesRuteroFragment.initialIndex;
        androidx.navigation.Navigation.findNavController(v).navigate(R.id.action_clientesRuteroFragment_to_calendarFragment, null, null);
    }
}
