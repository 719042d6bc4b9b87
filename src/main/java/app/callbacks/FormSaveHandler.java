/*
 * Serves as three callbacks of one FormularioVisita, and each one changes fields on that form. A
 * successful save stops loading, shows an alert ending with the route date, and disables the save
 * button; a failed save changes nothing. Removing a chip drops its text from the selected
 * activities, rewrites the chip field, and hides the extra input tied to that activity. A camera
 * result with RESULT_OK appends the form's cameraImageUri as a photo and rebuilds the photo
 * adapter.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import models.FotoItem;
import adapters.UploadAdapter;

import c8.a_2;

import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.ArrayList;

/**
 * Handles the visit form's save result, chip removal
 * and the camera result.
 */
public final class FormSaveHandler implements SaveCallback, NachoTextView.b_2, androidx.activity.result.ActivityResultCallback {

    public final FormularioVisita form;

    public FormSaveHandler(FormularioVisita form) { this.form = form; }

    @Override
    public void done(ParseException error) {
        if (error == null) {
            form.setLoading(false);
            AppUtils.showAlert(form, form.getString(R.string.guardado_exito), form.getString(R.string.guardado_exito_mensaje) + " " + form.fechaRutero);
            form.savePlanButton.setBackgroundResource(R.mipmap.ic_save_unsele);
            // Both clickable and enabled are turned off, so the grey icon can't be tapped to save
            // again.
            form.savePlanButton.setClickable(false);
            form.savePlanButton.setEnabled(false);
        }
    }

    @Override
    public void b(a_2 chip) {
        String text = chip.getText().toString();
        ArrayList<String> selectedActivities = form.selectedActivities;
        // ArrayList.remove(Object) drops only the first matching entry and does nothing when the
        // text is absent.
        selectedActivities.remove(text);
        form.ET_Visitas_Opciones.setText(selectedActivities);
        // Only the venta, cobro and entrega labels have a linked input; other chips just leave the
        // list.
        if (text.equals(form.getString(R.string.venta)))   form.LL_MontoVenta.setVisibility(View.GONE);
        else if (text.equals(form.getString(R.string.cobro)))   form.CkOrden_compra.setVisibility(View.GONE);
        else if (text.equals(form.getString(R.string.entrega))) form.CkOrden_entrega.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(Object value) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;
        if (result.getResultCode() == Activity.RESULT_OK) {
            form.viewModel.setBotonActivado(false);
            ArrayList<FotoItem> pending = form.pendingPhotos;
            pending.add(new FotoItem(form.cameraImageUri));
            // A new adapter over the whole pending list replaces the old one on each photo; with
            // three photos taken, the third call builds an adapter over all three.
            UploadAdapter uploadAdapter = new UploadAdapter(form, pending, form.viewModel, form);
            form.photoHolder = uploadAdapter;
            form.photosList.setAdapter(uploadAdapter);
        }
    }
}
