/*
 * One click handler for several screens, where mode fixes both the target's type and the action.
 * Mode 0 sends the chosen clients to the route map, and mode 1 offers to register a phone call for
 * a client. Mode 2 checks camera and image permissions before showing photo options, mode 3 opens
 * the calendar from the route success screen, and any other mode closes the drawer.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;
import com.ralvotra.RegistroClientesFragment;
import com.ralvotra.RuteroSuccesFragment;
import com.parse.ParseObject;

import drawer.DrawerHost;

import java.io.Serializable;

public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ViewClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ClientesRuteroFragment clientesRuteroFragment = (ClientesRuteroFragment) target;
                // With no client chosen, a toast asks for one and no navigation happens.
                if (clientesRuteroFragment.seleccionadosAdapter.clients.isEmpty())
                    AppUtils.showToast(clientesRuteroFragment.requireContext().getApplicationContext(), clientesRuteroFragment.rootView.getContext().getString(R.string.debe_elegir_un_cliente));
                else {
                    Bundle arrayBundle = new Bundle();
                    // The dates, planned list and chosen clients go into the bundle as
                    // Serializable entries; these casts fail at runtime if the actual lists are
                    // not Serializable.
                    arrayBundle.putSerializable("fechas", (Serializable) clientesRuteroFragment.fechasFormateadas);
                    arrayBundle.putSerializable("planeados", (Serializable) clientesRuteroFragment.plannedList);
                    arrayBundle.putSerializable("key", (Serializable) clientesRuteroFragment.seleccionadosAdapter.clients);
                    Navigation.findNavController(v).navigate(R.id.action_clientesRuteroFragment_to_mapsRuteroFragment, arrayBundle, null);
                }
                break;
            case 1:
                ClientesSingle clientesSingle = (ClientesSingle) target;
                ParseObject cliente = clientesSingle.clienteObject;
                // Without a loaded client, the click does nothing.
                if (cliente != null) {
                    clientesSingle.setLoading(true);
                    // Loading is shown while pending visits are checked; if
                    // checkPendingVisits(false) returns true, loading is turned off and no dialog
                    // appears.
                    if (clientesSingle.checkPendingVisits(false))
                        clientesSingle.setLoading(false);
                    else {
                        // Otherwise loading is left on here and a call-registration dialog opens,
                        // with DialogActionListener3 mode 0 on confirm and ConfirmDialogListener
                        // mode 0 on cancel.
                        ParseObject object2 = clientesSingle.clienteObject;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(clientesSingle);
                        alertDialog.setTitle(clientesSingle.getString(R.string.desea_registrar_llamada));
                        alertDialog.setIcon(R.drawable.phonecall);
                        alertDialog.setMessage(clientesSingle.getString(R.string.llamada_telefonica_mensa));
                        alertDialog.setPositiveButton(clientesSingle.getString(R.string.registrar_llamada), new DialogActionListener3(clientesSingle, 0, object2));
                        alertDialog.setNegativeButton(clientesSingle.getString(R.string.cancelar), new ConfirmDialogListener(clientesSingle, 0));
                        alertDialog.create().show();
                    }
                }
                break;
            case 2:
                RegistroClientesFragment fragment = (RegistroClientesFragment) target;
                Context context = fragment.context;
                // From API 33 image access is checked with READ_MEDIA_IMAGES, and below it with
                // READ_EXTERNAL_STORAGE; the camera is checked in both cases.
                boolean hasPermissions = Build.VERSION.SDK_INT >= 33
                        ? fragment.checkPermissions(context, new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"})
                        : fragment.checkPermissions(context, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"});
                if (hasPermissions) fragment.showPhotoOptions();
                else fragment.showPermissionDialog(context);
                break;
            case 3:
                int ZERO = RuteroSuccesFragment.ZERO;
                // Here the target is the view whose nav controller is used, not a fragment.
                Navigation.findNavController((View) target).navigate(R.id.action_ruteroSuccesFragment_to_calendarFragment, null, null);
                break;
            default:
                ((DrawerHost) target).drawerController.close();
                break;
        }
    }
}
