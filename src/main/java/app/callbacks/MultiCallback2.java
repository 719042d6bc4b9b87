/*
 * Callback whose kind selects both the handling and the type of target. As a LiveData observer,
 * kind 0 toggles the save-photos button of a ClientesSingle. Kind 2 shows a MiPerfilFragment's
 * attended count and starts a count of this month's open client visits. Kind 4 shows or hides
 * RegistroActivityFragment content and starts or stops location tracking. Any other kind marks
 * unplanned dates on a RuteroSuccesFragment calendar. As an activity-result callback, kind 1 adds
 * picked photos to a FormularioVisita and any other kind reads a picked location into a
 * RegisterFragment. done stores a count in a CountersViewModel's gestionados.
 */
package app.callbacks;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.ralvotra.ClientesSingle;
import com.ralvotra.FormularioVisita;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.RuteroSuccesFragment;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adapters.UploadAdapter;
import calendar.CalendarDay;
import calendar.DayDecorator;
import calendar.MonthPagerAdapter;
import models.FotoItem;
import time.LocalDate;
import timeformat.DatePatternHelper;
import app.planning.CountersViewModel;

public final class MultiCallback2 implements Observer, ActivityResultCallback, CountCallback {
    public final int kind;
    public final Object target;

    @Override
    public void onChanged(Object result) {
        switch (this.kind){
            case 0: {
                ClientesSingle cliente = (ClientesSingle) target;
                Boolean expired = (Boolean)result;
                // True makes the button clickable with the normal background and the save label.
                // False disables it and shows the processing label on the pressed background.
                if (expired) {
                    cliente.savePhotosButton.setClickable(true);
                    cliente.savePhotosButton.setBackground(ResourcesCompat.getDrawable(cliente.getResources(),R.drawable.button_background_, null));
                    cliente.savePhotosButton.setText(R.string.guardar);
                } else {
                    cliente.savePhotosButton.setClickable(false);
                    cliente.savePhotosButton.setText(R.string.procesando);
                    cliente.savePhotosButton.setBackground(ResourcesCompat.getDrawable(cliente.getResources(),R.drawable.button_background_pressed, null));
                }

                break;
            }
            case 2:{
                MiPerfilFragment miPerfil = (MiPerfilFragment)target;
                Integer integer = (Integer) result;

                // A null count skips both the text update and the pending-clients query.
                if (integer != null) {
                    miPerfil.attendedClientsText.setText(String.valueOf(integer));

                    // add observer with real time data for pending clients
                    CountersViewModel vm = miPerfil.vm;
                    // "-MM-yyyy" formats the current month, such as "-07-2024". whereContains then
                    // matches any checkIn_Fecha in that month, not just one day.
                    String partialDate = "-MM-yyyy";
                    DateFormat df = new SimpleDateFormat(partialDate, Locale.getDefault());
                    // The query counts Gestion rows of the current user in this month whose Tipo
                    // is "cliente" and whose Gestion is not "Cliente cerrado".
                    ParseQuery<ParseObject> ClientesDiaQuery = ParseQuery.getQuery("Gestion");
                    ClientesDiaQuery.whereEqualTo("Usuario",ParseUser.getCurrentUser());
                    ClientesDiaQuery.whereContains("checkIn_Fecha",df.format(new Date()));
                    ClientesDiaQuery.whereEqualTo("Tipo","cliente");
                    ClientesDiaQuery.whereNotEqualTo("Gestion","Cliente cerrado");
                    // FragmentCallback kind 3 receives the count and sets vm.pendientes only on
                    // success. The observer added next then reacts to that value.
                    ClientesDiaQuery.countInBackground(new FragmentCallback(3, vm));
                    // A new MiPerfilObserver is registered on each non-null emission, tied to the
                    // fragment's view lifecycle so it stops with the view.
                    vm.pendientes.observe(miPerfil.getViewLifecycleOwner(), new MiPerfilObserver(miPerfil,0));
                }
                break;
            }
            case 4:{
                RegistroActivityFragment registroActivity = (RegistroActivityFragment)target;
                Boolean active = (Boolean) result;
                String message;
                if (active) {
                    registroActivity.showContenido(true);
                    message = "activo";
                } else {
                    registroActivity.showContenido(false);
                    message = "inactivo";
                }
                Log.i("RegistroActivityFragmen", message);
                // Location tracking follows the adviser's availability.
                android.content.Intent tracking = new android.content.Intent(registroActivity.requireContext(), com.ralvotra.LocationService.class);
                // The same LocationService intent is sent in both cases. Only the action string
                // changes with the active flag.
                registroActivity.requireContext().startService(tracking.setAction(active ? "startLocationService" : "stopLocationService"));
                break;
            }
            default: {
                RuteroSuccesFragment rutero = (RuteroSuccesFragment)target;
                List<String> sinPlanear = (List<String>) result;
                // An empty list only hides the empty-days section. The calendar is left
                // undecorated.
                if (sinPlanear.size() == 0) {
                    rutero.emptyDaysSection.setVisibility(View.GONE);
                } else {
                    Resources r = rutero.context.getResources();
                    Resources.Theme t = rutero.context.getTheme();
                    // evidenciar las fechas sin plan con un decorator
                    Drawable drawable = ResourcesCompat.getDrawable(r, R.drawable.ic_calendar_sinplan, t);

                    for (String fecha : sinPlanear) {
                        Log.i("Fechas sinplanear", fecha);
                        // Each entry must match "dd-MM-yyyy". A string that does not parse throws
                        // here and stops the loop, so later dates stay unmarked.
                        LocalDate date = LocalDate.parse(fecha, DatePatternHelper.ofPattern("dd-MM-yyyy"));
                        // Decorate dates list
                        MaterialCalendarView calendarView = rutero.calendarView;
                        CalendarDay day = CalendarDay.from(date);
                        if (day != null) {
                            calendarView.j.setDateSelected(day, true);
                        }
                        // On each pass the selection colour is set, a new RuteroDecorator is
                        // appended, and the decorators are handed on and invalidated. With n
                        // dates, n decorators are added.
                        rutero.calendarView.setSelectionColor(rutero.context.getColor(R.color.colorPlomo));
                        MaterialCalendarView decoratedView = rutero.calendarView;
                        ArrayList<i8.i_2> decorators = decoratedView.o;
                        decorators.add(new RuteroDecorator(rutero, drawable));
                        MonthPagerAdapter pagerAdapter = decoratedView.j;
                        pagerAdapter.decorators = decorators;
                        pagerAdapter.invalidateDecorators();
                        // Selection mode is set to none after marking, so the marked days stay as
                        // set and the user cannot select others.
                        rutero.calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void done(int i, ParseException e) {
        CountersViewModel vm = (CountersViewModel) target;
        if (e == null) {
            vm.gestionados.setValue(i);
        } else {
            // On error gestionados is set to 0 rather than left as it was, so observers always
            // receive a value.
            vm.gestionados.setValue(0);
        }
    }

    @Override
    public void onActivityResult(Object result) {
        switch (this.kind) {
            case 1: {
                FormularioVisita visita = (FormularioVisita)this.target;
                List<Uri> uris = (List<Uri>)result;
                // An empty pick only logs. The photo list and its adapter are left unchanged.
                if (!uris.isEmpty()) {
                    Log.d("PhotoPicker", "Number of items selected: " + uris.size());

                    for (int index = 0; index < uris.size(); ++index) {
                        // New photos are appended, so photos picked earlier stay in pendingPhotos
                        // and the rebuilt adapter shows all of them.
                        visita.pendingPhotos.add(new FotoItem((Uri)uris.get(index)));
                    }
                    // The button flag is cleared before the adapter is rebuilt over the grown
                    // list.
                    visita.viewModel.setBotonActivado(false);
                    visita.photoHolder = new UploadAdapter(visita,visita.pendingPhotos, visita.viewModel,visita);
                    visita.photosList.setAdapter(visita.photoHolder);
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
                break;
            }
            default: {
                RegisterFragment registerFragment = (RegisterFragment)target;
                ActivityResult as = (ActivityResult)result;
                // Only an OK result that carries data is read. A cancel leaves the previous
                // location and icon.
                if (as.getResultCode() == Activity.RESULT_OK && as.getData() != null) {
                    Bundle extras = as.getData().getExtras();

                    if (extras != null) {
                        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates
                        // become the point 0, 0.
                        double latitude = extras.getDouble("latitude");
                        double longitude = extras.getDouble("longitude");
                        String address = extras.getString("Direccion");
                        registerFragment.selectedLocation = new ParseGeoPoint(latitude, longitude);
                        registerFragment.homeImage.setImageResource(R.mipmap.ic_check);
                        // The picked address fills the field only when it is empty, so text the
                        // user typed is never overwritten.
                        if (TextUtils.isEmpty(registerFragment.addressInput.getText())) {
                            registerFragment.addressInput.setText(address);
                        }
                    }
                }
                break;
            }
        }

    }

    public MultiCallback2(int kind, Object p) {
        this.kind = kind;
        this.target = p;
    }
}
