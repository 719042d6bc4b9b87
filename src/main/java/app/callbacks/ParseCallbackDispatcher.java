/*
 * One object serving three callback roles, with target and payload cast according to which method
 * fires. As a save callback it branches on kind. Kind 0 follows the pin of a pending-management
 * record and opens the visit form. Kind 1 follows a profile photo upload and attaches the file to
 * the current user. Any other kind follows the closing of an office visit. As an observer it fills
 * in profile counters, and as a count callback it starts the pending-notes query.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.FormularioVisita;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.google.android.gms.maps.GoogleMap;

import app.planning.CountersViewModel;

public final class ParseCallbackDispatcher implements SaveCallback, Observer, CountCallback {

    /**
     * Only handleSave reads kind. onChanged and the count done method assume their own target
     * types whatever kind is set.
     */
    public final int kind;
    public final Object target;
    public final Object payload;


    public ParseCallbackDispatcher(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    public final void handleSave(final ParseException error) {
        final int k = kind;
        final Object t = target;
        final Object g = payload;

        switch (k) {
            case 0: {
                final ClientesSingle act = (ClientesSingle) t;
                final ParseObject clg = (ParseObject) g;
                final int x = ClientesSingle.initialIndex;

                if (error == null) {
                    // Loading is switched off on both outcomes, so the screen does not stay busy
                    // once the pin finishes.
                    act.setLoading(Boolean.FALSE);

                    Intent in = new Intent(act, FormularioVisita.class);
                    in.putExtra("cliente", clg);
                    // The pinned record travels as the cliente extra. SINGLE_TOP reuses the form
                    // if it is already on top of the task.
                    in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    act.formularioLauncher.launch(in);

                } else {
                    act.setLoading(Boolean.FALSE);
                    AppUtils.showToast(act, act.getString(R.string.algo_salio_mal));

                }
                break;
            }
            case 1: {
                final MiPerfilFragment fragment = (MiPerfilFragment) t;
                final ParseFile file = (ParseFile) g;

                if (error == null) {
                    fragment.photoProgress.setVisibility(View.GONE);
                    // The file becomes the user's foto only after its upload succeeds.
                    // saveEventually keeps the change and sends it once the server can be reached.
                    fragment.currentUser.put("foto", file);
                    fragment.currentUser.saveEventually();

                } else {
                    int i2 = MiPerfilFragment.defaultCode;
                    fragment.getClass();
                    fragment.photoProgress.setVisibility(View.GONE);
                    AppUtils.showToast(fragment.requireContext(), fragment.getString(R.string.algo_salio_mal));

                }
                break;
            }
            default: {
                final RegistroActivityFragment fragment = (RegistroActivityFragment) t;
                final ParseObject visita = (ParseObject) g;
                int i3 = RegistroActivityFragment.defaultCode;
                fragment.getClass();

                if (error == null) {
                    Log.d("RegistroActivityFragmen", "cerrarOficinaPin");
                    // Clearing the visit, the map and the open-office state returns the screen to
                    // having no active visit before the success alert is shown.
                    fragment.visitaGestion = null;

                    GoogleMap mapController = fragment.googleMap;
                    if (mapController != null) {
                        mapController.clear();
                    }

                    fragment.updateEstadoOficina(false);
                    fragment.registroViewModel.oficinaAbierta.setValue(Boolean.FALSE);
                    // A new Handler bound to the calling thread's looper replaces any earlier one
                    // on each success, and posts task 4.
                    fragment.handler = new Handler();
                    fragment.handler.post(new FragmentTaskRunnable(fragment, 4));

                    AppUtils.showAlert(fragment.context, fragment.context.getString(R.string.visita_exito), fragment.context.getString(R.string.visita_exito_mensaje));

                } else {
                    Log.d("RegistroActivityFragmen", "cerrarOficinaPinError");
                    // On error the same visit object is passed to closeOficina.
                    fragment.closeOficina(visita);

                }
                break;
            }

        }
    }

    @Override
    public final void onChanged(Object obj) {
        final MiPerfilFragment fragment = (MiPerfilFragment) target;
        final Integer ventas = (Integer) payload;

        Integer entregados = (Integer) obj;
        if (entregados != null) {
            // Shows the delivered count, then asks for the number of Clientes rows owned by the
            // current user, to be stored in the view model. Observing visitados then continues the
            // chain with the sales count.
            fragment.purchaseEffectivenessText.setText(String.valueOf(entregados));
            CountersViewModel viewModel = fragment.vm;
            ParseQuery query = ParseQuery.getQuery("Clientes");
            query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
            query.countInBackground(new MultiCallback(8, viewModel));
            viewModel.visitados.observe(fragment.getViewLifecycleOwner(), new SaveResultCallback(fragment, ventas, 0));
        } else {
            // A null value leaves the screen unchanged.
            int i2 = MiPerfilFragment.defaultCode;
            fragment.getClass();

        }
    }

    @Override
    public final void done(final int count, final ParseException e) {
        final RegistroActivityFragment fragment = (RegistroActivityFragment) target;
        final ParseQuery query = (ParseQuery) payload;

        int i = RegistroActivityFragment.defaultCode;
        fragment.getClass();

        if (e == null) {
            query.findInBackground(new PendingNotesCountCallback(fragment, count));
        }
    }

    @Override
    public final void done(ParseException th) {
        // SaveCallback entry point; every save result goes through handleSave.
        handleSave((ParseException) th);
    }

}
