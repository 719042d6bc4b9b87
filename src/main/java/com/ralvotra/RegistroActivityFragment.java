/*
 * Runs a field-activity screen with a map that follows the device location, floating buttons to
 * check in and out of client visits, lunch, office and bank periods, and two sliding panels that
 * list clients and planned visits. onAttach registers the result launchers. onCreateView binds the
 * views, builds the location request and starts map, permission and data loading, and
 * onViewCreated reads the per-user state records (Estado, EstadoVisita, Almuerzo, Banco, Oficina)
 * from the Parse local datastore into activity-scoped view models whose observers switch the
 * button layout. Check-ins create Gestion records and pin them locally, while closes stamp
 * check-out fields, queue a server save and pin again, each handing its result to a callback
 * object built with this fragment and a selector number. Location flows from the fused provider
 * into currentLocation, which gates the visit form and moves the camera, and onDestroyView stops
 * the updates and drops the map and view references.
 */
package com.ralvotra;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener2;
import app.callbacks.QueryResultCallback2;
import app.callbacks.CallbackUtils;
import app.callbacks.CancelDialogListener;
import app.callbacks.DateResultConsumer;
import app.callbacks.DialogActionListener;
import app.callbacks.DialogChoiceListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.DismissListener;
import app.callbacks.QueryResultHandler;
import app.callbacks.FindResultHandler;
import app.callbacks.FragmentTaskRunnable;
import app.callbacks.MultiCallback2;
import app.callbacks.NearClientesCallback;
import app.callbacks.NearbyClientesCallback;
import app.callbacks.BancoStateObserver;
import app.callbacks.ParseCallbackDispatcher;
import app.callbacks.ParseResultCallback;
import app.callbacks.PasswordResetCallback;
import app.callbacks.PermissionDialogClickListener;
import app.callbacks.RegistroActivityCallback;
import app.callbacks.RegistroCallback;
import app.callbacks.RegistroClickHandler;
import app.callbacks.RegistroClickListener;
import app.callbacks.RegistroClickListener2;
import app.callbacks.RegistroDialogListener;
import app.callbacks.RegistroLocationHandler;
import app.callbacks.RegistroRunnable;
import app.callbacks.RegistroSecondaryClickListener;
import app.callbacks.RegistroVisitaClickListener;
import app.callbacks.SaveResultCallback;
import app.callbacks.SaveResultHandler;
import app.callbacks.ServerDateSupplier;
import app.callbacks.TutorialSequenceListener;
import app.callbacks.VisitCloseCallback;
import app.callbacks.VisitDialogClickListener;
import app.callbacks.VisitResultObserver;
import app.callbacks.VisitSaveCallback;
import app.callbacks.VisitStateGetCallback;
import app.callbacks.VisitaLunchStateCallback;
import app.callbacks.VisitaOfficeStateCallback;
import app.callbacks.VisitaStateCallback;
import app.callbacks.VisitasAyerCallback;
import app.callbacks.VisitasMapCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import adapters.ClientAdapter;
import adapters.ClientesAdapter;
import adapters.DismissDialogListener;
import adapters.ParseSaveCallback;

import app.planning.FlagViewModel;
import app.planning.GestionViewModel;
import app.planning.VisitaAbiertaCallback;
import app.planning.VisitaViewModel;

import base.FragmentHost;
import base.MiPerfilCallbacks;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import com.google.android.gms.location.Granularity;

/**
 * Receives the map from the child SupportMapFragment through OnMapReadyCallback, and rows of the
 * client list call onClientSelected through ClientAdapter.ClientClickListener. Fields are public
 * and the static modo methods take the fragment as a parameter and write its fields directly, so
 * any change to a field's type or lifetime affects code outside the instance methods.
 */
public class RegistroActivityFragment extends FragmentHost implements OnMapReadyCallback, ClientAdapter.ClientClickListener
{
    /**
     * Read once, when the fragment instance is constructed, so the check-in, close and state
     * queries all use this snapshot, while onViewCreated and onCreateView ask
     * ParseUser.getCurrentUser() again each time.
     */
    public final ParseUser user = ParseUser.getCurrentUser();
    public SupportMapFragment mapFragment;
    public GestionViewModel estadoViewModel;
    public VisitaViewModel registroViewModel;
    public LottieAnimationView restingAnimation, routeAnimation;
    public LinearLayout botonesLayout;
    public Context context;
    public TextView badgeText;
    public ProgressBar progressCliente, progressClienteLista, progressAlmuerzo, progressOficina, progressBanco, progressCircle;
    public FloatingActionButton visitaClienteFab, visitaClienteListaFab, visitaClienteOutFab, visitaAlmuerzoFab, visitaAlmuerzoOutFab, visitaOficinaFab, visitaOficinaOutFab, visitaBancoFab, visitaBancoOutFab;
    public FrameLayout contenidoFrame, visitaClienteListaFrame, visitaClienteFrame, almuerzoFrame, oficinaFrame, bancoFrame;
    public Button camaraButton, notasButton;
    public AlertDialog alertDialog;
    public View rootView;
    public LocationRequest locationRequest;
    /**
     * Final and assigned in the constructor so the same instance can be passed both to
     * requestLocationUpdates and to removeLocationUpdates in onDestroyView; a different instance
     * would not be unregistered.
     */
    public final LocationCallback locationCallback;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Written by locationCallback on each fix while the map exists; stays null until then, and
     * openVisitaForm treats null as being close enough to open the form.
     */
    public ParseGeoPoint currentLocation;
    public ParseObject visitaGestion, almuerzoGestion, oficinaGestion, bancoGestion;
    public SlidingUpPanelLayout visitasPanel, clientesPanel;
    public ClientesAdapter visitasAdapter;
    /**
     * Raw lists: currentList backs the ClientAdapter of the first recycler and is replaced by a
     * fresh empty list in every modo Out method, while visitasPanelList and secondaryList feed the
     * ClientesAdapter of the planning panel.
     */
    public ArrayList visitasPanelList, currentList, secondaryList;
    public RecyclerView visitasRecycler, visitasRecycler2;
    public Uri cameraUri;
    public ImageView topRuteroIcon, panelDownIcon;
    /**
     * Replaced by onMapReady and checkInitialState each time they post work; onDestroyView clears
     * whatever handler this field holds at that moment.
     */
    public Handler handler;
    /**
     * Boxed Booleans that start false; checkInitialState unboxes all four, so assigning null to
     * any of them would throw there.
     */
    public Boolean visitaActiva = false, bancoActivo = false, almuerzoActivo = false, oficinaActivo = false;
    // Activity Result launchers
    public ActivityResultLauncher cameraLauncher, formularioLauncher, pickerLauncher;
    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList clienteMarkers = new ArrayList();
    public GoogleMap googleMap;
    /**
     * Time in elapsedRealtime milliseconds of the last client tap that was accepted;
     * onClientSelected compares against it to drop taps that come within 500 ms.
     */
    public long mLastClickTime = 0;
    public static int defaultCode;

    /**
     * Puts the screen into the open-bank layout: every entry and exit button is hidden except the
     * bank exit button, all progress bars and the client-list frame are hidden, and the first
     * recycler gets a new adapter over a new empty currentList, so any clients listed before
     * disappear.
     */
    public static void modoBancoOut(RegistroActivityFragment fragment) {
        Log.d("RegistroActivityFragmen", "modoBancoOut() called");
        fragment.currentList = new ArrayList();
        fragment.visitaClienteOutFab.setVisibility(View.GONE);
        fragment.visitaClienteFab.setVisibility(View.GONE);
        fragment.visitaOficinaOutFab.setVisibility(View.GONE);
        fragment.visitaOficinaFab.setVisibility(View.GONE);
        fragment.visitaAlmuerzoOutFab.setVisibility(View.GONE);
        fragment.visitaAlmuerzoFab.setVisibility(View.GONE);
        fragment.visitaBancoOutFab.setVisibility(View.VISIBLE);
        fragment.visitaBancoFab.setVisibility(View.GONE);
        fragment.progressAlmuerzo.setVisibility(View.GONE);
        fragment.progressCliente.setVisibility(View.GONE);
        fragment.progressOficina.setVisibility(View.GONE);
        fragment.progressBanco.setVisibility(View.GONE);
        fragment.visitaClienteListaFrame.setVisibility(View.GONE);
        ClientAdapter clientesAdapter = new ClientAdapter(fragment.currentList, fragment, fragment.context);
        fragment.visitasRecycler.setAdapter(clientesAdapter);
    }

