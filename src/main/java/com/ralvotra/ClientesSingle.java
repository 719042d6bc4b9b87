/*
 * Shows one client's detail screen with name, address, phone, contact, last visit, a map marker
 * and photo lists for saved and new pictures. onCreate reads the client ParseObject from the
 * launching intent, wires the buttons to indexed listener classes, registers activity-result
 * launchers and starts a background query for the client's saved photos, which reaches the screen
 * through the view model's fotos LiveData. setLoading and setFotoMode switch between the map view
 * and the photo view. checkPendingVisits reads the local datastore synchronously for today's open
 * visits and shows one of two closing dialogs. Location permission requests and their results go
 * through PermissionHelper.
 */
package com.ralvotra;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener3;
import app.callbacks.ButtonClickListener;
import app.callbacks.ClienteFotosClickListener;
import app.callbacks.DialogChoiceListener;
import app.callbacks.DialogClickListener2;
import app.callbacks.DialogClickListener3;
import app.callbacks.FragmentCallback;
import app.callbacks.ListFindHandler;
import app.callbacks.MultiCallback;
import app.callbacks.MultiCallback2;
import app.callbacks.PermissionDialogClickListener;
import app.callbacks.ResultCallback;
import app.callbacks.CallbackUtils;
import app.callbacks.ViewClickHandler;
import app.callbacks.ViewClickListener;

import app.planning.ClienteListViewModel;
import app.planning.FirmaViewModel;

import adapters.PhotoAdapter;
import adapters.UploadAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.MarkerOptions;

import permissions.PermissionHelper;

import base.SingleScreenController;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import compat.PermissionCompat;

import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.gms.maps.CameraUpdateFactory;


