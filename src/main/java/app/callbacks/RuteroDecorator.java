package app.callbacks;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;

import com.ralvotra.RuteroSuccesFragment;

import java.util.LinkedList;

/**
 * Aplica estilos visuales a las fechas seleccionadas en el calendario.
 *
 * Negrita: hace el texto de la fecha más visible.
 * Ícono: dibuja el ícono recibido en el día, si lo hay.
 */

public final class RuteroDecorator implements calendar.DayDecorator {

    /**
     * May be null. Then only the bold style is applied.
     */
    private final Drawable icon;
    private final RuteroSuccesFragment fragment;

    public RuteroDecorator(RuteroSuccesFragment fragment, Drawable icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    @Override
    public boolean a(i8.b_2 day) {// Solo se decorarán los días seleccionados en el calendario.
        return fragment.calendarView.getSelectedDates().contains(day);
    }

    @Override
    public void b(i8.j_2 view) {
        StyleSpan bold = new StyleSpan(Typeface.BOLD);      // => Texto en negrita.
        LinkedList<i8.j_2.a_2> spans = view.d;
        // Each applied change also sets view.a to true. With a null icon the day's drawable is
        // left as it was.
        if (spans != null) {
            spans.add(new i8.j_2.a_2(bold));
            view.a = true;
        }
        if (icon != null) {                                  // => Ícono personalizado.
            view.b = icon;
            view.a = true;
        }
    }
}