    /**
     * Shows a dialog with only a negative button, whose click is handled by RegistroDialogListener
     * with selector 0; it is reached from onPermanentlyDenied when location permission is refused
     * for good.
     */
    public static void showLocationAlert(RegistroActivityFragment fragment) {
        Log.d("RegistroActivityFragmen", "showAlertLoc() called");
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        builder.setTitle(fragment.context.getString(R.string.permisiTitleLoc));
        builder.setMessage(fragment.context.getString(R.string.permission_write_storage_loc));
        builder.setNegativeButton(fragment.context.getString(R.string.please_grant_permissions), new RegistroDialogListener(fragment, 0));
        builder.create().show();
    }

    /**
     * Same layout switch as modoBancoOut, but leaves only the client exit button visible; the
     * empty adapter again clears the client list.
     */
    public static void modoClienteOut(RegistroActivityFragment fragment) {
        Log.d("RegistroActivityFragmen", "modoClienteOut() called");
        fragment.currentList = new ArrayList();
        fragment.visitaClienteOutFab.setVisibility(View.VISIBLE);
        fragment.visitaClienteFab.setVisibility(View.GONE);
        fragment.visitaOficinaOutFab.setVisibility(View.GONE);
        fragment.visitaOficinaFab.setVisibility(View.GONE);
        fragment.visitaAlmuerzoOutFab.setVisibility(View.GONE);
        fragment.visitaAlmuerzoFab.setVisibility(View.GONE);
        fragment.visitaBancoOutFab.setVisibility(View.GONE);
        fragment.visitaBancoFab.setVisibility(View.GONE);
        fragment.progressAlmuerzo.setVisibility(View.GONE);
        fragment.progressCliente.setVisibility(View.GONE);
        fragment.progressOficina.setVisibility(View.GONE);
        fragment.progressBanco.setVisibility(View.GONE);
        fragment.visitaClienteListaFrame.setVisibility(View.GONE);
        ClientAdapter clientesAdapter = new ClientAdapter(fragment.currentList, fragment, fragment.context);
        fragment.visitasRecycler.setAdapter(clientesAdapter);
    }

    /**
     * Loads today's checked-out Gestion records from the local datastore only, with ClientePointer
     * included so each client's fields can be read from the results, and passes them to
     * VisitasMapCallback with selector 0.
     */
    public static void queryLocalClosedVisits(RegistroActivityFragment fragment) {
        Log.d("RegistroActivityFragmen", "queryLocalVisitasCerradas() called");
        ParseQuery query = ParseQuery.getQuery("Gestion");
        query.include("ClientePointer");
        query.whereEqualTo("checkOut_Fecha", AppUtils.getCurrentDate());
        query.fromLocalDatastore();
        query.findInBackground(new VisitasMapCallback(0, fragment));
    }

    /**
     * Lunch variant of the layout switch: only the lunch exit button remains visible and the
     * client list is emptied.
     */
    public static void modoAlmuerzoOut(RegistroActivityFragment fragment) {
        Log.d("RegistroActivityFragmen", "modoAlmuerzoOut() called");
        fragment.currentList = new ArrayList();
        fragment.visitaClienteOutFab.setVisibility(View.GONE);
        fragment.visitaClienteFab.setVisibility(View.GONE);
        fragment.visitaOficinaOutFab.setVisibility(View.GONE);
        fragment.visitaOficinaFab.setVisibility(View.GONE);
        fragment.visitaAlmuerzoOutFab.setVisibility(View.VISIBLE);
        fragment.visitaAlmuerzoFab.setVisibility(View.GONE);
        fragment.visitaBancoOutFab.setVisibility(View.GONE);
        fragment.visitaBancoFab.setVisibility(View.GONE);
        fragment.progressAlmuerzo.setVisibility(View.GONE);
        fragment.progressCliente.setVisibility(View.GONE);
        fragment.progressOficina.setVisibility(View.GONE);
        fragment.progressBanco.setVisibility(View.GONE);
        fragment.visitaClienteListaFrame.setVisibility(View.GONE);
        ClientAdapter clientesAdapter = new ClientAdapter(fragment.currentList, fragment, fragment.context);
        fragment.visitasRecycler.setAdapter(clientesAdapter);
    }

    /**
     * Office variant of the layout switch: only the office exit button remains visible and the
     * client list is emptied.
     */
    public static void modoOficinaOut(RegistroActivityFragment fragment) {
        Log.d("RegistroActivityFragmen", "modoOficinaOut() called");
        fragment.currentList = new ArrayList();
        fragment.visitaClienteOutFab.setVisibility(View.GONE);
        fragment.visitaClienteFab.setVisibility(View.GONE);
        fragment.visitaOficinaOutFab.setVisibility(View.VISIBLE);
        fragment.visitaOficinaFab.setVisibility(View.GONE);
        fragment.visitaAlmuerzoOutFab.setVisibility(View.GONE);
        fragment.visitaAlmuerzoFab.setVisibility(View.GONE);
        fragment.visitaBancoOutFab.setVisibility(View.GONE);
        fragment.visitaBancoFab.setVisibility(View.GONE);
        fragment.progressAlmuerzo.setVisibility(View.GONE);
        fragment.progressCliente.setVisibility(View.GONE);
        fragment.progressOficina.setVisibility(View.GONE);
        fragment.progressBanco.setVisibility(View.GONE);
        fragment.visitaClienteListaFrame.setVisibility(View.GONE);
        ClientAdapter clientesAdapter = new ClientAdapter(fragment.currentList, fragment, fragment.context);
        fragment.visitasRecycler.setAdapter(clientesAdapter);
    }

    /**
     * Stamps the check-out user, time, date string and Date onto an open lunch record. Gestion is
     * written without the leading asterisk that saveAlmuerzoCheckIn adds, so a closed record can
     * be told apart by that label.
     */
    public final void closeAlmuerzo(ParseObject almuerzoPorSalir) {
        Log.d("RegistroActivityFragmen", "cerrarAlmuerzo() called with: almuerzoPorSalir = [" + almuerzoPorSalir + "]");
        // requireNonNull throws before any field is written if the user has no nombre, so a failed
        // close leaves the record untouched.
        almuerzoPorSalir.put("User", Objects.requireNonNull(user.getString("nombre")));
        almuerzoPorSalir.put("hora_checkOut", AppUtils.getCurrentTime());
        almuerzoPorSalir.put("checkOut_Fecha", AppUtils.getCurrentDate());
        almuerzoPorSalir.put("checkOut_Date", new Date());
        almuerzoPorSalir.put("Gestion", context.getString(R.string.almuerzo));
        // saveEventually queues the upload to the server even while offline, and the pin then
        // updates the local copy that the local-datastore queries read; SaveResultHandler with
        // selector 1 receives the pin result.
        almuerzoPorSalir.saveEventually();
        almuerzoPorSalir.pinInBackground(new SaveResultHandler(this, almuerzoPorSalir, 1));
    }

    /**
     * Bank variant of the close: same stamps, Gestion set to the plain bank label, queued for
     * upload, then pinned with SaveResultCallback using selector 2.
     */
    public final void closeBanco(ParseObject bancoPorSalir) {
        Log.d("RegistroActivityFragmen", "cerrarBanco() called with: bancoPorSalir = [" + bancoPorSalir + "]");
        bancoPorSalir.put("User", Objects.requireNonNull(user.getString("nombre")));
        bancoPorSalir.put("hora_checkOut", AppUtils.getCurrentTime());
        bancoPorSalir.put("checkOut_Fecha", AppUtils.getCurrentDate());
        bancoPorSalir.put("checkOut_Date", new Date());
        bancoPorSalir.put("Gestion", context.getString(R.string.banco));
        bancoPorSalir.saveEventually();
        bancoPorSalir.pinInBackground(new SaveResultCallback(this, bancoPorSalir, 2));
    }

