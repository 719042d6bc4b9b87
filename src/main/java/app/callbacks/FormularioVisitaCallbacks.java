/*
 * Forwards the three interface callbacks to the visit form: a shows the photo options, b shows the
 * permission dialog, and c calls the form's G method with the form itself as the argument.
 */
package app.callbacks;

import com.ralvotra.FormularioVisita;

public final class FormularioVisitaCallbacks implements n8.c_2 {

    private final FormularioVisita visita;

    public FormularioVisitaCallbacks(FormularioVisita visita) {
        this.visita = visita;
    }

    @Override
    public void c() {
        n8.a_2 activity = this.visita;
        activity.G(activity);
    }

    @Override
    public void a() {
        int default_value = FormularioVisita.DEFAULT_VALUE;
        visita.showPhotoOptions();
    }

    @Override
    public void b() {
        int default_value = FormularioVisita.DEFAULT_VALUE;
        visita.showPermissionDialog();
    }

}
