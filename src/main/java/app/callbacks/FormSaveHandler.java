package app.callbacks;

import android.app.Activity;
import android.view.View;

import app.items.FotoItem;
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
public final class FormSaveHandler implements SaveCallback, NachoTextView.b_2, androidx.activity.result.b_2 {

    public final FormularioVisita form;

    public FormSaveHandler(FormularioVisita form) { this.form = form; }

    /**
     * Only success is handled. On error the loading state and the save icon stay as they were.
     */
    @Override
    public void done(ParseException error) {
        if (error == null) {
            form.setLoading(false);
            AppUtils.showAlert(form, form.getString(R.string.guardado_exito), form.getString(R.string.guardado_exito_mensaje) + " " + form.pendingPhotoPath);
            form.saveIcon.setBackgroundResource(R.mipmap.ic_save_unsele);
            // After a successful save the icon can no longer be clicked.
            form.saveIcon.setClickable(false);
            form.saveIcon.setEnabled(false);
        }
    }

    @Override
    public void b(a_2 chip) {
        String text = chip.getText().toString();
        ArrayList<String> selectedPhotos = form.selectedPhotos;
        // Only the first matching entry is removed. The remaining list is written back to the
        // chips field.
        selectedPhotos.remove(text);
        form.chipsInput.setText(selectedPhotos);
        // Only the venta, cobro and entrega chips hide an amount layout. Any other chip text just
        // leaves the list.
        if (text.equals(form.getString(R.string.venta)))   form.saleAmountLayout.setVisibility(View.GONE);
        else if (text.equals(form.getString(R.string.cobro)))   form.purchaseAmountLayout.setVisibility(View.GONE);
        else if (text.equals(form.getString(R.string.entrega))) form.deliveryAmountLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(Object value) {
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) value;
        // Only RESULT_OK adds the photo. A cancelled capture leaves pendingPhotos unchanged.
        if (result.e == Activity.RESULT_OK) {
            form.viewModel.c(false);
            ArrayList<FotoItem> pending = form.pendingPhotos;
            pending.add(new FotoItem(form.cameraImageUri));
            // A new adapter over the whole pending list is built on every capture and also kept in
            // photoHolder.
            UploadAdapter uploadAdapter = new UploadAdapter(form, pending, form.viewModel, form);
            form.photoHolder = uploadAdapter;
            form.photosList.setAdapter(uploadAdapter);
        }
    }
}