import models.SavedFoto;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ClientesSingle extends SingleScreenController implements OnMapReadyCallback,
        PhotoAdapter.PhotoActionListener, UploadAdapter.UploadListener {
    public static final int initialIndex = 0;
    public PermissionHelper permissionHelper;
    public TextView nombreText, direccionText, telefonoText, contactoText;
    public ProgressBar loadingBar;
    public FloatingActionButton callButton, fabButton, cameraToggleButton;
    public Button pickPhotoButton, savePhotosButton;
    public Uri photoUri;
    public PhotoAdapter fotografiasAdapter;
    public UploadAdapter fotosAdapter;
    public FirmaViewModel photoViewModel;
    /**
     * Registered in onCreate because the Activity Result API requires launchers to be registered
     * before the activity reaches STARTED.
     */
    public ActivityResultLauncher formularioLauncher, galleryLauncher, cameraLauncher;
    public RecyclerView fotografiasList, fotosList;
    public ClienteListViewModel visitViewModel;
    public LinearLayout mapLayout, fotoLayout, uploadPanel;
    /**
     * Taken from the "cliente" intent extra; the map marker, header texts and the photo query all
     * read it.
     */
    public ParseObject clienteObject;
    public List<SavedFoto>
            clientesList = new ArrayList<>();
    public final ArrayList fotosSeleccionadas = new ArrayList<>();

    /**
     * The call button and the progress bar are always in opposite states, so the button cannot be
     * tapped while loading.
     */
    public void setLoading (Boolean isLoading) {
        callButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the map, call button and fab, hides the photo layout and sets the toggle icon to
     * the camera; false reverses all five, showing the photo layout and the map icon.
     */
    public void setFotoMode (Boolean isLoading) {
        mapLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        cameraToggleButton.setImageResource((isLoading ? R.drawable.ic_menu_camera : R.drawable.ic_map));
        fotoLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        callButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        fabButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Requests permission only when both fine and coarse location are denied; either grant is
        // enough to enable the location layer.
        if (PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                PermissionCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            permissionHelper.requestLocationPermission(this);
        else {
            // The client's "Ubicacion" geopoint decides whether a marker is placed.
            map.setMyLocationEnabled(true);ParseGeoPoint point = clienteObject.getParseGeoPoint("Ubicacion");
            // A client without a location gets no marker and the camera is not moved.
            if (point != null) {
                LatLng ubicacion = new LatLng(point.getLatitude(), point.getLongitude());
                // The marker shows the client's name as title and address as snippet, cannot be
                // dragged, and uses the marker_clie drawable.
                MarkerOptions opts = new MarkerOptions();
                opts.snippet(clienteObject.getString("Direccion"));
                opts.position(ubicacion);
                opts.draggable(false);
                opts.title(clienteObject.getString("Nombre"));
                opts.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie));
                map.addMarker(opts);
                // Centres the camera directly on the client at zoom level 15, without animation.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(ubicacion, 15.0F));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes_single);
        permissionHelper = new PermissionHelper();
        nombreText = (TextView) findViewById(R.id.tvNombreClienteS);
        mapLayout = (LinearLayout) findViewById(R.id.llMap);
        direccionText = (TextView) findViewById(R.id.tvDireccionClienteS);
        telefonoText = (TextView) findViewById(R.id.tvTelefonoS);
        contactoText = (TextView) findViewById(R.id.tvContactoS);
        callButton = (FloatingActionButton) findViewById(R.id.call);
        pickPhotoButton = (Button) findViewById(R.id.pic);
        savePhotosButton = (Button) findViewById(R.id.btnSaveFotografias);
        fotografiasList = (RecyclerView) findViewById(R.id.rvFotografias);
        fotosList = (RecyclerView) findViewById(R.id.rvFotos);
        // Two layout managers, because a manager can serve only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        fotografiasList.setLayoutManager(layoutManager);
        fotosList.setLayoutManager(layoutManager2);
        // With nested scrolling off, the horizontal photo list does not pass scroll events to an
        // enclosing scrolling parent.
        fotografiasList.setNestedScrollingEnabled(false);
        loadingBar = (ProgressBar) findViewById(R.id.progressCircleSingle);
        TextView tUltimaVisita = (TextView) findViewById(R.id.tvUltimaVisitaS);
        visitViewModel = new ViewModelProvider(this).get(ClienteListViewModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            // ParseObject is Parcelable, so the whole client object travels in the intent.
            clienteObject = intent.getParcelableExtra("cliente");
            if (clienteObject != null) {
                nombreText.setText(clienteObject.getString("Nombre"));
                direccionText.setText(clienteObject.getString("Direccion"));
                telefonoText.setText(clienteObject.getString("Telefono"));
                contactoText.setText(clienteObject.getString("Contacto"));
                tUltimaVisita.setText(clienteObject.getString("Ultima_Visita"));

                Log.i("ClienteO", clienteObject.getObjectId());
                // The save button gets its listener only when a client was received.
                savePhotosButton.setOnClickListener(new ClienteFotosClickListener(this, 0));
            }
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gmapS);
        // onMapReady is called later, once the map is loaded; without the fragment in the layout
        // no marker is drawn.
        if (mapFragment != null) mapFragment.getMapAsync(this);
        ((Button) findViewById(R.id.btnAddPics)).setOnClickListener(new ViewClickHandler(1, this));
        fabButton = (FloatingActionButton) findViewById(R.id.fab);
        fabButton.setOnClickListener(new ButtonClickListener(0, this));
        fotoLayout = (LinearLayout) findViewById(R.id.llFoto);
        uploadPanel = (LinearLayout) findViewById(R.id.llUpload);
        ((FloatingActionButton) findViewById(R.id.del)).setOnClickListener(new ActionClickListener3(0, this));
        callButton.setOnClickListener(new ViewClickListener(1, this));
        cameraToggleButton = (FloatingActionButton) findViewById(R.id.cam);
        cameraToggleButton.setOnClickListener(new ClienteFotosClickListener(this, 1));
        ActivityResultContracts.StartActivityForResult formularioContract = new ActivityResultContracts.StartActivityForResult();
        // Results from the form screen are delivered to FragmentCallback with this activity.
        formularioLauncher = registerForActivityResult(formularioContract, new FragmentCallback(0, this));
        // View Models ----------------------------------------------------------------------------
        FirmaViewModel fotoViewModel = new ViewModelProvider(this).get(FirmaViewModel.class);
        photoViewModel = fotoViewModel;
        // The value is set before observing, so MultiCallback2 receives TRUE as soon as the
        // activity starts.
        photoViewModel.setBotonActivado(Boolean.TRUE);
        fotoViewModel.botonActivado.observe(this, new MultiCallback2(0, this));
        // ----------------------------------------------------------------------------------------
        ClienteListViewModel nVModel = visitViewModel;
        ParseObject cliente = clienteObject;
        // The client id drives the photo query; this line dereferences clienteObject without the
        // null check used above.
        String cliId = cliente.getObjectId();
        // fotos guardadas del cliente
        nVModel.fotos = new MutableLiveData<>();
        Log.i("ClienteId3", cliId);
        ParseQuery<ParseObject> fotosQuery = ParseQuery.getQuery("ClientesFotos");
        // A pointer built from the id alone matches "clientePointer" without fetching the client
        // again.
        fotosQuery.whereEqualTo("clientePointer", ParseObject.createWithoutData("Clientes", cliId));
        fotosQuery.findInBackground(new ListFindHandler(3, nVModel));
        // Each emission builds a new PhotoAdapter over the received list and replaces the adapter
        // of the saved-photos list.
        nVModel.fotos.observe(this, fotos -> {
            fotografiasAdapter = new PhotoAdapter(this, fotos, this, Boolean.FALSE);
            fotosList.setAdapter(fotografiasAdapter);
        });
        ActivityResultContracts.StartActivityForResult takePictureContract = new ActivityResultContracts.StartActivityForResult();
        // Camera results go to MultiCallback and multi-select gallery results to ResultCallback,
        // both with index 1 and this activity.
        cameraLauncher = registerForActivityResult(takePictureContract, new MultiCallback(1, this));
        ActivityResultContracts.GetMultipleContents getContentContract = new ActivityResultContracts.GetMultipleContents();
        galleryLauncher = registerForActivityResult(getContentContract, new ResultCallback(1, this));
    }

    //----------------------------------------------------------------------------------------------
    // ALERTS AND DIALOGS
    //----------------------------------------------------------------------------------------------
    public void showStoragePermissionDialog() {
        // The dialog has only a negative button, whose listener receives this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permisiTitle));
        builder.setMessage(getString(R.string.permission_write_storage));
        builder.setNegativeButton(getString(R.string.please_grant_permissions), new PermissionDialogClickListener(0, this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Not cancellable, so the user must tap the single button, labelled with the cerrar_visita
     * text followed by the visit's "Cliente" value.
     */
    public void showCompleteVisitDialog(Context context, String title, String msg, final ParseObject gestion) {
        StringBuilder buttonText = new StringBuilder();
        CallbackUtils.appendResource(context, R.string.cerrar_visita, buttonText, " ");
        new AlertDialog.Builder(context)
                .setTitle(title).setMessage(msg).setIcon(R.mipmap.ic_warning) .setCancelable(false)
                .setNegativeButton(buttonText.append(gestion.getString("Cliente")).toString(),
                        new DialogClickListener3(this, 0, gestion))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionHelper after the platform's default handling.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Same layout as the complete-visit dialog, but the title also carries the client name and the
     * button goes to DialogClickListener2.
     */
    public void showPendingVisitDialog(Context context, String title, String msg, final ParseObject gestion) {
        StringBuilder buttonText = new StringBuilder();
        CallbackUtils.appendResource(context, R.string.cerrar_visita, buttonText, " ");
        new AlertDialog.Builder(context)
                .setTitle(title + ": " + gestion.getString("Cliente"))                        .setMessage(msg).setIcon(R.mipmap.ic_warning) .setCancelable(false)
                .setNegativeButton(buttonText.append(gestion.getString("Cliente")).toString(),
                        new DialogClickListener2(this, 0, gestion))
                .show();
    }

    // Dialogo para tomar una foto o elegirla de la galería
    public void showPhotoOptions() {
        // Switches from the saved photos to the new-photo list before offering the options.
        fotosList.setVisibility(View.GONE);
        fotografiasList.setVisibility(View.VISIBLE);
        // The listener receives the options array; the order is take photo, gallery, cancel.
        final CharSequence[] options =
                {getString(R.string.tomar_foto),getString(R.string.elegir_galeria),
                        getString(R.string.cancelar)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.anadir_foto));
        builder.setItems(options, new DialogChoiceListener(this, 0, options));
        builder.show();
    }

    /**
     * Runs find() synchronously on the calling thread against the local datastore. A visit counts
     * as pending when its check-in date is today and both the check-out time and the activity
     * still hold the "undefined" strings. Only the first match is shown: setMode true opens the
     * complete-visit dialog, false the pending-visit dialog. Returns whether any match exists, or
     * false on a ParseException.
     */
    public boolean checkPendingVisits(boolean setMode) {
        boolean visitPendiente;
        ParseQuery<ParseObject> gestionesPendientesQuery = ParseQuery.getQuery("GestionPorCerrar");
        // Includes the pointed client with each result, so dialog listeners can read it without
        // another fetch.
        gestionesPendientesQuery.include("ClientePointer");
        gestionesPendientesQuery.whereEqualTo("checkIn_Fecha", AppUtils.getCurrentDate());
        gestionesPendientesQuery.whereEqualTo("hora_checkOut", getString(R.string.sin_definir));
        gestionesPendientesQuery.whereEqualTo("Gestion", getString(R.string.actividad_sin_definir));
        gestionesPendientesQuery.fromLocalDatastore();
        try {
            List<ParseObject> gestionesPendientes = gestionesPendientesQuery.find();
            visitPendiente = (gestionesPendientes != null && !gestionesPendientes.isEmpty());
            if (visitPendiente) {
                if (setMode) showCompleteVisitDialog(this, getString(R.string.debe_completar),
                        getString(R.string.debe_completar_msg), gestionesPendientes.get(0));
                else  showPendingVisitDialog(this, getString(R.string.visita_pendiente),
                        getString(R.string.visita_pendiente_msg), gestionesPendientes.get(0));
            }
        } catch (ParseException e) {
            e.printStackTrace();visitPendiente = false;
        }
        return visitPendiente;
    }

    @Override
    public void onPhotoRemoved() {
        // Once the last new photo is removed from the upload adapter, the screen returns to map
        // mode.
        if (fotosAdapter.getItemCount() == 0) setFotoMode(Boolean.TRUE);
    }
}
