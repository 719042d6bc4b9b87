/*
 * Acts as both a Parse save callback and a LiveData observer, with kind choosing the behavior. As
 * a save callback it finishes an office check-in, a bank-visit close or a note save on a
 * RegistroActivityFragment; for the first two, a failure calls the save again. As an observer,
 * kind 0 redraws a MiPerfilFragment's coverage chart from a total. Other kinds ask the user to
 * plan a route when the observed flag is true.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ralvotra.AppUtils;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SaveResultCallback implements Observer<Object>, SaveCallback {
    /**
     * The type of data depends on kind: a check-in GeoPoint, a gestion object, a Context, a
     * maximum count or a View.
     */
    public final base.FragmentHost target;

    public final Object data;

    public final int kind;

    public SaveResultCallback(base.FragmentHost target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    public void handleSaveResult(ParseException e) {
        switch (kind) {
            // The default branch is listed first but still catches only kinds other than 2 and 3,
            // and it handles an office check-in save.
            default -> {
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                ParseGeoPoint checkInLocation = (ParseGeoPoint) data;
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "saveOficinaInPin");
                    if (fragment.googleMap != null) {
                        fragment.googleMap.clear();
                    }
                    // On success the map is cleared and the office is marked open in the view
                    // model. RegistroRunnable step 5 is then posted, and the stored office state
                    // is updated.
                    fragment.registroViewModel.oficinaAbierta.setValue(true);
                    fragment.handler = new Handler();
                    fragment.handler.post(new RegistroRunnable(5, fragment));
                    fragment.updateEstadoOficina(true);
                } else {
                    Log.d("RegistroActivityFragmen", "saveOficinaInPinError");
                    // A failed save calls saveOficinaCheckIn again with the same point.
                    fragment.saveOficinaCheckIn(checkInLocation);
                }
            }
            case 3 -> {
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                Context mContext = (Context) data;
                if (e == null) {
                    // In kind 3, data is used only to resolve the saved-note message; a failed
                    // save shows nothing.
                    AppUtils.showToast(fragment.requireContext().getApplicationContext(), mContext.getString(R.string.guardado_nota));
                }
            }
            case 2 -> {
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                ParseObject whatGestion = (ParseObject) data;
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "cerrarBancoPin");
                    // Closing clears the held office gestion and the map, and marks the bank
                    // closed in both storage and the view model. It then posts
                    // FragmentTaskRunnable step 3 and shows the success alert.
                    fragment.oficinaGestion = null;
                    if (fragment.googleMap != null) {
                        fragment.googleMap.clear();
                    }
                    fragment.updateEstadoBanco(false);
                    fragment.registroViewModel.bancoAbierto.setValue(false);
                    fragment.handler = new Handler();
                    fragment.handler.post(new FragmentTaskRunnable(fragment, 3));
                    AppUtils.showAlert(fragment.context, fragment.context.getString(R.string.visita_exito), fragment.context.getString(R.string.visita_exito_mensaje));
                } else {
                    Log.d("RegistroActivityFragmen", "cerrarBancoPinError");
                    // On failure, closeBanco is called again with the same gestion.
                    fragment.closeBanco(whatGestion);
                }
            }
        }
    }

    @Override
    public void done(ParseException throwable) {
        switch (kind) {
            default -> handleSaveResult((ParseException) throwable);
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0 -> {
                MiPerfilFragment fragment = (MiPerfilFragment) target;
                Integer maxim = (Integer) data;
                Integer total = (Integer) value;
                if (total != null) {
                    fragment.panelText.setText(String.valueOf(total));
                    // diff is maxim as an integer percentage of total, truncated: maxim 3 and
                    // total 8 give 300 / 8 = 37. A total of 0 yields 0 instead of dividing by
                    // zero.
                    int diff = total == 0 ? 0 : maxim * 100 / total;
                    Log.i("%NoExitosa", String.valueOf(diff));
                    fragment.coveragePieChart.setHoleRadius(40);
                    fragment.coveragePieChart.setDrawCenterText(true);
                    fragment.coveragePieChart.setCenterText(diff + "%");
                    fragment.coveragePieChart.setCenterTextSizePixels(40);
                    fragment.coveragePieChart.getDescription().a = false;
                    fragment.coveragePieChart.setRotationEnabled(true);
                    fragment.coveragePieChart.a();

                    // The two values are diff and 100 - diff, so they always add to 100; in the
                    // example they are 37 and 63.
                    ArrayList<m4.h_2> yVals1 = new ArrayList<>();
                    yVals1.add(new m4.h_2(diff, Integer.valueOf(0)));
                    yVals1.add(new m4.h_2(100 - diff, Integer.valueOf(1)));
                    m4.g_2 dataSet = new m4.g_2(yVals1, "% Visita exitosa");
                    dataSet.t = s4.e.c(3f);
                    dataSet.a = fragment.chartColors;
                    m4.f_2 pieData = new m4.f_2(dataSet);
                    Iterator<?> dataSets = ((List<?>) pieData.i).iterator();
                    while(dataSets.hasNext()) {
                        p4.d_2 d = (p4.d_2) dataSets.next();
                        d.h();
                    }
                    fragment.coveragePieChart.setData(pieData);
                    PieChart pieChart = fragment.coveragePieChart;
                    pieChart.C = null;
                    pieChart.setLastHighlighted(null);
                    pieChart.invalidate();
                    fragment.coveragePieChart.invalidate();
                    Log.i("%NoExitosaV", String.valueOf(maxim));
                    Log.i("%NoExitosaP", String.valueOf(total));
                    Object visitados, pendientes;
                    // A holder never set reads as having no value (null).
                    visitados = fragment.vm.visitados.getValue();
                    pendientes = fragment.vm.pendientes.getValue();

                    // noPlanificados becomes visitados minus pendientes only when both are set;
                    // for example, 10 visited and 4 pending give 6.
                    if ((visitados != null) & (pendientes != null)) {
                        fragment.vm.noPlanificados.setValue(((Integer) visitados) - ((Integer) pendientes));
                    }

                    // The observer is tied to the view lifecycle, and it is added again on every
                    // non-null total.
                    fragment.vm.noPlanificados.observe(fragment.getViewLifecycleOwner(), new MiPerfilObserver(fragment, 1));
                }
            }
            default -> {
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                Boolean aBoolean = (Boolean) value;
                View view = (View) data;
                // Only a true value opens the planning dialog; false does nothing.
                if (aBoolean) {
                    AppUtils.showConfirmDialog(view.getContext(), fragment.getString(R.string.debe_planificar), fragment.getString(R.string.debe_planificar_mensaje), R.mipmap.ic_rutero, fragment.requireActivity());
                }
            }
        }
    }
}
