/*
 * Consumes a visit query in one of three ways, chosen by mode, and casts target to match. Mode 0
 * draws a marker on the fragment's map for each closed visit whose type matches one of four
 * resource strings. Mode 1 pins the fetched visits to the local datastore and reports the outcome
 * in a toast. Any other mode wraps each visit in a ClienteItem and publishes the list through the
 * clientesRuta LiveData of a GestionViewModel.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import app.planning.GestionViewModel;
import models.ClienteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class VisitasMapCallback implements FindCallback<ParseObject> {

  public final int mode;
  /**
   * Holds a RegistroActivityFragment in mode 0, a Context in mode 1 and a GestionViewModel
   * otherwise; a wrong pairing fails at the cast.
   */
  public final Object target;

  public VisitasMapCallback(int m, Object target) {
    mode = m;
    this.target = target;
  }

  /**
   * done only delegates, so handleVisits can also be called directly with a list and an error.
   */
  @Override public void done(List<ParseObject> visitas, ParseException e) {
    handleVisits(visitas, e);
  }

  public void handleVisits(List<ParseObject> visitas, ParseException e) {
    switch (mode) {
      case 0 -> {
        RegistroActivityFragment fragment = (RegistroActivityFragment) target;
        Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradasIni");
        // A failed query draws nothing and shows no message.
        if (e == null) {
          Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradasQuery");
          for (ParseObject visita : visitas) {
            Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradasLoop");

            ParseGeoPoint coords = visita.getParseGeoPoint("Coord_Actividad");
            // Visits without coordinates are skipped, and so is every visit while the fragment has
            // no map.
            if (coords != null && fragment.googleMap != null) {
              String tipoVisita = visita.getString("Tipo");
              Log.i("RegistroActivityFragmen", "3");
              // Compares the Tipo field with resource strings, so it must equal that text exactly;
              // a type that matches none of them gets no marker.
              if (tipoVisita != null &&
                  tipoVisita.equals(fragment.context.getString(R.string.cliente))) {
                GoogleMap map = fragment.googleMap;
                MarkerOptions builder = new MarkerOptions();
                // Markers are draggable, and each visit type uses its own icon resource.
                builder.draggable(true);
                builder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie_visitado));
                builder.position(new LatLng(coords.getLatitude(), coords.getLongitude()));

                ParseObject cliente = visita.getParseObject("ClientePointer");
                // Client visits must carry a ClientePointer. A null one throws here, which ends
                // the loop and leaves the later visits without markers.
                Objects.requireNonNull(cliente);
                builder.title(cliente.getString("Nombre"));

                // The snippet reads: label, check-in time, comma, label, check-out time, comma,
                // Gestion label and value. A missing field is appended as the text null.
                StringBuilder snippet = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.hora_in, snippet, " ");
                snippet.append(visita.getString("hora_checkIn"));
                snippet.append(", ");
                CallbackUtils.appendResource(fragment.context, R.string.hora_out, snippet, " ");
                snippet.append(visita.getString("hora_checkOut"));
                snippet.append(", ");
                CallbackUtils.appendResource(fragment.context, R.string.gestion, snippet, " ");
                builder.snippet(snippet.append(visita.getString("Gestion")).toString());
                map.addMarker(builder);
                Log.i("RegistroActivityFragmen", "cliente");
              }
              // The type checks are not chained with else, so a visit gets one marker per resource
              // string its type equals.
              if (tipoVisita != null &&
                  tipoVisita.equals(fragment.context.getString(R.string.lunch))) {
                // Lunch, bank and office markers follow one pattern. The title is the visita_a
                // text plus the place name, and the snippet appends the Gestion label and a space
                // directly instead of through appendResource.
                GoogleMap map = fragment.googleMap;
                MarkerOptions builder = new MarkerOptions();
                builder.draggable(true);
                builder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_almuerzo_visitado));
                builder.position(new LatLng(coords.getLatitude(), coords.getLongitude()));
                StringBuilder title = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.visita_a, title, " ");
                builder.title(title.append(fragment.context.getString(R.string.almuerzo)).toString());
                StringBuilder snippet = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.hora_in, snippet, " ");
                snippet.append(visita.getString("hora_checkIn"));
                snippet.append(", ");
                CallbackUtils.appendResource(fragment.context, R.string.hora_out, snippet, " ");
                builder.snippet(snippet.append(visita.getString("hora_checkOut")).append(", ")
                    .append(fragment.context.getString(R.string.gestion)).append(" ").append(visita.getString("Gestion")).toString());
                map.addMarker(builder);
                Log.i("RegistroActivityFragmen", "lunch");
              }
              if (tipoVisita != null &&
                  tipoVisita.equals(fragment.context.getString(R.string.banco_))) {
                // Same as the lunch marker, but with the bank icon and name.
                GoogleMap map = fragment.googleMap;
                MarkerOptions builder = new MarkerOptions();
                builder.draggable(true);
                builder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_banco_visitado));
                builder.position(new LatLng(coords.getLatitude(), coords.getLongitude()));
                StringBuilder title = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.visita_a, title, " ");
                builder.title(title.append(fragment.context.getString(R.string.banco)).toString());
                StringBuilder snippet = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.hora_in, snippet, " ");
                snippet.append(visita.getString("hora_checkIn"));
                snippet.append(", ");
                CallbackUtils.appendResource(fragment.context, R.string.hora_out, snippet, " ");
                builder.snippet(snippet.append(visita.getString("hora_checkOut")).append(", ")
                    .append(fragment.context.getString(R.string.gestion)).append(" ").append(visita.getString("Gestion")).toString());
                map.addMarker(builder);
                Log.i("RegistroActivityFragmen", "banco");
              }
              if (tipoVisita != null &&
                  tipoVisita.equals(fragment.context.getString(R.string.oficina))) {
                // Same pattern again with the office icon; the title uses R.string.Oficina while
                // the match uses R.string.oficina.
                GoogleMap map = fragment.googleMap;
                MarkerOptions builder = new MarkerOptions();
                builder.draggable(true);
                builder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_oficina_visitada));
                builder.position(new LatLng(coords.getLatitude(), coords.getLongitude()));
                StringBuilder title = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.visita_a, title, " ");
                builder.title(title.append(fragment.context.getString(R.string.Oficina)).toString());
                StringBuilder snippet = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.hora_in, snippet, " ");
                snippet.append(visita.getString("hora_checkIn"));
                snippet.append(", ");
                CallbackUtils.appendResource(fragment.context, R.string.hora_out, snippet, " ");
                builder.snippet(snippet.append(visita.getString("hora_checkOut")).append(", ")
                    .append(fragment.context.getString(R.string.gestion)).append(" ").append(visita.getString("Gestion")).toString());
                map.addMarker(builder);
                Log.i("RegistroActivityFragmen", "oficina");
              }
            }
          }
        }
      }
      case 1 -> {
        // In mode 1, target is used only for strings and toasts.
        Context context = (Context) target;
        if (e == null) {
          // The pins run in the background and the toast shows at once, so it does not wait for
          // the local copies to be written.
          ParseObject.pinAllInBackground(visitas);
          AppUtils.showToast(context.getApplicationContext(),
              context.getString(R.string.lista_actualizada));
        } else {
          // Only CONNECTION_FAILED gets the no-internet message; every other error code shows the
          // generic one.
          if (e.getCode() == ParseException.CONNECTION_FAILED) {
            Log.i("Internet", "No");
            AppUtils.showToast(context.getApplicationContext(),
                context.getString(R.string.sin_internet));
          } else {
            AppUtils.showToast(context.getApplicationContext(),
                context.getString(R.string.algo_salio_mal));
          }
        }
      }
      default -> {
        GestionViewModel viewModel = (GestionViewModel) target;

        // On error, the LiveData keeps its previous list.
        if (e == null) {
          // Each ClienteItem carries only its ParseObject, so three visits give three items in
          // query order.
          ArrayList<ClienteItem> visitItems = new ArrayList<>();
          for (ParseObject item : visitas) {
            ClienteItem visitItem = new ClienteItem();
            visitItem.parseObject = item;
            visitItems.add(visitItem);
          }
          // setValue must run on the main thread, and it notifies the observers of clientesRuta
          // straight away.
          viewModel.clientesRuta.setValue(visitItems);
        }
      }
    }
  }
}
