/*
 * Passes each interface callback on to the visit form: a opens the photo options, b opens the
 * permission dialog, and c invokes G on the form, passing the form as the argument.
 */
package app.callbacks;

import com.ralvotra.FormularioVisita;

public final class FormularioVisitaListener implements n8.c_2 {

    private final FormularioVisita visita;

    public FormularioVisitaListener(FormularioVisita visita) {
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
