/*
 * Serves as one callback object for several screens: the kind number given at construction picks
 * which branch each callback method runs and what type target is cast to. Parse counts land in a
 * photo-count field or a visits counter. Activity results add a camera photo or start image
 * cropping. LiveData changes toggle client lists and the save button, and map clicks pick a place.
 * Each caller must pair kind with the matching target type and register the object only for the
 * callback its kind handles.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import adapters.ClientAdapter;
import adapters.UploadAdapter;
import app.planning.CountersViewModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.ClientesSingle;
import com.ralvotra.ListaClientesFragment;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.PlacePickerActivity;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.ralvotra.RegistroClientesFragment;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import models.FotoItem;

import java.util.ArrayList;
import java.util.List;

public final class MultiCallback implements Observer,
        ActivityResultCallback, GoogleMap.OnMapClickListener, CountCallback {

    /**
     * Every kind not named in a switch falls to that method's default branch, so an unlisted kind
     * casts target to the default type; for example, kind 7 reaching onChanged is cast to
     * RegistroClientesFragment.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(int i, Object value) {
        kind = i;
        target = value;
    }

    @Override
    public void done(int count, ParseException e) {
        switch (kind) {
            // Kind 7: the object is given the counted number under Numero_Fotos, then saved to the
            // server and pinned to the local datastore; on error nothing is written.
            case 7:{
                final ParseObject object = (ParseObject) target;
                if (e == null) {
                    object.put("Numero_Fotos", count);
                    object.saveInBackground();
                    object.pinInBackground();
                }
                break;
            }
            // Any other kind: the count becomes the visitados value seen by observers of that
            // LiveData; a failed count leaves the old value.
            default:{
                final CountersViewModel countersViewModel = (CountersViewModel) target;
                if (e == null) {
                    countersViewModel.visitados.setValue(count);
                }
            }
        }
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            // Kind 1: a camera capture with RESULT_OK shows the upload panel, adds a FotoItem for
            // the fragment's photoUri and disables the button through the photo view model; other
            // result codes change nothing.
            case 1:{
                ClientesSingle frag = (ClientesSingle) target;
                ActivityResult result2 = (ActivityResult) result;
                if (result2.getResultCode() == Activity.RESULT_OK) {
                    frag.uploadPanel.setVisibility(View.VISIBLE);
                    ArrayList<FotoItem> list = frag.fotosSeleccionadas;
                    list.add(new FotoItem(frag.photoUri));
                    frag.photoViewModel.setBotonActivado(Boolean.FALSE);
                    // A new UploadAdapter over the whole list replaces the old one on each photo,
                    // so the list view shows all selected photos, the new one included.
                    frag.fotosAdapter = new UploadAdapter(frag, list, frag.photoViewModel, frag);
                    frag.fotografiasList.setAdapter(frag.fotosAdapter);
                }
                break;
            }
            // Kind 3: the result is a picked media Uri, null when nothing was chosen; a chosen
            // image is sent to the crop screen.
            case 3:{
                MiPerfilFragment frag = (MiPerfilFragment) target;
                final Uri uri = (Uri) result;
                if (uri != null) {
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    // The crop options here and in the default branch get the same values, and b()
                    // is called only after all of them are set.
                    final CropImageOptions options = new CropImageOptions();
                    options.h = CropImageView.Guidelines.ON;
                    options.M = 200;
                    options.N = 200;
                    options.O = 3;
                    options.q = 1;
                    options.r_3 = 1;
                    options.p = true;
                    options.b();
                    final Intent intent = new Intent();
                    intent.setClass(frag.context, CropImageActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // The crop result comes back to this fragment's onActivityResult under request
                    // code 203.
                    frag.startActivityForResult(intent, 203);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                break;
            }
            default:{
                // Any other kind: after RESULT_OK the crop source is the fragment's imageUri, not
                // data from the result.
                RegisterFragment frag = (RegisterFragment) target;
                ActivityResult result2 = (ActivityResult) result;
                if (result2.getResultCode() == Activity.RESULT_OK) {
                    final Uri imageUri = frag.imageUri;
                    final CropImageOptions options = new CropImageOptions();
                    options.h = CropImageView.Guidelines.ON;
                    options.q = 1;
                    options.r_3 = 1;
                    options.p = true;
                    options.M = 200;
                    options.N = 200;
                    options.O = 3;
                    options.b();
                    final Intent intent = new Intent();
                    intent.setClass(frag.context, CropImageActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    frag.startActivityForResult(intent, 203);
                }
            }
        }
    }

    @Override
    public void onChanged(Object result) {
        switch (kind) {
            // Kind 0: an empty list only shows the check animation; a non-empty one hides it and
            // sets a new ClientAdapter on the planned list.
            case 0:{
                ClientesRuteroFragment frag = (ClientesRuteroFragment) target;
                List snapshot2 = (List) result;
                if (snapshot2.size() == 0){
                    frag.checkAnimation.setVisibility(View.VISIBLE);
                }else{
                    frag.checkAnimation.setVisibility(View.GONE);
                    final ClientAdapter adapter = new ClientAdapter(snapshot2, frag, frag.context);
                    frag.listaPlanificados.setAdapter(adapter);
                }
                break;
            }
            case 2:{
                // Kind 2: an empty list shows only the empty layout. Otherwise the panel and list
                // show and panelText holds the count; for example, 12 clients give "12".
                ListaClientesFragment frag = (ListaClientesFragment) target;
                final List result2 = (List) result;
                if (result2.isEmpty()) {
                    frag.emptyLayout.setVisibility(View.VISIBLE);
                    frag.panelLayout.setVisibility(View.GONE);
                    frag.clientsList.setVisibility(View.GONE);
                } else {
                    frag.emptyLayout.setVisibility(View.GONE);
                    frag.panelLayout.setVisibility(View.VISIBLE);
                    frag.adapter = new ClientAdapter(result2, frag, frag.context);
                    frag.clientsList.setVisibility(View.VISIBLE);
                    frag.clientsList.setAdapter(frag.adapter);
                    frag.panelText.setText(String.valueOf(result2.size()));
                }
                break;
            }
            default:{
                // Any other kind: the observed value is unboxed, so it must be true or false,
                // never null. True enables the save button with ic_save, and false disables it
                // with ic_save_unsele.
                RegistroClientesFragment frag = (RegistroClientesFragment) target;
                final Boolean result2 = (Boolean) result;
                if (result2) {
                    frag.registerButton.setClickable(true);
                    frag.registerButton.setBackground(ResourcesCompat.getDrawable(frag.getResources(), R.mipmap.ic_save, null));
                }else {
                    frag.registerButton.setClickable(false);
                    frag.registerButton.setBackground(ResourcesCompat.getDrawable(frag.getResources(), R.mipmap.ic_save_unsele, null));
                }
            }
        }
    }

    /**
     * Map click on the place picker (kind 4): the tapped point becomes the selected place and its
     * address is shown.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        PlacePickerActivity activity = (PlacePickerActivity) target;
        activity.selectedLatLng = latLng;
        activity.reverseGeocode(latLng);
    }
}
