/*
 * Routes clicks for two screens. In mode 0 it validates and saves the visit form held by a
 * FormularioVisita; in every other mode it passes the click on as a menu selection to a
 * RegistroActivityFragment. Mode 0 first checks the selected chips and their required fields, and
 * it reports only the first problem it finds. It then maps the exact chip combination to one save
 * call on the form. Last, it looks up the user's EstadoVisita record in the local datastore and
 * hands it to VisitCloseCallback. The owner and extra fields are cast per mode, so the caller must
 * pair them with the mode it passes.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * In mode 0 this must be a FormularioVisita, otherwise a RegistroActivityFragment; a mismatch
     * throws ClassCastException when the click arrives.
     */
    public final Object owner;
    public final int mode;
    /**
     * In mode 0 this is the client ParseObject that the save calls write to; in other modes it is
     * the clicked MenuItem.
     */
    public final Object extra;

    public ActionClickListener2(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 is the only explicit case, so any other value takes the default branch.
        switch (mode) {
            case 0 -> {
                FormularioVisita formulario = (FormularioVisita) owner;
                ParseObject clientObj = (ParseObject) extra;
                // Each flag is true when the chip values contain the localized string for that
                // activity, so a chip matches only if its text equals the resource string in the
                // current language.
                boolean isVentaChipOk = formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.venta)),
                        isCobroChipOk = formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.cobro)),
                        isEntregaChipOk = formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.entrega)),
                        isCheckOutChipOk = formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.cerrado)),
                        isOtroChipOk = formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.otro)),
                        isPromoChipOk = formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.visitapromocional));

                // Validation runs in a fixed order: no chip, then the Entrega number, the Entrega
                // signature, the Venta number and amount, and the Cobro number and amount. It
                // stops at the first failure, so the user sees one error per click and nothing is
                // saved.
                if (formulario.ET_Visitas_Opciones.getChipValues().size() == 0) {
                    formulario.ET_Visitas_Opciones.setError(formulario.getString(R.string.campo_requerido));
                } else if (formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.entrega)) && TextUtils.isEmpty(formulario.ET_Orden_NumEntrega.getText())) {
                    formulario.ET_Orden_NumEntrega.setError(formulario.getString(R.string.campo_requerido));
                } else if (formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.entrega)) && formulario.signatureFile == null) {
                    AppUtils.showToast(formulario.getApplicationContext(), formulario.getString(R.string.entregas_firma));
                } else if (formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.venta)) && TextUtils.isEmpty(formulario.ET_OrdenNumVenta.getText())) {
                    formulario.ET_OrdenNumVenta.setError(formulario.getString(R.string.campo_requerido));
                } else if (formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.venta)) && TextUtils.isEmpty(formulario.ET_Monto_Venta.getText())) {
                    formulario.ET_Monto_Venta.setError(formulario.getString(R.string.campo_requerido));
                } else if (formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.cobro)) && TextUtils.isEmpty(formulario.ET_OrdenNumCompra.getText())) {
                    formulario.ET_OrdenNumCompra.setError(formulario.getString(R.string.campo_requerido));
                } else if (formulario.ET_Visitas_Opciones.getChipValues().contains(formulario.getString(R.string.cobro)) && TextUtils.isEmpty(formulario.ET_Monto_Compra.getText())) {
                    formulario.ET_Monto_Compra.setError(formulario.getString(R.string.campo_requerido));
                } else {
                    // When exactly one of Venta, Cobro, Entrega, Cerrado or Promocional is
                    // selected, that chip goes to its own save call with every flag false.
                    if (isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveSale(clientObj, false);
                    } else if (!isVentaChipOk && isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveCharge(clientObj);
                    } else if (!isVentaChipOk && !isCobroChipOk && isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveDelivery(clientObj, false, false);
                    } else if (!isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveCheckOut(clientObj, false, false, false);
                    } else if (!isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && isPromoChipOk) {
                        formulario.savePromoVisit(clientObj, false, false, false);
                    } else if (isVentaChipOk && isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveSale(clientObj, true);
                    } else if (isVentaChipOk && !isCobroChipOk && isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveDelivery(clientObj, true, false);
                    } else if (isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveCheckOut(clientObj, true, false, false);
                    } else if (!isVentaChipOk && isCobroChipOk && isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveDelivery(clientObj, false, true);
                    } else if (!isVentaChipOk && isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveCheckOut(clientObj, false, true, false);
                    } else if (isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && isPromoChipOk) {
                        formulario.savePromoVisit(clientObj, true, false, false);
                    } else if (!isVentaChipOk && !isCobroChipOk && isEntregaChipOk && !isOtroChipOk && isCheckOutChipOk && !isPromoChipOk) {
                        formulario.saveCheckOut(clientObj, false, false, true);
                    } else if (!isVentaChipOk && !isCobroChipOk && isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && isPromoChipOk) {
                        formulario.savePromoVisit(clientObj, false, false, true);
                    } else if (!isVentaChipOk && isCobroChipOk && !isEntregaChipOk && !isOtroChipOk && !isCheckOutChipOk && isPromoChipOk) {
                        formulario.savePromoVisit(clientObj, false, true, false);
                    } else if (!isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk
                            || isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk
                            || !isVentaChipOk && isCobroChipOk && !isEntregaChipOk && isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk
                            || !isVentaChipOk && !isCobroChipOk && isEntregaChipOk && isOtroChipOk && !isCheckOutChipOk && !isPromoChipOk
                            || !isVentaChipOk && !isCobroChipOk && !isEntregaChipOk && isOtroChipOk && !isCheckOutChipOk && isPromoChipOk) {
                        // "Otro" alone or together with one other activity
                        Date current = new Date();
                        // The checkout date and time are formatted from the same instant in the
                        // device locale: day-month-year with dashes, and 24-hour hour:minute.
                        SimpleDateFormat checkOutFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        SimpleDateFormat horaFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        String checkOutSelected = checkOutFormat.format(current);
                        String horaSeleccionada = horaFormat.format(current);
                        // Detalle is written only when text was entered, so an empty field leaves
                        // any earlier value on the object.
                        if (!TextUtils.isEmpty(formulario.ET_Detalle_Actividad.getText().toString())) {
                            clientObj.put("Detalle", formulario.ET_Detalle_Actividad.getText().toString());
                        }
                        clientObj.put("Tipo", "cliente");
                        clientObj.put("Gestion", formulario.getString(R.string.otro));
                        // requireNonNull throws if the current user has no "nombre", and this
                        // happens before anything is saved.
                        clientObj.put("User", Objects.requireNonNull(formulario.currentUser.getString("nombre")));
                        clientObj.put("hora_checkOut", horaSeleccionada);
                        clientObj.put("checkOut_Fecha", checkOutSelected);
                        clientObj.put("checkOut_Date", new Date());
                        // The object is both sent to the server and pinned locally, and neither
                        // call is awaited, so the code that follows runs before either finishes.
                        clientObj.saveInBackground();
                        clientObj.pinInBackground();
                        formulario.saveVisitPhotos(clientObj);
                        // The companion activity is saved on a new scheduled visit built from the
                        // client object, not on the object just stamped as "Otro".
                        if (isVentaChipOk) {
                            formulario.saveSale(formulario.buildScheduledVisit(clientObj), false);
                        }

                        if (isCobroChipOk) {
                            formulario.saveCharge(formulario.buildScheduledVisit(clientObj));
                        }

                        if (isEntregaChipOk) {
                            formulario.saveDelivery(formulario.buildScheduledVisit(clientObj), false, false);
                        }

                        if (isPromoChipOk) {
                            formulario.savePromoVisit(formulario.buildScheduledVisit(clientObj), false, false, false);
                        }
                    } else {
                        // Any other combination returns without saving and without the status
                        // lookup below. This covers three or more chips, Cerrado with Promocional,
                        // and Otro with Cerrado.
                        return;
                    }

                    // Every handled combination reaches this point. The first local EstadoVisita
                    // row for the current Parse user is given to VisitCloseCallback of kind 0
                    // along with the form.
                    ParseUser user = ParseUser.getCurrentUser();
                    ParseQuery<ParseObject> queryLocal = ParseQuery.getQuery("EstadoVisita");
                    queryLocal.whereEqualTo("User", user);
                    queryLocal.fromLocalDatastore();
                    queryLocal.getFirstInBackground(new VisitCloseCallback(0, formulario));
                }
            }
            // Any non-zero mode forwards the MenuItem in extra to the fragment's menu handler.
            default -> ((RegistroActivityFragment) owner).onOptionsItemSelected((MenuItem) extra);
        }
    }
}
