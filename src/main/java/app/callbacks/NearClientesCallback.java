/*
 * Handles Parse find results for two jobs picked by kind. Kind 0 takes the clients found near a
 * point and shows them as map markers and a list. When the connection failed it falls back to a
 * 100 m search in the local datastore; for other outcomes it alerts and hands control back to the
 * fragment. Any other kind compares planned client ids with all shop ids and publishes whether
 * some shop is unplanned. When none is, it starts a query of this month's Rutero check-ins for
 * QueryResultCallback. Both done overloads funnel into handleNearResult.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import adapters.ClientAdapter;
import app.planning.FlagViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
import models.ClienteItem;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class NearClientesCallback implements FindCallback {

    public final int kind;
    /**
     * The four slots hold different types per kind: fragment, map, context and searched point for
     * kind 0; planned ids, shop ids, unplanned ids and FlagViewModel otherwise.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public NearClientesCallback(Object first, Object second, Object third, Object fourth, int i) {
        kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 0 treats a null result as an error and reads e, while the other kind reads result only
     * when e is null.
     */
    public void handleNearResult(List result, ParseException e) {
        switch (kind) {
            case 0:{
                final RegistroActivityFragment frag = (RegistroActivityFragment) first;
                final GoogleMap map = (GoogleMap) second;
                final Context context = (Context) third;
                final ParseGeoPoint ubic = (ParseGeoPoint) fourth;
                Log.d("RegistroActivityFragmen", "searchNearClienteQuery");
                // A non-empty result fills the list and the map, and an empty one shows an alert.
                // A null result falls back to the local datastore only for error code 100; any
                // other error is shown and the buttons come back.
                if (result != null && !result.isEmpty()){
                    // The old list is emptied and then replaced by a fresh one, so an adapter
                    // still bound to the old list sees no items.
                    frag.currentList.clear();
                    frag.currentList = new ArrayList<>();
                    ClienteItem item;
                    ClienteItem item2;
                    // Each result object enters currentList, but only those with an Ubicacion
                    // point get a marker and an entry in clienteMarkers, which is added to here
                    // and never cleared.
                    for (ParseObject object : (List<ParseObject>) result) {
                        ParseGeoPoint geoPoint = object.getParseGeoPoint("Ubicacion");
                        if (geoPoint != null) {
                            final LatLng client = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                            item2 = new ClienteItem();
                            final MarkerOptions markerBuilder = new MarkerOptions();
                            markerBuilder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie));
                            final StringBuilder title = new StringBuilder();
                            // The marker title is built in title: CallbackUtils.appendResource
                            // writes the visita_a text into it first, then the client's Nombre is
                            // appended.
                            CallbackUtils.appendResource(context, R.string.visita_a, title, " ");
                            markerBuilder.title(title.append(object.getString("Nombre")).toString());
                            markerBuilder.position(client);
                            markerBuilder.draggable(true);
                            markerBuilder.snippet(object.getString("Direccion"));
                            Marker markerHandle = map.addMarker(markerBuilder);
                            if (markerHandle != null) {
                                // Opens the marker's info window.
                                markerHandle.showInfoWindow();
                            }
                            item2.parseObject = object;
                            frag.clienteMarkers.add(item2);
                        }
                        item = new ClienteItem();
                        item.parseObject = object;
                        frag.currentList.add(item);
                    }
                    final ClientAdapter adapter = new ClientAdapter(frag.currentList, frag, context);
                    frag.visitasRecycler.setAdapter(adapter);
                    // With one result the camera is left as is. With two or more it moves to the
                    // searched point ubic, not to a client, using the fragment's googleMap field
                    // rather than the map passed in.
                    if (result.size() > 1) {
                        final LatLng myUbic = new LatLng(ubic.getLatitude(), ubic.getLongitude());
                        if (frag.googleMap != null) {
                            frag.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myUbic, 25.0F));
                        }
                    }
                    // Both progress views are hidden here; the empty and error paths do not touch
                    // them.
                    frag.progressCliente.setVisibility(View.GONE);
                    frag.progressClienteLista.setVisibility(View.GONE);
                }else if (result != null){
                    Log.d("RegistroActivityFragmen", "searchNearClienteNull");
                    AppUtils.showIconAlert(R.mipmap.ic_error, context,
                        context.getString(R.string.sin_cliente_cercanos),
                        context.getString(R.string.no_cliente_cercano));
                    // A new Handler bound to the current thread's looper runs FragmentTaskRunnable
                    // kind 5 after this callback returns.
                    frag.handler = new Handler();
                    frag.handler.post(new FragmentTaskRunnable(frag, 5));
                }else if (e.getCode() == 100){
                    // No connection: search the local datastore instead
                    Log.d("RegistroActivityFragmen", "searchNearClienteNoInternet");
                    Log.d("RegistroActivityFragmen",
                            "searchNearClienteLocal() called with: mUbicacion = [" + ubic + "], map = [" + map
                                    + "], context = [" + context + "]");
                    final ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    final ParseObject usuario = frag.user;
                    // The offline query keeps the same filters: this user's clients in the zone
                    // equal to the user's Ciudad, within 0.1 km (100 m) of ubic. A missing Ciudad
                    // throws before any query runs.
                    query.whereEqualTo("Usuario", usuario);
                    final String ciudad = usuario.getString("Ciudad");
                    Objects.requireNonNull(ciudad);
                    query.whereEqualTo("Zona", ciudad);
                    query.whereWithinKilometers("Ubicacion", ubic, 0.1);
                    query.fromLocalDatastore();
                    // NearbyClientesCallback gets the same four arguments and kind 0, so it
                    // receives the local results.
                    query.findInBackground(new NearbyClientesCallback(frag, map, context, ubic, 0));
                } else {
                    AppUtils.showIconAlert(R.mipmap.ic_error, context, context.getString(R.string.error), e.getMessage());
                    frag.handler = new Handler();
                    frag.handler.post(new FragmentTaskRunnable(frag, 5));
                }
                break;
            }
            default:{
                // The three id lists belong to the caller and are appended to but not cleared, so
                // ids from earlier calls stay in them.
                final List<String> arrClienteID = (List<String>) first;
                final List<String> arrShopsID2 = (List<String>) second;
                final List<String> arrShopsSinPlan = (List<String>) third;
                final FlagViewModel flagViewModel = (FlagViewModel) fourth;
                // On a find error nothing is set and no Rutero query starts.
                if (e == null) {
                    // Collects the id of each planning row's ClientePointer, skipping rows whose
                    // pointer or pointer id is null.
                    for (ParseObject clientesPointerObjects : (List<ParseObject>) result) {
                        if (clientesPointerObjects.getParseObject("ClientePointer") != null
                                && clientesPointerObjects.getParseObject("ClientePointer").getObjectId() != null) {
                            arrClienteID.add(Objects.requireNonNull(clientesPointerObjects
                                    .getParseObject("ClientePointer")).getObjectId());
                        }
                    }
                    Log.i("Planificacionr", arrClienteID.toString());
                    // Every shop id absent from arrClienteID goes to arrShopsSinPlan; for example,
                    // shops A, B and C with A and C planned leave B unplanned. contains scans the
                    // list, so this costs shops times planned ids comparisons.
                    for (int i = 0; i < arrShopsID2.size(); i++) {
                        String s = arrShopsID2.get(i);
                        if (arrClienteID.contains(s)) {
                            Log.i("Planificacioni", "cliente Planificado");
                        } else {
                            arrShopsSinPlan.add(s);
                            Log.i("Planificacioni", "cliente no Planificado");
                        }
                    }
                    Log.i("Planificacions", arrShopsSinPlan.toString());
                    // Any unplanned shop sets clientesSinPlan to true and ends here; only a fully planned
                    // list goes on to the month check.
                    if (arrShopsSinPlan.size() > 0) {
                        flagViewModel.clientesSinPlan.setValue(true);
                    } else {
                        flagViewModel.clientesSinPlan.setValue(false);
                        // calendarF becomes the first day of the current month at 00:00:00 and
                        // calendarS its last day at 23:59:59, for example day 30 in a 30-day
                        // month; milliseconds keep the current time's value.
                        final Calendar calendarF = Calendar.getInstance();
                        final Calendar calendarS = Calendar.getInstance();
                        calendarF.setTime(new Date());
                        calendarF.set(Calendar.DAY_OF_MONTH, calendarF.getActualMinimum(Calendar.DAY_OF_MONTH));
                        calendarF.set(Calendar.HOUR_OF_DAY, 0);
                        calendarF.set(Calendar.MINUTE, 0);
                        calendarF.set(Calendar.SECOND, 0);
                        calendarS.setTime(new Date());
                        calendarS.set(Calendar.DAY_OF_MONTH, calendarS.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendarS.set(Calendar.HOUR_OF_DAY, 23);
                        calendarS.set(Calendar.MINUTE, 59);
                        calendarS.set(Calendar.SECOND, 59);
                        final Date firstDate = calendarF.getTime();
                        final Date lastDate = calendarS.getTime();
                        final DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        final String dateFirst = formatter.format(firstDate);
                        final String dateLast = formatter.format(lastDate);
                        Log.i("Fecha first", dateFirst);
                        Log.i("Fecha last", dateLast);
                        // Every date AppUtils.getWeekdaysBetween returns for that range is
                        // formatted as dd-MM-yyyy into adate. QueryResultCallback receives adate
                        // together with the still empty listaRutero and the view model.
                        final ArrayList<Date> dates = AppUtils.getWeekdaysBetween(firstDate, lastDate);
                        final ArrayList<String> adate = new ArrayList<>();
                        final ArrayList<String> listaRutero = new ArrayList<>();
                        for (Date date : dates) {
                            adate.add(formatter.format(date));
                        }
                        // The month filter is a substring match: for month 07 the text is "-07-"
                        // followed by the four-digit year, found anywhere inside checkIn_Fecha.
                        final DateFormat monthFormatter = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
                        final ParseQuery<ParseObject> queryRutero = ParseQuery.getQuery("Rutero");
                        // Up to 5000 Rutero rows of the logged-in user are fetched; getCurrentUser
                        // must not be null here.
                        queryRutero.setLimit(5000);
                        queryRutero.whereEqualTo("UsuarioPointer", ParseObject
                                .createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                        queryRutero.whereContains("checkIn_Fecha", monthFormatter.format(new Date()));
                        queryRutero.findInBackground(new QueryResultCallback(listaRutero, adate, flagViewModel));
                    }
                }
            }
        }
    }

    @Override
    public void done(Object result, Throwable throwable) {
        handleNearResult((List) result, (ParseException) throwable);
    }

    @Override
    public void done(List result, ParseException e) {
        done((Object) result, (Throwable) e);
    }
}
