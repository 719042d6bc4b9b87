/*
 * One class serves as several unrelated callbacks, and the creator must pair kind with the right
 * target type, because target is cast without any check. Activity results depend on kind: 1 adds
 * picked photo URIs to ClientesSingle's upload list, 5 sends a picked image to the crop screen for
 * RegisterFragment, and any other kind adds a captured photo to RegistroClientesFragment. Save,
 * logout and delete completions all go through handleDone. Counts are written to a
 * CountersViewModel, LiveData changes mark visit days on CalendarFragment's calendar, and map long
 * clicks are handed to MultiCallback.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.ralvotra.CalendarFragment;
import com.ralvotra.ClientesSingle;
import com.ralvotra.FormularioVisita;
import com.ralvotra.MainActivity;
import com.ralvotra.MainActivityDrawer;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.ralvotra.RegistroClientesFragment;
import com.ralvotra.VisitasDetalle;
import com.parse.CountCallback;
import com.parse.DeleteCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

import adapters.UploadAdapter;
import models.RuteroItem;
import models.FotoItem;
import app.planning.CountersViewModel;

public final class ResultCallback implements Observer, ActivityResultCallback,
        SaveCallback, LogOutCallback, GoogleMap.OnMapLongClickListener, CountCallback, DeleteCallback
{

    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result)
    {
        switch (kind) {
            case 1: {
                ClientesSingle activity = (ClientesSingle) target;
                List uris = (List) result;

                // An empty pick returns before the upload panel is shown, so the screen is left
                // unchanged.
                if (uris.isEmpty()) {
                    Log.d("PhotoPicker", "No media selected");
                    return;
                }

                activity.uploadPanel.setVisibility(View.VISIBLE);

                // New picks are appended to fotosSeleccionadas, so earlier unsaved selections stay
                // in the list.
                for (int i = 0; i < uris.size(); i++) {
                    activity.fotosSeleccionadas.add(new FotoItem((Uri) uris.get(i)));
                }

                activity.photoViewModel.setBotonActivado(false);
                // The adapter is rebuilt over the whole list rather than told about the additions,
                // and the view model's button flag is turned off first.
                activity.fotosAdapter = new UploadAdapter(activity, activity.fotosSeleccionadas, activity.photoViewModel, activity);
                activity.fotografiasList.setAdapter(activity.fotosAdapter);
                return;
            }
            case 5: {
                RegisterFragment fragment = (RegisterFragment) target;
                Uri uri = (Uri) result;

                if (uri != null) {
                    // The picked URI is stored on the fragment before cropping, and that stored
                    // value is the source passed to the crop screen.
                    fragment.imageUri = uri;
                    Log.d("PhotoPicker", "Selected URI: " + uri);
                    Uri sourceUri = fragment.imageUri;
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = CropImageView.Guidelines.ON;
                    options.M = 200;
                    options.N = 200;
                    options.O = 3;
                    options.q = 1;
                    options.r_3 = 1;
                    options.p = true;
                    Context context = fragment.context;
                    options.b();
                    Intent intent = new Intent();
                    intent.setClass(context, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // Because this is started from the fragment, the crop result is delivered to
                    // the fragment's onActivityResult with request code 203.
                    fragment.startActivityForResult(intent, 203);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }

                return;
            }
            default: {
                RegistroClientesFragment fragment = (RegistroClientesFragment) target;
                ActivityResult activityResult = (ActivityResult) result;

                // Only RESULT_OK adds a photo; a cancelled capture leaves photos unchanged. The
                // added item uses fragment.photoUri, so that field must be set before the capture
                // starts.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    fragment.viewModel.setBotonActivado(false);
                    ArrayList photos = fragment.photos;
                    photos.add(new FotoItem(fragment.photoUri));
                    fragment.photoAdapter = new UploadAdapter(fragment.context, photos, fragment.viewModel, fragment);
                    fragment.photoRecycler.setAdapter(fragment.photoAdapter);
                }

                return;
            }
        }
    }

    /**
     * SaveCallback, LogOutCallback and DeleteCallback all report through done(ParseException), so
     * this one method serves all three. On success, kind 2 turns the form's button flag on, kind 3
     * opens MainActivity and closes the drawer screen, and any other kind hides the delete
     * progress and closes the detail screen. On error, no kind does anything.
     */
    public final void handleDone(ParseException e)
    {
        switch (kind) {
            case 2: {
                FormularioVisita form = (FormularioVisita) target;
                if (e == null) {
                    form.viewModel.setBotonActivado(true);
                }
                break;
            }
            case 3: {
                MainActivityDrawer drawer = (MainActivityDrawer) target;

                if (e == null) {
                    drawer.startActivity(new Intent(drawer, MainActivity.class));
                    // Finishing after the start removes the drawer screen from the back stack, so
                    // Back does not return to it.
                    drawer.finish();
                }
                break;
            }
            default: {
                VisitasDetalle detalle = (VisitasDetalle) target;
                if (e == null) {
                    detalle.showDeleteProgress(false);
                    detalle.finish();
                }
            }
        }

    }

    @Override
    public final void onChanged(Object result)
    {
        // This always treats target as CalendarFragment, whatever kind holds.
        CalendarFragment fragment = (CalendarFragment) target;
        List items = (List) result;

        if (items != null) {
            Resources resources = fragment.context.getResources();
            Resources.Theme theme = fragment.context.getTheme();
            Drawable iconoDia = ResourcesCompat.getDrawable(resources, R.drawable.ic_calendar_selected, theme);
            // A copy of the items replaces any earlier pendingItems.
            fragment.pendingItems = new ArrayList<>(items);

            for (RuteroItem item : (List<RuteroItem>) items) {
                String fecha = item.object.getString("checkIn_Fecha");
                // Items without "checkIn_Fecha" are skipped. The text is read with the pattern
                // dd-MM-yyyy, meaning a two-digit day, a two-digit month and a four-digit year,
                // separated by dashes.
                if (fecha != null) {
                    na.f_2 date = na.f_2.M(fecha, pa.b_2.b("dd-MM-yyyy"));
                    Log.i("fechaRut", String.valueOf(date));
                    // Every dated item is added to events, even when its day is already selected
                    // in the calendar.
                    fragment.events.add(i8.b_2.b(date));

                    // Days that are already selected are neither selected nor decorated again, so
                    // two items on the same day add only one decorator.
                    if (!fragment.calendarView.getSelectedDates().contains(i8.b_2.b(date))) {
                        MaterialCalendarView calendarView = fragment.calendarView;
                        i8.b_2 day = i8.b_2.b(date);
                        if (day != null) {
                            calendarView.j.u(day, true);
                        }

                        MaterialCalendarView decoratedView = fragment.calendarView;
                        // A new CalendarDecorator with the selected-day icon is appended for each
                        // newly selected day, so the decorator list grows by one per distinct new
                        // day.
                        CalendarDecorator decorator = new CalendarDecorator(fragment, iconoDia);
                        ArrayList<i8.i_2> decorators = decoratedView.o;
                        decorators.add(decorator);
                        i8.e pagerAdapter = decoratedView.j;
                        pagerAdapter.q = decorators;
                        pagerAdapter.q();
                    }
                }
            }
        }

        // This also runs when items is null, so the progress bar is hidden and the calendar shown
        // as soon as any value arrives.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.calendarView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void done(int count, ParseException e)
    {
        // This always treats target as CountersViewModel. On error, total keeps its previous
        // value.
        CountersViewModel viewModel = (CountersViewModel) target;

        if (e == null) {
            viewModel.total.setValue(count);
        }

    }

    @Override
    public final void done(ParseException e)
    {
        handleDone((ParseException) e);
    }

    /**
     * Map long-click on the place picker (kind 4): selects the pressed point like a tap does.
     */
    @Override
    public final void onMapLongClick(LatLng latLng)
    {
        // Each long click is handled by a new MultiCallback built with the same kind and target.
        new MultiCallback(kind, target).onMapClick(latLng);
    }

}
