package app.callbacks;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;

import adapters.ActivityAdapter;

import java.util.List;

/**
 * Click listener for {@link com.ralvotra.FormularioVisita}: mode 0 resets the signature pad; any other mode opens
 * the activity list dialog, or shows a message when the closed option is already selected.
 */
public final class ActividadesClickListener implements View.OnClickListener {
    public final int     mode;
    public final FormularioVisita visita;

    public ActividadesClickListener(FormularioVisita visita, int mode) {
        this.mode  = mode;
        this.visita = visita;
    }

    @Override public final void onClick(View v) {
        switch (mode) {
            case 0:
                visita.signaturePad.c();
                break;
            default:
                // The check compares strings, so the cerrado entry in selectedActivities must equal
                // the localized text exactly for the toast branch to be taken.
                if (!visita.selectedActivities.contains(visita.getString(R.string.cerrado))) {
                    List<String> actividadesList = visita.activityTypes;
                    // Inflating against the activity root with attachToRoot false resolves the
                    // layout params without adding the view to the activity.
                    final View dialogView = LayoutInflater.from(visita).inflate(R.layout.actividades_list,
                            (ViewGroup) visita.findViewById(R.id.activity_formulario_visita), false);
                    AlertDialog.Builder dialogBDir = new AlertDialog.Builder(visita);
                    dialogBDir.setView(dialogView);
                    final RecyclerView faActList = (RecyclerView) dialogView.findViewById(R.id.rvActividades);
                    // The dialog is created before the adapter so that ActivityAdapter gets this
                    // same AlertDialog instance.
                    AlertDialog alert = dialogBDir.create();
                    faActList.setLayoutManager(new LinearLayoutManager(visita));
                    ActivityAdapter adapterDireccion = new ActivityAdapter(actividadesList, visita, alert);
                    faActList.setAdapter(adapterDireccion);
                    dialogBDir.setCancelable(true);
                    alert.show();
                } else {
                    AppUtils.showToast(visita.getApplicationContext(), visita.getString(R.string.elimine_cliente_cerrado));
                }
                break;
        }
    }
}
