/*
 * Handles the results of two kinds of Parse find queries, chosen by mode, through four untyped
 * slots whose meaning depends on that mode. In mode 0 the slots hold the registration fragment, a
 * map, a context and a search point; each returned client becomes a list row, plus a map marker if
 * it has a location, and the fragment's list, camera and progress views are updated. In any other
 * mode the returned plan ids are collected, and a query for this month's route check-ins of the
 * current user is chained to NearClientesCallback.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.google.android.gms.maps.model.LatLng;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import adapters.ClientAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import models.ClienteItem;
import app.planning.FlagViewModel;

public final class NearbyClientesCallback implements FindCallback {
    /**
     * These hold the mode-specific arguments and are cast to concrete types only inside
     * handleResults, so the constructor accepts any mix.
     */
    public final Object primaryList, secondaryList, tertiaryList, extraData;
    public final int mode;

    public NearbyClientesCallback(Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.primaryList = first;
        this.secondaryList = second;
        this.tertiaryList = third;
        this.extraData = fourth;
    }

    @Override
    public final void done(Object list, Throwable exception) {
        // Both done overloads end here, and every mode goes on to handleResults.
        switch (mode) {
            default:
                handleResults((List) list, (ParseException) exception);
                break;
        }
    }

    @Override
    public final void done(List list, ParseException exception) {
        done((Object) list, (Throwable) exception);
    }

    public final void handleResults(List list, ParseException exception) {
        switch (mode) {
            case 0:
                RegistroActivityFragment fragment01 = (RegistroActivityFragment) primaryList;
                GoogleMap mapController = (GoogleMap) secondaryList;
                Context context = (Context) tertiaryList;
                ParseGeoPoint parseGeoPoint = (ParseGeoPoint) extraData;
                int a = RegistroActivityFragment.defaultCode;
                fragment01.getClass();
                List lista = list;
                // A null list (a failed query) shows the error and brings the buttons back.
                if (lista != null && !lista.isEmpty()) {
                    // The old list is emptied and then replaced by a fresh one, so the adapter
                    // built below holds only this query's clients.
                    fragment01.currentList.clear();
                    fragment01.currentList = new ArrayList<>();
                    // Every client becomes a list row, but only those with a Ubicacion point also
                    // get a marker and an entry in clienteMarkers, so the two lists can differ in
                    // size.
                    for (Object obj : list) {
                        ParseObject cliente = (ParseObject) obj;
                        ParseGeoPoint mUbicacion = cliente.getParseGeoPoint("Ubicacion");
                        if (mUbicacion != null) {
                            LatLng latLng = new LatLng(mUbicacion.getLatitude(), mUbicacion.getLongitude());
                            ClienteItem clienteItem = new ClienteItem();
                            MarkerOptions nOptions2 = new MarkerOptions();
                            nOptions2.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie));
                            StringBuilder title = new StringBuilder();
                            // The title is whatever appendResource adds for the visita_a string,
                            // with the space passed in, followed by the client's Nombre.
                            CallbackUtils.appendResource(context, R.string.visita_a, title, " ");
                            nOptions2.title(title.append(cliente.getString("Nombre")).toString());
                            nOptions2.position(latLng);
                            nOptions2.draggable(true);
                            nOptions2.snippet(cliente.getString("Direccion"));
                            Marker handle = mapController.addMarker(nOptions2);
                            // addMarker may return null, in which case no info window is shown.
                            if (handle != null) {
                                handle.showInfoWindow();
                            }
                            clienteItem.parseObject = cliente;
                            fragment01.clienteMarkers.add(clienteItem);
                        }
                        ClienteItem clientes = new ClienteItem();
                        clientes.parseObject = cliente;
                        fragment01.currentList.add(clientes);
                    }
                    ClientAdapter cAdapter = new ClientAdapter(fragment01.currentList, fragment01, context);
                    fragment01.visitasRecycler.setAdapter(cAdapter);
                    // The camera moves to the search point only when there are two or more
                    // results; with exactly one, it stays put. The move uses the fragment's own
                    // map field, checked for null, not the map passed in.
                    if (list.size() > 1) {
                        LatLng latLng = new LatLng(parseGeoPoint.getLatitude(), parseGeoPoint.getLongitude());
                        GoogleMap googleMapsController = fragment01.googleMap;
                        if (googleMapsController != null)
                            googleMapsController.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 25.0f));
                    }
                    // The progress indicators are hidden only on this path; the other two paths
                    // post VisitStepRunnable mode 8 instead.
                    fragment01.progressCliente.setVisibility(View.GONE);
                    fragment01.progressClienteLista.setVisibility(View.GONE);
                } else if (list != null) {
                    AppUtils.showIconAlert(R.mipmap.ic_error, context, context.getString(R.string.sin_cliente_cercanos),
                            context.getString(R.string.no_cliente_cercano));
                    fragment01.handler = new Handler();
                    fragment01.handler.post(new VisitStepRunnable(fragment01, 8));
                } else {
                    AppUtils.showIconAlert(R.mipmap.ic_error, context, context.getString(R.string.error), exception.getMessage());
                    fragment01.handler = new Handler();
                    fragment01.handler.post(new VisitStepRunnable(fragment01, 8));
                }
                break;
            default:
                // In this mode the slots are read as two string lists, a third list and the flag
                // view model, and all of them are passed on to the next callback.
                List<String> idList = (List<String>) primaryList;
                List<String> cloudList = (List<String>) secondaryList;
                List listC = (List) tertiaryList;
                FlagViewModel flagsViewModel = (FlagViewModel) extraData;
                ExecutorService executor = AppUtils.executor;
                // On error nothing is collected and no follow-up query is made.
                if (exception == null) {
                    for (ParseObject planObj : (List<ParseObject>) list)
                        idList.add(planObj.getObjectId());
                    Log.i("Planificacionc", idList.toString());
                    // The pattern has no day, so on any day in July the string is "-07-" plus the
                    // four-digit year, and whereContains matches check-in dates whose text
                    // contains that month and year.
                    DateFormat dateFormat = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
                    ParseQuery<ParseObject> clienteQuery = ParseQuery.getQuery("Rutero");
                    clienteQuery.setLimit(5000);
                    ParseObject userObj = ParseUser.getCurrentUser();
                    // A pointer to the current user is built from its id so it can be compared
                    // with the UsuarioPointer column.
                    ParseObject reference = ParseObject.createWithoutData("_User", userObj.getObjectId());
                    clienteQuery.whereEqualTo("UsuarioPointer", reference);
                    // include fetches the ClientePointer objects along with each row, so the next
                    // callback can read them without another query.
                    clienteQuery.include("ClientePointer");
                    String formatted = dateFormat.format(new Date());
                    clienteQuery.whereContains("checkIn_Fecha", formatted);
                    // The first two lists reach NearClientesCallback mode 1 in swapped order:
                    // cloudList first, then idList.
                    clienteQuery.findInBackground(new NearClientesCallback(cloudList, idList, listC, flagsViewModel, 1));
                }
                break;
        }
    }
}
