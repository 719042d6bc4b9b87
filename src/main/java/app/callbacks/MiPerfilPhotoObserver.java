/*
 * Serves the profile fragment in two roles: as an observer of the planned-visit count and as the
 * result callback of the photo pick. A count update shows the number, then starts a count of this
 * month's Gestion rows for the current user, whose result DispatchingCallback hands to the
 * fragment's view model. A successful photo result forwards the photo's Uri to CropImageActivity
 * with fixed crop options.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.planning.CountersViewModel;
import com.ralvotra.MiPerfilFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.e;

import handlers.DispatchingCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MiPerfilPhotoObserver implements Observer<Integer>,
    ActivityResultCallback<ActivityResult> {
  public final MiPerfilFragment fragment;

  public MiPerfilPhotoObserver(MiPerfilFragment fragment) {
    this.fragment = fragment;
  }

  /** Muestra el contador y cuenta las gestiones del mes actual */
  @Override public void onChanged(Integer integer) {
    // A null value is ignored, leaving the text and the queries untouched.
    if (null != integer) {
      fragment.plannedText.setText(String.valueOf(integer));

      CountersViewModel viewModel = fragment.vm;
      // The pattern yields the month and year, e.g. "-03-2024" in March 2024, which
      // whereContains then looks for inside the check-in date text.
      DateFormat format = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
      ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
      query.whereEqualTo("Usuario", ParseUser.getCurrentUser());
      query.whereContains("checkIn_Fecha", format.format(new Date()));
      // The count runs in the background, and the view model receives it through the callback
      // rather than here.
      query.countInBackground(new DispatchingCallback(7, viewModel));

      // Bound to the view lifecycle owner, so the observer is removed when the fragment's view is
      // destroyed.
      viewModel.planificados.observe(
          fragment.getViewLifecycleOwner(), new MultiCallback2(2, fragment));
    }
  }

  /**  ActivityResultCallback for the photo. */
  @Override public void onActivityResult(ActivityResult result) {
    // Canceled or failed picks do nothing.
    if (result.getResultCode() == Activity.RESULT_OK) {
      Uri photoUri = fragment.photoUri;
      e cropOptions = new e();
      cropOptions.h = CropImageView.d_2.ON;
      cropOptions.q = 1;
      cropOptions.r_3 = 1;
      cropOptions.p = true;
      cropOptions.M = 200;
      cropOptions.N = 200;
      cropOptions.O = 3;
      Context context = fragment.context;
      cropOptions.b();

      Intent intent = new Intent();
      intent.setClass(context, CropImageActivity.class);
      Bundle bundle = new Bundle();
      bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", photoUri);
      bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
      // The source Uri and the options travel inside one nested Bundle, stored as a single extra.
      intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

      fragment.startActivityForResult(intent, 203);
    }
  }
}