    /**
     * Office variant of the close, pinned with ParseCallbackDispatcher using selector 4 and the
     * record itself.
     */
    public final void closeOficina(ParseObject oficinaPorSalir) {
        Log.d("RegistroActivityFragmen", "cerrarOficina() called with: oficinaPorSalir = [" + oficinaPorSalir + "]");
        oficinaPorSalir.put("User", Objects.requireNonNull(user.getString("nombre")));
        oficinaPorSalir.put("hora_checkOut", AppUtils.getCurrentTime());
        oficinaPorSalir.put("checkOut_Fecha", AppUtils.getCurrentDate());
        oficinaPorSalir.put("checkOut_Date", new Date());
        oficinaPorSalir.put("Gestion", context.getString(R.string.Oficina));
        oficinaPorSalir.saveEventually();
        oficinaPorSalir.pinInBackground(new ParseCallbackDispatcher(this, 4, oficinaPorSalir));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates the activity menu and swaps the download item's view for a badge layout whose
        // text view is kept in badgeText for the count callback to fill.
        menuInflater.inflate(R.menu.actividad_menu, menu);
        MenuItem findItem = menu.findItem(R.id.action_download);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        // Passing the toolbar as parent supplies layout params while attachToRoot false leaves the
        // view unattached, because the menu item takes ownership of it through setActionView.
        findItem.setActionView(getLayoutInflater().inflate(R.layout.menu_action_item_badge, toolbar, false /*attachToRoot*/));
        badgeText = findItem.getActionView().findViewById(R.id.badge);

        // Counts the Gestion records checked out today in the local datastore, and
        // ParseCallbackDispatcher with selector 3 receives that count.
        ParseQuery parseQuery = ParseQuery.getQuery("Gestion");
        parseQuery.whereEqualTo("checkOut_Fecha", AppUtils.getCurrentDate());
        parseQuery.fromLocalDatastore();
        parseQuery.countInBackground(new ParseCallbackDispatcher(this, 3, parseQuery));
        // A custom action view takes its own touches, so this listener is what handles taps on the
        // badge item rather than onOptionsItemSelected.
        findItem.getActionView().setOnClickListener(new ActionClickListener2(this, 1, findItem));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        View layoutInflaterView = layoutInflater.inflate(R.layout.fragment_registro_activity, viewGroup, false);
        rootView = layoutInflaterView;
        // context is set before any other step because the adapters, location client, permission
        // checks and string lookups below all read it.
        RegistroActivityFragment.this.context = layoutInflaterView.getContext();
        botonesLayout =  layoutInflaterView.findViewById(R.id.todosBotones);
        progressCliente =  layoutInflaterView.findViewById(R.id.progressCliente);
        progressClienteLista =  layoutInflaterView.findViewById(R.id.progressClienteLista);
        progressAlmuerzo =  layoutInflaterView.findViewById(R.id.progressAlmuerzo);
        progressOficina =  layoutInflaterView.findViewById(R.id.progressOficina);
        progressBanco =  layoutInflaterView.findViewById(R.id.progressBanco);
        progressCircle =  layoutInflaterView.findViewById(R.id.progressCircle);
        visitaClienteFrame =  layoutInflaterView.findViewById(R.id.VisitaCliente);
        almuerzoFrame =  layoutInflaterView.findViewById(R.id.Almuerzo);
        oficinaFrame =  layoutInflaterView.findViewById(R.id.Oficina);
        bancoFrame =  layoutInflaterView.findViewById(R.id.Banco);
        camaraButton =  layoutInflaterView.findViewById(R.id.btnCamara);
        notasButton =  layoutInflaterView.findViewById(R.id.btnNotas);
        visitaClienteOutFab =  layoutInflaterView.findViewById(R.id.visitaClienteOut);
        visitaClienteFab =  layoutInflaterView.findViewById(R.id.visitaCliente);
        visitaClienteListaFab =  layoutInflaterView.findViewById(R.id.visitaClienteLista);
        visitaAlmuerzoOutFab =  layoutInflaterView.findViewById(R.id.visitaAlmuerzoOut);
        visitaAlmuerzoFab =  layoutInflaterView.findViewById(R.id.visitaAlmuerzo);
        visitaOficinaOutFab =  layoutInflaterView.findViewById(R.id.visitaOficinaOut);
        visitaOficinaFab =  layoutInflaterView.findViewById(R.id.visitaOficina);
        visitaBancoOutFab =  layoutInflaterView.findViewById(R.id.visitaBancoOut);
        visitaBancoFab =  layoutInflaterView.findViewById(R.id.visitaBanco);
        restingAnimation =  layoutInflaterView.findViewById(R.id.ltResting);
        contenidoFrame =  layoutInflaterView.findViewById(R.id.fmContenido);
        visitaClienteListaFrame =  layoutInflaterView.findViewById(R.id.visitaClienteListaFrame);
        clientesPanel =  layoutInflaterView.findViewById(R.id.registroActivityFragment);
        visitasPanel =  layoutInflaterView.findViewById(R.id.registroActivityFragmentTop);
        visitasRecycler =  layoutInflaterView.findViewById(R.id.list);
        layoutInflaterView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        visitasRecycler.setLayoutManager(linearLayoutManager);
        // The first recycler starts with an empty list; the modo Out methods later replace both
        // the list and its adapter.
        currentList = new ArrayList();
        ClientAdapter clientesAdapter = new ClientAdapter(currentList, this, context);
        visitasRecycler.setAdapter(clientesAdapter);
        visitasRecycler2 =  layoutInflaterView.findViewById(R.id.list2);
        layoutInflaterView.getContext();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        visitasRecycler2.setLayoutManager(linearLayoutManager2);
        visitasPanelList = new ArrayList();
        secondaryList = new ArrayList();
        // The planning panel adapter is built over visitasPanelList and secondaryList, which
        // refreshVisitasList reuses when it rebuilds the adapter.
        visitasAdapter = new ClientesAdapter(visitasPanelList, context, secondaryList);
        visitasRecycler2.setAdapter(visitasAdapter);
        topRuteroIcon =  layoutInflaterView.findViewById(R.id.topRutero);
        panelDownIcon =  layoutInflaterView.findViewById(R.id.panelDown);
        routeAnimation =  layoutInflaterView.findViewById(R.id.routeAnim);
        // Asks for high-accuracy fine fixes every 500 ms, delivered only once the device has moved
        // at least 1 m since the last fix, so a stationary device produces few callbacks.
        LocationRequest.Builder requestBuilder = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 500L);
        requestBuilder.setMinUpdateDistanceMeters(1.0f);
        requestBuilder.setIntervalMillis(500L);
        requestBuilder.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        requestBuilder.setGranularity(Granularity.GRANULARITY_FINE);
        locationRequest = requestBuilder.build();
        RegistroActivityFragment.this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // The map fragment is declared in the layout, so it is looked up in the child fragment
        // manager; onMapReady runs once the map is ready, and is never called if the fragment is
        // missing.
        SupportMapFragment supportMapFragment =  (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmap);
        RegistroActivityFragment.this.mapFragment = supportMapFragment;
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }
        // checkSelfPermission returns 0 for a granted permission, so any other value starts the
        // permission request and location work is deferred to its onGranted callback.
        if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            RegistroActivityFragment.this.requestLocationPermissions();
        } else {
            fetchLastLocation();
            startLocationUpdates();
        }
        // The same listener classes are reused for several buttons and told apart by the selector
        // number passed with this fragment.
        visitaClienteFab.setOnClickListener(new RegistroClickListener(this, 0));
        visitaClienteListaFab.setOnClickListener(new RegistroClickListener2(this, 0));
        visitaClienteOutFab.setOnClickListener(new RegistroSecondaryClickListener(this, 0));
        camaraButton.setOnClickListener(new RegistroClickHandler(this, 0));
        notasButton.setOnClickListener(new RegistroClickListener(this, 1));
        visitaAlmuerzoFab.setOnClickListener(new RegistroVisitaClickListener(this, 1));
        visitaAlmuerzoOutFab.setOnClickListener(new RegistroClickListener2(this, 1));
        visitaBancoFab.setOnClickListener(new RegistroSecondaryClickListener(this, 1));
        visitaBancoOutFab.setOnClickListener(new RegistroClickHandler(this, 1));
        visitaOficinaFab.setOnClickListener(new RegistroClickListener(this, 2));
        visitaOficinaOutFab.setOnClickListener(new RegistroVisitaClickListener(this, 0));
        Log.d("RegistroActivityFragmen", "eliminarVisitasAyer() called");
        // Builds yesterday's date string in the dd-MM-yyyy format; Calendar.add with -1 days rolls
        // back across month and year boundaries, so the first of a month gives the last day of the
        // previous one.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String ayer = dateFormat.format(calendar.getTime());
        ParseQuery query = ParseQuery.getQuery("Gestion");
        query.fromLocalDatastore();
        query.include("ClientePointer");
        query.whereEqualTo("checkIn_Fecha", ayer);
        // Finds local Gestion records checked in yesterday, with their clients included, and hands
        // them to VisitasAyerCallback.
        query.findInBackground(new VisitasAyerCallback());
        AppUtils.loadClientes(RegistroActivityFragment.this.context);
        final SlidingUpPanelLayout slidingPanel1Check = visitasPanel;
        // Switches the top rutero icon between the fold-up image when the planning panel is fully
        // expanded and the rutero image in every other state.
        final SlidingUpPanelLayout.PanelSlideListener listener1 = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if(newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    RegistroActivityFragment.this.topRuteroIcon.setImageResource(R.mipmap.ic_fold_up);
                } else {
                    RegistroActivityFragment.this.topRuteroIcon.setImageResource(R.mipmap.ic_rutero_round);
                }
            }
            @Override
            public final void onPanelSlide(View panel, float slideOffset) {}
        };
        synchronized (slidingPanel1Check) {
            slidingPanel1Check.addPanelSlideListener(listener1);
        }
        final SlidingUpPanelLayout slidingPanel2Check = clientesPanel;
        // Same icon switch for the client panel, between the fold-down image when expanded and the
        // panel-up image otherwise.
        final SlidingUpPanelLayout.PanelSlideListener listener2 = new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if(newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    RegistroActivityFragment.this.panelDownIcon.setImageResource(R.mipmap.ic_fold_down);
                } else {
                    RegistroActivityFragment.this.panelDownIcon.setImageResource(R.mipmap.ic_panel_up);
                }
            }
            @Override
            public final void onPanelSlide(View panel, float slideOffset) {}
        };
        synchronized (slidingPanel2Check) {
            slidingPanel2Check.addPanelSlideListener(listener2);
        }
        FragmentActivity requireActivity = requireActivity();
        // Scoped to the activity, so this is the same FlagViewModel instance that onViewCreated
        // observes, and the client query result can reach those observers.
        final FlagViewModel flagViewModel = new ViewModelProvider(requireActivity).get(FlagViewModel.class);
        final ArrayList nearbyClientes = new ArrayList();
        final ArrayList allClientes = new ArrayList();
        final ArrayList visitaEnabledClientes = new ArrayList();
        final ParseQuery query2 = ParseQuery.getQuery("Clientes");
        // Raises the result cap so up to 5000 clientes of this user come back in one request; any
        // beyond that are not returned.
        query2.setLimit(5000);
        ParseUser currentUser = ParseUser.getCurrentUser();
        // Matches on a pointer to the user built from the objectId alone, without fetching the
        // user record.
        query2.whereEqualTo("Usuario", ParseObject.createWithoutData("_User", currentUser.getObjectId()));
        // The three empty lists are filled by NearbyClientesCallback together with flagViewModel,
        // using selector 1.
        query2.findInBackground(new NearbyClientesCallback(nearbyClientes, allClientes, visitaEnabledClientes, flagViewModel, 1));
        final View view = rootView;
        FragmentActivity activity = requireActivity();

        // Runs ServerDateSupplier on AppUtils.executor and then hands its result, together with
        // the device Date captured here, to DateResultConsumer on the same executor, so neither
        // step runs on the main thread.
        CompletableFuture.supplyAsync(
                new ServerDateSupplier()
                , AppUtils.executor).thenAcceptAsync(
                new DateResultConsumer(activity, new Date(), new PasswordResetCallback(this, view)),
                AppUtils.executor            );

        return rootView;
    }

    public final void fetchLastLocation() {
        // Returns only when fine, coarse and background location are all denied; any one of them
        // being granted lets the last known location be read.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (fusedLocationClient != null) {
            Log.i("Fused", "Not Null");
            // getLastLocation can complete with no location; RegistroLocationHandler receives
            // whatever the task returns, on the main thread so it can touch views.
            Task<Location> lastLocationTask = fusedLocationClient.getLastLocation();
            RegistroLocationHandler mRegistroLocationHandler = new RegistroLocationHandler(this);
            lastLocationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, mRegistroLocationHandler);
        }
    }

    @Override
    public final void onDestroyView() {
        Log.d("RegistroActivityFragmen", "onDestroyView() called");
        super.onDestroyView();
        // Stops the periodic fixes, because the callback would otherwise keep running after the
        // view and map are gone.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        mapFragment.onDestroyView();
        // Clearing googleMap makes locationCallback skip its work, since it only acts while the
        // map is non-null.
        googleMap = null;
        rootView = null;
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending runnable and message posted to this handler, such
            // as the task posted by onMapReady.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void openVisitaForm(ParseObject clientePorCheackout) {
        // The form opens unless every value is known and the distance is 100 m or more: with the
        // check-in point 0.08 km away the form opens, at 0.25 km the not-near alert shows instead,
        // and with no current fix, no client or no Coord_Actividad the check is skipped and the
        // form opens.
        ParseGeoPoint coordActividad;
        // The form opens unless the check-in point is known and 100 m or more away
        boolean cerca = currentLocation == null || clientePorCheackout == null
                || (coordActividad = clientePorCheackout.getParseGeoPoint("Coord_Actividad")) == null
                || currentLocation.distanceInKilometersTo(coordActividad) < 0.1;
        if (cerca) {
            Log.d("RegistroActivityFragmen", "mostrarFormulario() called with: clientePorCheackout = [" + clientePorCheackout + "]");
            final Intent intent = new Intent(context, FormularioVisita.class);
            // The client record is passed as an intent extra for FormularioVisita to read.
            intent.putExtra("cliente", clientePorCheackout);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The launcher was registered in onAttach, and VisitResultObserver with selector 0
            // receives the form's result.
            formularioLauncher.launch(intent);
        } else {
            // Shown when the device is at least 100 m from where the visit was checked in.
            AppUtils.showIconAlert(R.drawable.marker_clie_out, context, context.getString(R.string.no_estas_cerca_cliente), context.getString(R.string.no_estas_cerca_cliente_msg));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        TapTargetSequence tutorial;
        switch (menuItem.getItemId()) {
            case R.id.action_download:
                Log.d("RegistroActivityFragmen", "uploadVisitas() called");
                // The progress circle is shown before the query; FindResultHandler with selector 1
                // receives today's checked-out local records and is left to hide it again.
                setProgressVisible(true);
                ParseQuery query = ParseQuery.getQuery("Gestion");
                query.whereEqualTo("checkOut_Fecha", AppUtils.getCurrentDate());
                query.fromLocalDatastore();
                query.findInBackground(new FindResultHandler(1, this));
                // Every branch returns false, so the menu item is never reported as consumed here.
                return false;
            case R.id.action_info:
                View rootView = RegistroActivityFragment.this.rootView;
                // Builds a five-step tutorial in this order: client visit, lunch, office and bank
                // buttons, then the rutero icon; each target is looked up in the current root
                // view, so the buttons must be inflated.
                tutorial = new TapTargetSequence(requireActivity());
                TapTarget[] targets = new TapTarget[5];
                TapTarget visitaTarget = TapTarget.forView(rootView.findViewById(R.id.visitaCliente), "Visita de Cliente", "Solo puedes visitar clientes que esten a 5 pasos a la redonda de tu ubicaci\u00f3n");
                visitaTarget.dimColor(R.color.colorNegro);
                visitaTarget.outerCircleColor(R.color.colorPrimaryDark);
                visitaTarget.targetCircleColor(R.color.colorAccentPressed);
                visitaTarget.titleTextColor(R.color.colorBlanco);
                visitaTarget.descriptionTextColor(R.color.colorBlanco);
                visitaTarget.tintTarget(false);
                visitaTarget.icon(AppCompatResources.getDrawable(context, R.drawable.marker_clie_visitado));
                targets[0] = visitaTarget;
                TapTarget almuerzoTarget = TapTarget.forView(rootView.findViewById(R.id.visitaAlmuerzo), "Registro de Almuerzo", "Registra tu tiempo de Almuerzo");
                almuerzoTarget.dimColor(R.color.colorNegro);
                almuerzoTarget.outerCircleColor(R.color.colorPrimaryDark);
                almuerzoTarget.targetCircleColor(R.color.colorAccentPressed);
                almuerzoTarget.titleTextColor(R.color.colorBlanco);
                almuerzoTarget.descriptionTextColor(R.color.colorBlanco);
                almuerzoTarget.tintTarget(false);
                almuerzoTarget.icon(AppCompatResources.getDrawable(context, R.drawable.marker_almuerzo_visitado));
                targets[1] = almuerzoTarget;
                TapTarget oficinaTarget = TapTarget.forView(rootView.findViewById(R.id.visitaOficina), "Registro de tiempo en oficina", "Registra tu tiempo de Oficina");
                oficinaTarget.dimColor(R.color.colorNegro);
                oficinaTarget.outerCircleColor(R.color.colorPrimaryDark);
                oficinaTarget.targetCircleColor(R.color.colorAccentPressed);
                oficinaTarget.titleTextColor(R.color.colorBlanco);
                oficinaTarget.descriptionTextColor(R.color.colorBlanco);
                oficinaTarget.tintTarget(false);
                oficinaTarget.icon(AppCompatResources.getDrawable(context, R.drawable.marker_oficina_visitada));
                targets[2] = oficinaTarget;
                TapTarget bancoTarget = TapTarget.forView(rootView.findViewById(R.id.visitaBanco), "Registro de tiempo en gesti\u00f3n Bancaria", "Registra el tiempo que usas realizando una gesti\u00f3n bancaria ordenada por tu empresa");
                bancoTarget.dimColor(R.color.colorNegro);
                bancoTarget.outerCircleColor(R.color.colorPrimaryDark);
                bancoTarget.targetCircleColor(R.color.colorAccentPressed);
                bancoTarget.titleTextColor(R.color.colorBlanco);
                bancoTarget.descriptionTextColor(R.color.colorBlanco);
                bancoTarget.tintTarget(false);
                bancoTarget.icon(AppCompatResources.getDrawable(context, R.drawable.marker_banco_visitado));
                targets[3] = bancoTarget;
                TapTarget ruteroTarget = TapTarget.forView(rootView.findViewById(R.id.topRutero), "Panel de Planificaci\u00f3n", "En esta secci\u00f3n podr\u00e1s revisar tus visitas planificadas para el d\u00eda corriente");
                ruteroTarget.dimColor(R.color.colorNegro);
                ruteroTarget.outerCircleColor(R.color.colorPrimaryDark);
                ruteroTarget.targetCircleColor(R.color.colorBlanco);
                ruteroTarget.titleTextColor(R.color.colorBlanco);
                ruteroTarget.descriptionTextColor(R.color.colorBlanco);
                ruteroTarget.tintTarget(false);
                ruteroTarget.icon(AppCompatResources.getDrawable(context, R.mipmap.ic_rutero_round));
                targets[4] = ruteroTarget;
                // The targets array fixes the order in which the steps are shown.
                tutorial.targets(targets);
                // TutorialSequenceListener receives the sequence events, and start shows the first
                // target.
                tutorial.listener(new TutorialSequenceListener());
                tutorial.start();
                return false;
            default:
                return false;
        }
    }

    /**
     * Creates a new Gestion record for a lunch check-in at the given point. hora_checkOut holds
     * the sin_definir placeholder until closeAlmuerzo overwrites it, and Monto_Desc and
     * Descripcion start empty.
     */
    public final void saveAlmuerzoCheckIn(ParseGeoPoint mUbicacion) {
        Log.d("RegistroActivityFragmen", "saveAlmuerzoIn() called with: mUbicacion = [" + mUbicacion + "]");
        Context context = RegistroActivityFragment.this.context;
        final ParseObject almuerzoIn = new ParseObject("Gestion");
        almuerzoIn.put("Usuario", user);
        almuerzoIn.put("Coord_Actividad", mUbicacion);
        almuerzoIn.put("checkIn_Fecha", AppUtils.getCurrentDate());
        almuerzoIn.put("checkIn_Date", new Date());
        almuerzoIn.put("hora_checkIn", AppUtils.getCurrentTime());
        almuerzoIn.put("Tipo", this.context.getString(R.string.lunch));
        // The asterisk prefix marks the record as still open; the close methods rewrite Gestion
        // without it.
        almuerzoIn.put("Gestion", "*" + context.getString(R.string.almuerzo));
        almuerzoIn.put("Monto_Desc", "");
        almuerzoIn.put("Descripcion", "");
        // Throws if the user has no Ciudad, before the record is pinned, so nothing is stored in
        // that case.
        almuerzoIn.put("Zona", Objects.requireNonNull(user.getString("Ciudad")));
        almuerzoIn.put("hora_checkOut", context.getString(R.string.sin_definir));
        // The record is only pinned locally here, with no server save; ParseSaveCallback with
        // selector 3 receives the pin result along with the location.
        almuerzoIn.pinInBackground(new ParseSaveCallback(this, 3, mUbicacion));
    }

    /**
     * Bank check-in: same open-record fields with the bank labels, pinned locally and reported to
     * SaveResultHandler with selector 2.
     */
    public final void saveBancoCheckIn(ParseGeoPoint mUbicacion) {
        Log.d("RegistroActivityFragmen", "saveBancoIn() called with: mUbicacion = [" + mUbicacion + "]");
        Context context = RegistroActivityFragment.this.context;
        final ParseObject bancoIn = new ParseObject("Gestion");
        bancoIn.put("Usuario", user);
        bancoIn.put("Coord_Actividad", mUbicacion);
        bancoIn.put("checkIn_Fecha", AppUtils.getCurrentDate());
        bancoIn.put("checkIn_Date", new Date());
        bancoIn.put("hora_checkIn", AppUtils.getCurrentTime());
        bancoIn.put("Tipo", this.context.getString(R.string.banco_));
        bancoIn.put("Gestion", "*" + context.getString(R.string.banco));
        bancoIn.put("Monto_Desc", "");
        bancoIn.put("Descripcion", "");
        bancoIn.put("Zona", Objects.requireNonNull(user.getString("Ciudad")));
        bancoIn.put("hora_checkOut", context.getString(R.string.sin_definir));
        bancoIn.pinInBackground(new SaveResultHandler(this, mUbicacion, 2));
    }

    /**
     * Office check-in: same open-record fields with the office labels, pinned locally and reported
     * to SaveResultCallback with selector 4.
     */
    public final void saveOficinaCheckIn(ParseGeoPoint mUbicacion) {
        Log.d("RegistroActivityFragmen", "saveOficinaIn() called with: mUbicacion = [" + mUbicacion + "]");
        Context context = RegistroActivityFragment.this.context;
        final ParseObject oficinaIn = new ParseObject("Gestion");
        oficinaIn.put("Usuario", user);
        oficinaIn.put("Coord_Actividad", mUbicacion);
        oficinaIn.put("checkIn_Fecha", AppUtils.getCurrentDate());
        oficinaIn.put("checkIn_Date", new Date());
        oficinaIn.put("hora_checkIn", AppUtils.getCurrentTime());
        oficinaIn.put("Tipo", this.context.getString(R.string.oficina));
        oficinaIn.put("Gestion", "*" + context.getString(R.string.Oficina));
        oficinaIn.put("Monto_Desc", "");
        oficinaIn.put("Descripcion", "");
        oficinaIn.put("Zona", Objects.requireNonNull(user.getString("Ciudad")));
        oficinaIn.put("hora_checkOut", context.getString(R.string.sin_definir));
        oficinaIn.pinInBackground(new SaveResultCallback(this, mUbicacion, 4));
    }

    /**
     * Writes two records with identical fields for a client visit check-in: a GestionPorCerrar
     * record kept only in the local datastore and a Gestion record saved to the server. The notas
     * argument becomes Descripcion in both.
     */
    public final void saveVisitaCheckIn(ParseGeoPoint mUbicacion, String notas, ParseObject cliente) {
        Log.d("RegistroActivityFragmen", "saveVisistaIn() called with: markerPoint = [" + mUbicacion + "], cliente = [" + notas + "], clienteCliente = [" + cliente + "]");
        Context context = RegistroActivityFragment.this.context;
        // Its checkIn_Fecha, sin_definir hora_checkOut and actividad_sin_definir Gestion are
        // exactly the values checkUnclosedActividad filters on, so it is found there until those
        // fields change.
        ParseObject visitaVacia = new ParseObject("GestionPorCerrar");
        visitaVacia.put("Usuario", user);
        visitaVacia.put("Coord_Actividad", mUbicacion);
        visitaVacia.put("checkIn_Fecha", AppUtils.getCurrentDate());
        visitaVacia.put("checkIn_Date", new Date());
        visitaVacia.put("hora_checkIn", AppUtils.getCurrentTime());
        visitaVacia.put("ClientePointer", cliente);
        // Throws if the client has no Nombre; the user must also have a Ciudad, or the Zona line
        // throws before either record is stored.
        visitaVacia.put("Cliente", Objects.requireNonNull(cliente.getString("Nombre")));
        visitaVacia.put("Tipo", this.context.getString(R.string.cliente));
        visitaVacia.put("Gestion", context.getString(R.string.actividad_sin_definir));
        visitaVacia.put("Monto_Desc", "");
        visitaVacia.put("Descripcion", notas);
        visitaVacia.put("Zona", Objects.requireNonNull(user.getString("Ciudad")));
        visitaVacia.put("hora_checkOut", context.getString(R.string.sin_definir));
        // VisitSaveCallback receives the pin result along with the client, location and notes.
        visitaVacia.pinInBackground(new VisitSaveCallback(this, cliente, mUbicacion, notas));
        Context context2 = RegistroActivityFragment.this.context;
        // Second copy in the Gestion class, built from the same values rather than shared, so the
        // two records can change independently afterwards.
        final ParseObject visitaVacia2 = new ParseObject("Gestion");
        visitaVacia2.put("Usuario", user);
        visitaVacia2.put("Coord_Actividad", mUbicacion);
        visitaVacia2.put("checkIn_Fecha", AppUtils.getCurrentDate());
        visitaVacia2.put("checkIn_Date", new Date());
        visitaVacia2.put("hora_checkIn", AppUtils.getCurrentTime());
        visitaVacia2.put("ClientePointer", cliente);
        visitaVacia2.put("Cliente", Objects.requireNonNull(cliente.getString("Nombre")));
        visitaVacia2.put("Tipo", this.context.getString(R.string.cliente));
        visitaVacia2.put("Gestion", context2.getString(R.string.actividad_sin_definir));
        visitaVacia2.put("Monto_Desc", "");
        visitaVacia2.put("Descripcion", notas);
        visitaVacia2.put("Zona", Objects.requireNonNull(user.getString("Ciudad")));
        visitaVacia2.put("hora_checkOut", context2.getString(R.string.sin_definir));
        // saveInBackground tries the server immediately, and ParseSaveCallback with selector 2 is
        // given both the saved Gestion and the local GestionPorCerrar record.
        visitaVacia2.saveInBackground(new ParseSaveCallback(visitaVacia2, 2, visitaVacia));
    }

    /**
     * Rebuilds the planning adapter over the current visitasPanelList and secondaryList and marks
     * every row changed; it does nothing once context is null, so a late callback with no attached
     * view is ignored.
     */
    public final void refreshVisitasList() {
        if (context != null) {
            visitasAdapter = new ClientesAdapter(visitasPanelList, context, secondaryList);
            visitasRecycler2.setAdapter(visitasAdapter);
            visitasAdapter.notifyItemRangeChanged(0, visitasPanelList.size());
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Both flags are set to false before their observers are attached; LiveData hands its
        // current value to an observer when it becomes active, so each observer first sees false.
        FlagViewModel flagViewModel = new ViewModelProvider(requireActivity()).get(FlagViewModel.class);
        Boolean mFlag = false;
        flagViewModel.clientesSinPlan.setValue(mFlag);
        flagViewModel.clientesSinPlan.observe(getViewLifecycleOwner(), new SaveResultCallback(this, view, 1));
        flagViewModel.fechasSinPlan.setValue(mFlag);
        flagViewModel.fechasSinPlan.observe(getViewLifecycleOwner(), new SaveResultHandler(this, view, 0));
        estadoViewModel = new ViewModelProvider(requireActivity()).get(GestionViewModel.class);
        // loadRutero supplies the planned visits for VisitResultObserver with selector 1.
        estadoViewModel.loadRutero().observe(getViewLifecycleOwner(), new VisitResultObserver(this, 1));
        VisitaViewModel registroViewModel = new ViewModelProvider(requireActivity()).get(VisitaViewModel.class);
        // Stored in the field before the queries below, which all read this.registroViewModel.
        this.registroViewModel = registroViewModel;
        ParseUser currentUser = ParseUser.getCurrentUser();
        ParseQuery estadoQuery = ParseQuery.getQuery("Estado");
        estadoQuery.fromLocalDatastore();
        estadoQuery.whereEqualTo("User", currentUser);
        // The user's Estado record is read from the local datastore and passed to
        // registroViewModel through QueryResultHandler with selector 1; MultiCallback2 with
        // selector 4 then reacts to the activo value.
        estadoQuery.getFirstInBackground(new QueryResultHandler(1, registroViewModel));
        registroViewModel.activo.observe(getViewLifecycleOwner(), new MultiCallback2(4, this));
        VisitaViewModel visitaViewModel = this.registroViewModel;
        ParseUser visitaUser = ParseUser.getCurrentUser();
        ParseQuery estadoVisitaQuery = ParseQuery.getQuery("EstadoVisita");
        estadoVisitaQuery.whereEqualTo("User", visitaUser);
        estadoVisitaQuery.fromLocalDatastore();
        // Each of the following blocks uses the same pattern: read the user's first local record
        // of one state class, let a callback put it into a LiveData of registroViewModel, and
        // observe that LiveData for the matching button layout.
        estadoVisitaQuery.getFirstInBackground(new VisitaAbiertaCallback(visitaViewModel));
        visitaViewModel.visitaAbierta.observe(getViewLifecycleOwner(), new RegistroLocationHandler(this));
        VisitaViewModel almuerzoViewModel = this.registroViewModel;
        ParseUser almuerzoUser = ParseUser.getCurrentUser();
        ParseQuery almuerzoQuery = ParseQuery.getQuery("Almuerzo");
        almuerzoQuery.fromLocalDatastore();
        almuerzoQuery.whereEqualTo("User", almuerzoUser);
        // Almuerzo state, stored through ParseResultCallback with selector 2 and observed as
        // almuerzoAbierto.
        almuerzoQuery.getFirstInBackground(new ParseResultCallback(2, almuerzoViewModel));
        almuerzoViewModel.almuerzoAbierto.observe(getViewLifecycleOwner(), new RegistroCallback(this));
        VisitaViewModel bancoViewModel = this.registroViewModel;
        ParseUser bancoUser = ParseUser.getCurrentUser();
        ParseQuery bancoQuery = ParseQuery.getQuery("Banco");
        bancoQuery.fromLocalDatastore();
        bancoQuery.whereEqualTo("User", bancoUser);
        // Banco state, stored through QueryResultCallback2 with selector 3 and observed as
        // bancoAbierto.
        bancoQuery.getFirstInBackground(new QueryResultCallback2(3, bancoViewModel));
        bancoViewModel.bancoAbierto.observe(getViewLifecycleOwner(), new BancoStateObserver(this));
        VisitaViewModel oficinaViewModel = this.registroViewModel;
        ParseUser oficinaUser = ParseUser.getCurrentUser();
        ParseQuery oficinaQuery = ParseQuery.getQuery("Oficina");
        oficinaQuery.fromLocalDatastore();
        oficinaQuery.whereEqualTo("User", oficinaUser);
        // Oficina state, stored through VisitCloseCallback with selector 1 and observed as
        // oficinaAbierta by VisitResultObserver with selector 2.
        oficinaQuery.getFirstInBackground(new VisitCloseCallback(1, oficinaViewModel));
        oficinaViewModel.oficinaAbierta.observe(getViewLifecycleOwner(), new VisitResultObserver(this, 2));
    }

    @Override
    public final void onClientSelected(ParseObject cliente) {
        // elapsedRealtime is monotonic, so the gap does not depend on the wall clock: with an
        // accepted tap at 1000 ms, a tap at 1300 ms is dropped and one at 1600 ms is accepted, and
        // dropped taps do not move mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The client panel is collapsed so the confirmation dialog is not hidden behind it.
        clientesPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        AlertDialog.Builder builderBanner = new AlertDialog.Builder(context);
        builderBanner.setTitle(context.getString(R.string.seleccion_cliente));
        builderBanner.setIcon(R.mipmap.ic_cliente_round);
        StringBuilder stringBuilder = new StringBuilder();
        CallbackUtils.appendResource(context, R.string.desea_registrar_visita, stringBuilder, " ");
        // The message is the desea_registrar_visita text, a space, the client's Nombre and a
        // question mark.
        builderBanner.setMessage(stringBuilder.append(cliente.getString("Nombre")).append(context.getString(R.string.question_mark)).toString());
        // Yes goes to VisitDialogClickListener with selector 1 and this client; No goes to
        // DismissDialogListener with selector 2.
        builderBanner.setPositiveButton(context.getString(R.string.si), new VisitDialogClickListener(this, cliente, 1));
        builderBanner.setNeutralButton(context.getString(R.string.no), new DismissDialogListener(2));
        builderBanner.create();
        // Dismisses a dialog left open from an earlier tap so only one confirmation is on screen,
        // and alertDialog then tracks the new one.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = builderBanner.show();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Forwards the low-memory signal to the map fragment as well.
        mapFragment.onLowMemory();
        Log.d("RegistroActivityFragmen", "onLowMemory() called");
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        Log.d("RegistroActivityFragmen", "onMapReady() called with: googleMap = [" + map + "]");
        googleMap = map;
        // Needs any one of fine, coarse or background location; without all of them the map stays
        // on its default view, with no location layer and no info-window handler.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            if (currentLocation != null) {
                LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // Centres at zoom 15 only when a fix already exists; later fixes are applied by
                // locationCallback.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
            }
            // A new Handler bound to this thread's looper, kept in the field so onDestroyView can
            // clear the posted FragmentTaskRunnable with selector 0.
            handler = new Handler();
            handler.post(new FragmentTaskRunnable(this, 0));
            // RegistroCallback, built with this fragment, handles taps on marker info windows.
            RegistroCallback mapListener = new RegistroCallback(this);
            // Register the listener on the map's delegate
            googleMap.setOnInfoWindowClickListener(mapListener);
        }
    }

    public RegistroActivityFragment() {
        // The callback is created here so the final field is set before any location request can
        // use it.
        locationCallback = new LocationCallback() {
            @Override
            public final void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                    // Fixes are used only while the map exists; before onMapReady, and after
                    // onDestroyView clears the map, currentLocation is not updated either.
                    if (location != null && googleMap != null) {
                        currentLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // The camera follows only in two cases: if zoom sits at the map's minimum
                        // or maximum it is reset to 15 around the fix, and if zoom is exactly 15
                        // it recentres at that zoom; at any other zoom, such as 17, the camera
                        // stays where the user left it.
                        if (googleMap.getCameraPosition().zoom == googleMap.getMaxZoomLevel() || googleMap.getCameraPosition().zoom == googleMap.getMinZoomLevel()) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                        } else if(googleMap.getCameraPosition().zoom == 15.0f){
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getCameraPosition().zoom));
                        }
                    }
                }
            }
        };
    }

    /**
     * Restores the idle layout: the button bar and all four frames are shown, every entry button
     * and the client-list button are visible, every exit button and every progress bar is hidden.
     * It is the layout opposite to the modo Out methods.
     */
    public final void resetBotonesVisible() {
        Log.d("RegistroActivityFragmen", "botonesVisiblesInicialTodos() called");
        botonesLayout.setVisibility(View.VISIBLE);
        visitaClienteFrame.setVisibility(View.VISIBLE);
        bancoFrame.setVisibility(View.VISIBLE);
        oficinaFrame.setVisibility(View.VISIBLE);
        almuerzoFrame.setVisibility(View.VISIBLE);
        visitaBancoFab.setVisibility(View.VISIBLE);
        visitaBancoOutFab.setVisibility(View.GONE);
        visitaAlmuerzoFab.setVisibility(View.VISIBLE);
        visitaAlmuerzoOutFab.setVisibility(View.GONE);
        visitaOficinaFab.setVisibility(View.VISIBLE);
        visitaOficinaOutFab.setVisibility(View.GONE);
        visitaClienteFab.setVisibility(View.VISIBLE);
        visitaClienteOutFab.setVisibility(View.GONE);
        progressAlmuerzo.setVisibility(View.GONE);
        progressCliente.setVisibility(View.GONE);
        progressOficina.setVisibility(View.GONE);
        progressBanco.setVisibility(View.GONE);
        progressClienteLista.setVisibility(View.GONE);
        visitaClienteListaFrame.setVisibility(View.VISIBLE);
        visitaClienteListaFab.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the camera and notes buttons together; a null argument throws when unboxed.
     */
    public final void setCamaraButtonsVisible(Boolean mVisisble) {
        Log.d("RegistroActivityFragmen", "butonCamaraVisibility() called with: isVisible = [" + mVisisble + "]");
        camaraButton.setVisibility(mVisisble ? View.VISIBLE : View.GONE);
        notasButton.setVisibility(mVisisble ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the user's first local EstadoVisita record and hands it with the new flag to
     * VisitaStateCallback; nothing here writes the flag itself.
     */
    public final void updateEstadoVisita(boolean b) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisista() called with: b = [" + b + "]");
        ParseQuery query = ParseQuery.getQuery("EstadoVisita");
        query.whereEqualTo("User", user);
        query.fromLocalDatastore();
        query.getFirstInBackground(new VisitaStateCallback(b));
    }

    /**
     * Same lookup for the Almuerzo state record, passing the flag to VisitaLunchStateCallback.
     */
    public final void updateEstadoAlmuerzo(boolean b) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaAlmuerzo() called with: b = [" + b + "]");
        ParseQuery query = ParseQuery.getQuery("Almuerzo");
        query.fromLocalDatastore();
        query.whereEqualTo("User", user);
        query.getFirstInBackground(new VisitaLunchStateCallback(b));
    }

    /**
     * Same lookup for the Banco state record, passing the flag to VisitStateGetCallback.
     */
    public final void updateEstadoBanco(boolean b) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaBanco() called with: b = [" + b + "]");
        ParseQuery query = ParseQuery.getQuery("Banco");
        query.fromLocalDatastore();
        query.whereEqualTo("User", user);
        query.getFirstInBackground(new VisitStateGetCallback(b));
    }

    /**
     * Same lookup for the Oficina state record, passing the flag to VisitaOfficeStateCallback.
     */
    public final void updateEstadoOficina(boolean b) {
        Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaOficina() called with: b = [" + b + "]");
        ParseQuery query = ParseQuery.getQuery("Oficina");
        query.fromLocalDatastore();
        query.whereEqualTo("User", user);
        query.getFirstInBackground(new VisitaOfficeStateCallback(b));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Log.d("RegistroActivityFragmen", "onAttach() called with: context = [" + context + "]");
        // registerForActivityResult must run before the fragment is created, and onAttach is early
        // enough; each launcher is bound to its callback here and used later without registering
        // again.
        ActivityResultContracts.StartActivityForResult cameraContract = new ActivityResultContracts.StartActivityForResult();
        cameraLauncher = registerForActivityResult(cameraContract, new RegistroActivityCallback(this, context));
        ActivityResultContracts.StartActivityForResult formularioContract = new ActivityResultContracts.StartActivityForResult();
        // Results from FormularioVisita, launched by openVisitaForm, reach VisitResultObserver
        // with selector 0.
        formularioLauncher = registerForActivityResult(formularioContract, new VisitResultObserver(this, 0));

        // GetMultipleContents returns a list of content Uris picked by the user, delivered to
        // PasswordResetCallback built with this fragment and context.
        ActivityResultContracts.GetMultipleContents galleryContract = new ActivityResultContracts.GetMultipleContents();
        pickerLauncher = registerForActivityResult(galleryContract, new PasswordResetCallback(this, context));
    }

    public final void checkInitialState() {
        Log.d("RegistroActivityFragmen", "checkSiEsInicial() called");
        // Only when none of visit, office, lunch or bank is active is RegistroRunnable with
        // selector 2 posted on a new handler, replacing the one in the field.
        if(!visitaActiva && !oficinaActivo && !almuerzoActivo && !bancoActivo){
            handler = new Handler();
            handler.post(new RegistroRunnable(2, this));
            Log.i("RegistroActivityFragmen", "estadoinicial");
        }
    }

    public final void requestLocationPermissions() {
        // From Android Q on, background location is a separate permission and is requested
        // together with fine and coarse; earlier versions ask only for fine and coarse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RegistroActivityFragment.this.requestPermissions(
                new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                new MiPerfilCallbacks() {
                    @Override
                    public final void onGranted() {
                        // Once granted, the last known fix is read and periodic updates start, the
                        // same steps onCreateView takes when permission is already held.
                        fetchLastLocation();
                        startLocationUpdates();
                    }
                    @Override
                    public final void onDenied() {
                        // A refusal that can still be asked again shows the explanation; a
                        // permanent refusal shows the settings alert instead.
                        showPermissionExplanation(context);
                    }
                    @Override
                    public final void onPermanentlyDenied() {
                        showLocationAlert(RegistroActivityFragment.this);
                    }
                });
        }else{
            RegistroActivityFragment.this.requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    new MiPerfilCallbacks() {
                        @Override
                        public final void onGranted() {
                            fetchLastLocation();
                            startLocationUpdates();
                        }
                        @Override
                        public final void onDenied() {
                            showPermissionExplanation(context);
                        }
                        @Override
                        public final void onPermanentlyDenied() {
                            showLocationAlert(RegistroActivityFragment.this);
                        }
                    });
        }
    }

    /**
     * Confirmation before closing lunch: cancel goes to DialogDismissListener with selector 2, and
     * confirm passes the record to DialogActionListener with selector 3.
     */
    public final void showCloseAlmuerzoDialog(ParseObject almuerzoPorCheackout) {
        Log.d("RegistroActivityFragmen", "mostrarDialogoCerrarAlmuerzo() called with: almuerzoPorCheackout = [" + almuerzoPorCheackout + "]");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.cerrarAlmuerzo));
        builder.setIcon(R.drawable.marker_almuerzo_visitado);
        builder.setNegativeButton(context.getString(R.string.cancelar), new DialogDismissListener(2));
        builder.setPositiveButton(context.getString(R.string.si_cerrar), new DialogActionListener(this, 3, almuerzoPorCheackout));
        builder.create().show();
    }

    /**
     * Bank version of the close confirmation, with DismissListener on cancel and
     * VisitDialogClickListener with selector 0 on confirm.
     */
    public final void showCloseBancoDialog(ParseObject bancoPorCheackout) {
        Log.d("RegistroActivityFragmen", "mostrarDialogoCerrarBanco() called with: bancoPorCheackout = [" + bancoPorCheackout + "]");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.cerrarBanco));
        builder.setIcon(R.drawable.marker_banco_visitado);
        builder.setNegativeButton(context.getString(R.string.cancelar), new DismissListener(2));
        builder.setPositiveButton(context.getString(R.string.si_cerrar), new VisitDialogClickListener(this, bancoPorCheackout, 0));
        builder.create().show();
    }

    /**
     * Office version of the close confirmation, with CancelDialogListener on cancel and
     * DialogChoiceListener with selector 2 on confirm.
     */
    public final void showCloseOficinaDialog(ParseObject oficinaPorCheackout) {
        Log.d("RegistroActivityFragmen", "mostrarDialogoCerrarOficina() called with: oficinaPorCheackout = [" + oficinaPorCheackout + "]");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.cerrarOficina));
        builder.setIcon(R.drawable.marker_oficina_visitada);
        builder.setNegativeButton(context.getString(R.string.cancelar), new CancelDialogListener(1));
        builder.setPositiveButton(context.getString(R.string.si_cerrar), new DialogChoiceListener(this, 2, oficinaPorCheackout));
        builder.create().show();
    }

    /**
     * Toggles the full-screen progress circle; a null argument throws when unboxed.
     */
    public final void setProgressVisible(Boolean isVisible) {
        Log.d("RegistroActivityFragmen", "progressVisible() called with: isVisisble = [" + isVisible + "]");
        progressCircle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // Swaps the resting animation for the content frame
    public final void showContenido(Boolean isVisible) {
        restingAnimation.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        contenidoFrame.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Writes only a single false flag into the bundle; no other state is kept here across
        // recreation.
        bundle.putBoolean("PowerSellApp", false);
    }

    /**
     * Finds this user's clientes whose Ubicacion lies within 0.1 km, the same 100 m radius
     * openVisitaForm uses, and passes them to NearClientesCallback with the map, context and
     * point.
     */
    public final void searchNearbyClientes(ParseGeoPoint mUbicacion, GoogleMap map, Context context) {
        Log.d("RegistroActivityFragmen", "searchNearCliente() called with: mUbicacion = [" + mUbicacion + "], map = [" + map + "], context = [" + context + "]");
        ParseQuery query = ParseQuery.getQuery("Clientes");
        query.whereEqualTo("Usuario", user);
        query.whereWithinKilometers("Ubicacion", mUbicacion, 0.1d);
        query.findInBackground(new NearClientesCallback(this, map, context, mUbicacion, 0));
    }

    /**
     * Replaces the client buttons with their progress bars while a client search runs;
     * resetBotonesVisible or a modo method brings the buttons back.
     */
    public final void showClienteProgress() {
        Log.d("RegistroActivityFragmen", "setProgresVisibleCliente() called");
        progressCliente.setVisibility(View.VISIBLE);
        progressClienteLista.setVisibility(View.VISIBLE);
        visitaClienteFab.setVisibility(View.GONE);
        visitaClienteListaFab.setVisibility(View.GONE);
        visitaClienteOutFab.setVisibility(View.GONE);
    }

    /**
     * Shows a storage permission dialog whose only button is handled by
     * PermissionDialogClickListener with selector 3.
     */
    public final void showStoragePermissionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.permisiTitle));
        builder.setMessage(context.getString(R.string.permission_write_storage));
        builder.setNegativeButton(context.getString(R.string.please_grant_permissions), new PermissionDialogClickListener(3, this));
        builder.create().show();
    }

    public final void startLocationUpdates() {
        // Only fine or coarse is checked here, while fetchLastLocation also accepts background
        // alone.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are delivered on the main looper, so locationCallback can move the map
            // camera directly.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Looks for a local GestionPorCerrar record checked in today that still holds both
     * placeholders, which is exactly how saveVisitaCheckIn writes it, and lets ParseResultCallback
     * with selector 0 report the outcome to getFirstCallback.
     */
    public final void checkUnclosedActividad(BooleanCallback getFirstCallback) {
        ParseQuery query = ParseQuery.getQuery("GestionPorCerrar");
        query.include("ClientePointer");
        query.whereEqualTo("checkIn_Fecha", AppUtils.getCurrentDate());
        query.whereEqualTo("hora_checkOut", context.getString(R.string.sin_definir));
        query.whereEqualTo("Gestion", context.getString(R.string.actividad_sin_definir));
        query.fromLocalDatastore();
        query.getFirstInBackground(new ParseResultCallback(0, getFirstCallback));
    }

    /**
     * Single-method callback used by checkUnclosedActividad to report a yes or no answer.
     */
    public interface BooleanCallback {
        void onResult(boolean resultBool);
    }
}
