/*
 * Lets a user register a new client using three parts: a form of upper-cased text fields, a map
 * that follows the device's live position, and a horizontal strip of photos taken with the camera
 * or picked from the gallery. Positions flow from the fused provider into locationCallback. Once
 * onMapReady has set map, that callback stores the latest fix in the location field, queues a
 * Locations row for the current user and keeps one marker on the map. Photos collect in the shared
 * photos list that the upload adapter shows, and the view model's botonActivado flag dims or
 * restores the register button. Clicks, dialogs and activity results go to numbered callback
 * objects built with this fragment. saveCliente2 pins a Clientes object locally, and
 * setProgressVisible2 shows or hides the progress bar.
 */
package com.ralvotra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.FragmentHost;

import app.callbacks.ActionClickListener;
import app.callbacks.DialogActionListener3;
import app.callbacks.DialogChoiceListener;
import app.callbacks.FragmentCallback;
import app.callbacks.LocationPermissionCallback;
import app.callbacks.ResultCallback;
import app.callbacks.SignUpSaveCallback;
import app.callbacks.ViewClickHandler;
import app.callbacks.ViewClickListener;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Granularity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import adapters.UploadAdapter;

import models.FotoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.planning.FirmaViewModel;

/**
 * Implements OnMapReadyCallback so getMapAsync can hand over the map, and
 * UploadAdapter.UploadListener so the adapter can report removals through onPhotoRemoved.
 */
public class RegistroClientesFragment extends FragmentHost implements OnMapReadyCallback, UploadAdapter.UploadListener {
    /**
     * Compared against the adapter's item count in onPhotoRemoved.
     */
    public static final int ZERO = 0;
    private static final String TAG = "RegistroClientesFragmen";
    public Context context;
    public FusedLocationProviderClient fusedLocationClient; // punto de entrada principal para interactuar con el proveedor de ubicación
    public LocationRequest locationRequest; //almacena parámetros para solicitudes

    public ProgressBar progressBar;
    public CardView locationDisclosureCard;
    public EditText nameEditText;
    public EditText addressEditText;
    public EditText phoneEditText;
    public EditText contactEditText;
    public FirmaViewModel viewModel;
    public Handler handler;
    public View rootView;
    public SupportMapFragment mapFragment;
    public GoogleMap map;
    public Marker marker;
    public Button registerButton;
    public LinearLayout photosSection;
    /**
     * Inverted on every togglePhotoSection call whatever the argument; callers pass it back in, so
     * the section alternates between shown and hidden.
     */
    public Boolean photosExpanded = true;
    public TextView photosLabel;
    public RecyclerView photoRecycler;
    /**
     * Raw list shared by reference with every UploadAdapter built here; gallery results append to
     * it, so a rebuilt adapter still holds earlier photos.
     */
    public final ArrayList photos = new ArrayList<>();
    public UploadAdapter photoAdapter;
    public ActivityResultLauncher galleryLauncher;
    public Uri photoUri;
    public ActivityResultLauncher photoLauncher;
    /**
     * Latest fix written by locationCallback; stays null until the map is ready and a first update
     * arrives.
     */
    public ParseGeoPoint location;
    /**
     * Captured once when the fragment instance is created, so a later login or logout is not
     * reflected in the rows this instance saves.
     */
    public final ParseUser currentUser = ParseUser.getCurrentUser();


    /**
     * Example: with photosExpanded true, a tap shows the section with ic_fold and leaves the flag
     * false. The next tap then passes false and hides the section with ic_unfold.
     */
    public final void togglePhotoSection(Boolean show) {
        Drawable icon = ResourcesCompat.getDrawable(getResources(), show ? R.drawable.ic_fold  : R.drawable.ic_unfold, null);
        photosLabel.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        photosSection.setVisibility(show ? View.VISIBLE : View.GONE);
        photosExpanded = !photosExpanded;
    }
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registro_clientes, container, false);
        context = rootView.getContext();

        photosSection    = rootView.findViewById(R.id.fotosSeccion);
        photosLabel      = rootView.findViewById(R.id.tvFotografias);
        photoRecycler    = rootView.findViewById(R.id.rvFotografias);
        // Horizontal strip, so each added photo extends the row sideways instead of growing the
        // form.
        photoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        photoRecycler.setNestedScrollingEnabled(false);

        progressBar = rootView.findViewById(R.id.proRegistrar);
        nameEditText = rootView.findViewById(R.id.etCliente);
        // setFilters replaces any filters from the layout; AllCaps upper-cases typed and pasted
        // text. The phone field gets no filter.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        addressEditText = rootView.findViewById(R.id.etDirCliente);
        addressEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        phoneEditText = rootView.findViewById(R.id.etTeleClient);
        contactEditText = rootView.findViewById(R.id.etContacto);
        contactEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        registerButton = rootView.findViewById(R.id.btnRegistrar);

        photoAdapter = new UploadAdapter(context, photos, viewModel, this);
        photoRecycler.setAdapter(photoAdapter);
        Button photoButton = rootView.findViewById(R.id.btnFoto);
        Button discButton = rootView.findViewById(R.id.btnDisc);
        locationDisclosureCard = rootView.findViewById(R.id.cvLocDisclosure);

        // Configurar la solicitud de ubicación
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 500)
                .setMinUpdateIntervalMillis(500)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setMinUpdateDistanceMeters(1)
                .setGranularity(Granularity.GRANULARITY_FINE)
                .build();
        // Inicializar el proveedor de ubicación fusionada
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);    // actualizaciones de ubicacion
        // inicializa el mapa
        mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.gmap);
         // The map fragment is a child of this fragment. When it is found, getMapAsync later calls
         // onMapReady. When it is absent, map stays null and locationCallback drops every fix.
         if(mapFragment != null) {
             mapFragment.getMapAsync(this);
         }

        // Check for location permissions
        if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only the fine permission is tested here. If it is missing, both fine and coarse are
            // requested and LocationPermissionCallback gets the result. Otherwise the last known
            // fix is fetched and continuous updates start at once.
            askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new LocationPermissionCallback(this));
        } else {
            fetchLastLocation();
            startLocationUpdates();
        }

        // Each listener is built with a numeric code and this fragment; the action for each code
        // is defined in the listener classes.
        photoButton.setOnClickListener(new ViewClickListener(2, this));
        registerButton.setOnClickListener(new ActionClickListener(3, this));
        discButton.setOnClickListener(new ViewClickHandler(7, this));

        //Ocultar card de Ubicación
        new Handler().postDelayed(() -> locationDisclosureCard.setVisibility(View.GONE), 4000);

        // Passes the current flag, so repeated taps alternate the section between shown and
        // hidden.
        photosLabel.setOnClickListener(v -> togglePhotoSection(photosExpanded));

        // inicializar launcher de photos
        photoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(6, this));

        // inicializar launcher de galeria
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), uris -> {
            // GetMultipleContents yields an empty list when the picker is cancelled. The loop then
            // adds nothing, but the button is still dimmed and the adapter rebuilt.
            for (Uri uri : uris) {
                photos.add(new FotoItem(uri));
            }
            // Through the botonActivado observer this draws the register button at alpha 0.5.
            viewModel.setBotonActivado(false);
            // A new adapter over the same list replaces the old one so the appended items are
            // drawn.
            photoAdapter = new UploadAdapter(context, photos, viewModel, this);
            photoRecycler.setAdapter(photoAdapter);
        });
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, not the host activity. Setting true before observing makes the
        // observer's first delivery draw the button at full opacity.
        viewModel = new ViewModelProvider(this).get(FirmaViewModel.class);
        viewModel.setBotonActivado(true);
        viewModel.botonActivado.observe(getViewLifecycleOwner(), marcoServicioActivo -> {
            if(marcoServicioActivo){
                registerButton.setAlpha(1.0f);
            }else {
                registerButton.setAlpha(0.5f);
            }
        });
    }

    @Override
    public final void onDestroyView() {
        Log.d(TAG, "onDestroyView() called");
        // Clears the map and destroys the nested map fragment before nulling both references, so
        // any later locationCallback sees map null and skips all work. Posts left by
        // setProgressVisible2's handler are also discarded.
        if (map != null) {
            map.clear();
        }
        if (mapFragment != null) {
            mapFragment.onDestroy();
        }
        this.map = null;
        this.mapFragment = null;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach() called");
        // Must pass the same locationCallback instance given to requestLocationUpdates, or the
        // provider keeps delivering fixes after detach.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        final Fragment f = this.mapFragment;
        if (f != null) f.onDetach();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("PowerSellapp", false);
    }

    @Override
    public final void onLowMemory() {
        Log.d(TAG, "onLowMemory() called");
        super.onLowMemory();
        // Forwards the low-memory signal to the nested map fragment while it is still referenced.
        if (mapFragment != null) {
            mapFragment.onLowMemory();
        }
    }

    // ----------------------------------------------- Manejo de Perimiso ubicacion ----------------------------------------------------
    @Override
    public final void onMapReady(final GoogleMap googleMap) {
        Log.d(TAG, "onMapReady() called with: googleMap = [" + googleMap + "]");
        // The map is stored before the permission test so locationCallback can start placing the
        // marker. The my-location layer needs fine or coarse permission; with both denied the
        // method returns with the layer off.
        this.map = googleMap;

        // verificar permisos de ubicación
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        this.map.setMyLocationEnabled(true);
    }


    @SuppressLint("MissingPermission")
    public final void fetchLastLocation() {
        // Proceeds when either fine or coarse is granted and returns silently when both are
        // denied. getLastLocation can succeed with a null location when no fix is cached. Its
        // result goes to FragmentCallback code 1 on the main thread.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        Task<Location> t = fusedLocationClient.getLastLocation();
        t.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new FragmentCallback(1, this));
    }
    public final void showPermissionDialog(final Context context) {
        // The dialog has only a negative button, wired to DialogChoiceListener with code 3 and the
        // given context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.permisiTitle));
        builder.setMessage(getString(R.string.permission_write_storage));
        builder.setNegativeButton(getString(R.string.please_grant_permissions), new DialogChoiceListener(this, 3, context));
        builder.create().show();
    }

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // Same either-permission gate as fetchLastLocation. Fixes are delivered on the main
        // looper, so locationCallback can touch the map and views directly.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /**
     * Held in a field so startLocationUpdates and onDetach use one instance. A batch can hold
     * several locations, processed in order, so the last one sets the location field and the
     * marker position.
     */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public final void onLocationResult(@NonNull final LocationResult locationResult) {
            for (final Location location : locationResult.getLocations()) {
                if (location != null) {
                    // Fixes that arrive before onMapReady or after onDestroyView are dropped
                    // entirely, including the location field update and the Locations save.
                    if (map != null) {
                        final ParseGeoPoint point = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                        RegistroClientesFragment.this.location = point;
                        Log.d(TAG, "saveUserLocation() called with: mUbicacion = [" + point + "]");
                        // A new Locations row is queued for every accepted fix, and saveEventually
                        // sends it when the network allows. With the 500 ms interval and 1 m
                        // minimum distance, a moving device queues up to about two rows per
                        // second.
                        final ParseObject marcoServicio = new ParseObject("Locations");
                        marcoServicio.put("location", point);
                        marcoServicio.put("usuarioPointer", currentUser);
                        marcoServicio.saveEventually();

                        // Only the first accepted fix creates the marker and may move the camera;
                        // later fixes just move the marker and leave the camera where the user put
                        // it.
                        if (marker != null) {
                            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                            marker.setPosition(loc);
                        }else {
                            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                            final MarkerOptions options = new MarkerOptions();
                            options.snippet(getString(R.string.ubicacion_cliente));
                            options.position(loc);
                            options.draggable(false);
                            options.title(getString(R.string.cliente_tittle));
                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie));
                            marker = map.addMarker(options);
                            // The camera jumps to zoom 15 only when it sits at the maximum or
                            // minimum zoom. At exactly 15 it recentres and keeps that zoom. At any
                            // other zoom, say 12, the camera stays where it is.
                            if (map.getCameraPosition().zoom == map.getMaxZoomLevel() || map.getCameraPosition().zoom == map.getMinZoomLevel()) {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 15.0F));
                            }else if (map.getCameraPosition().zoom == 15.0f) {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, map.getCameraPosition().zoom));
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public final void onPhotoRemoved() {
        // When the last photo goes, the section is toggled with the current flag. With
        // photosExpanded false, meaning a tap last showed the section, this hides it.
        if (photoAdapter.getItemCount() == ZERO) {
            togglePhotoSection(photosExpanded);
        }
    }
    public final void showPhotoOptions() {
        final CharSequence[] opciones = {getString(R.string.tomar_foto),
                getString(R.string.elegir_galeria), getString(R.string.cancelar)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.anadir_foto));
        // The same option array is handed to DialogActionListener3 together with code 2.
        builder.setItems(opciones, new DialogActionListener3(this, 2, opciones));
        builder.show();
    }

    public final void saveCliente2(final Context context, final String nombreCliente, final String direccion, final String telefono,
                              final String contacto,
                              ParseGeoPoint mUbicacion, final View view) {
        Log.d(TAG, "saveCliente() called with: context = [" + context + "], nombreCliente = [" + nombreCliente + "], direccion = [" + direccion + "], telefono = [" + telefono + "], contacto = [" + contacto + "], mUbicacion = [" + mUbicacion + "], view = [" + view + "]");
        // Only the name is trimmed; address, phone, contact and location are stored as given. New
        // clients start with CodigoRojo false, a blanco Semaforo and a No Planificado state.
        // Asesor and Zona copy the user's nombre and Ciudad, and if either is missing
        // requireNonNull throws before anything is pinned. pinInBackground stores the object in
        // the local datastore, and SignUpSaveCallback code 1 receives the object, context and
        // view.
        final ParseObject cliente = new ParseObject("Clientes");

        cliente.put("Nombre", nombreCliente.trim());
        cliente.put("Direccion", direccion);
        cliente.put("Telefono", telefono);
        cliente.put("Contacto", contacto);
        cliente.put("Ubicacion", mUbicacion);
        cliente.put("CodigoRojo", false);
        cliente.put("Usuario", currentUser);
        cliente.put("Semaforo", "blanco");
        cliente.put("Estado_semaforo", "No Planificado");
        cliente.put("Asesor", Objects.requireNonNull(currentUser.getString("nombre")));
        cliente.put("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));
        cliente.pinInBackground(new SignUpSaveCallback(this, cliente, context, view, 1));
    }
    public final void setProgressVisible2(final Boolean show) {
        Log.d(TAG, "setProgressVisible() called with: show = [" + show + "]");
        // Each call replaces handler with a new one bound to the calling thread's looper; the
        // no-argument constructor throws on a thread without a looper. As a result, onDestroyView
        // clears only posts made by the latest call.
        handler = new Handler();
        handler.post(() -> progressBar.setVisibility(show ? View.VISIBLE : View.GONE));
    }
}
