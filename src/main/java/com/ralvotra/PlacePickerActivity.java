/*
 * Lets the user pick a place on a Google Map and see its address. onCreate binds the search field,
 * address text and two buttons, asks for the map asynchronously, checks for Google Play services
 * and requests fine location if it is missing. When the map is ready and location is granted,
 * onMapReady turns on the my-location layer, asks for the last known location and adds tap and
 * long-press listeners. reverseGeocode turns a coordinate into a one-line address in addressText.
 * Permission results are passed to LocationPermissionHelper, which is the same helper that asked
 * for them.
 */
package com.ralvotra;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.ButtonClickListener;
import app.callbacks.MultiCallback;
import app.callbacks.ResultCallback;
import app.callbacks.ViewClickHandler;

import listeners.LastLocationListener;

import permissions.LocationPermissionHelper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.Task;


import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PlacePickerActivity extends FragmentActivity implements OnMapReadyCallback {

    public static final int defaultCode = 0;
    public LocationPermissionHelper locationPermissionHelper;
    public FusedLocationProviderClient locationClient;
    public LatLng selectedLatLng;
    public TextView addressText;
    public EditText searchInput;
    /**
     * Stays null until onMapReady runs, so code that reads it must not run before the map is
     * ready.
     */
    public GoogleMap map;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);

        addressText = (TextView) findViewById(R.id.tvDireccionPicker);
        Button selectButton = (Button) findViewById(R.id.fabSelect);
        searchInput = (EditText) findViewById(R.id.etDireccionSearch);
        Button searchButton = (Button) findViewById(R.id.btnSearch);

        // The search button and the select button use shared listener classes, told apart by codes
        // 6 and 3 and given this activity.
        searchButton.setOnClickListener(new ViewClickHandler(6, this));

        selectButton.setOnClickListener(new ButtonClickListener(3, this));

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // If the layout has no fragment with the id map, onMapReady is never called and the map
        // stays null.
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }

        this.locationPermissionHelper = new LocationPermissionHelper();

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // A result of 0 means Play services are available. Any other result shows the service's
        // own error dialog when one exists, followed by the toast, and setup continues anyway.
        int code = api.isGooglePlayServicesAvailable(this);
        boolean success = true;
        // A non-zero code shows an error dialog and a toast, but onCreate still continues.
        // A code that has no dialog shows only the toast.
        if (code != 0) {
            success = false;
            Dialog errorDialog = api.getErrorDialog(this, code, defaultCode, null);
            if (errorDialog != null) errorDialog.show();
        }

        if (!success) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.debe_instalar_gplay), Toast.LENGTH_LONG).show();
        }

        // The location client is created whether or not Play services are available or permission
        // has been granted. It is used only in onMapReady.
        this.locationClient = LocationServices.getFusedLocationProviderClient(this);

        // Permission is requested in parallel with the map loading, so onMapReady may find it not
        // yet granted.
        if ( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            locationPermissionHelper.requestPermission(this);
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Map setup happens only if fine or coarse location is granted when the map arrives.
        // Otherwise no listeners are registered until LocationPermissionHelper gets the grant.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Enabling the my-location layer needs a location permission, and the check above
            // guarantees one.
            map.setMyLocationEnabled(true);
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                map.getUiSettings().setMyLocationButtonEnabled(true);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            // When only coarse location is granted, fine location is asked for and the last
            // location is not fetched. The tap and long-press listeners below are still
            // registered.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                locationPermissionHelper.requestPermission(this);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                // The last location is only cached data and can come back null.
                // LastLocationListener with code 4 handles whatever the task delivers.
                Task<Location> locationResult = locationClient.getLastLocation();
                LastLocationListener locationListener = new LastLocationListener(4, this);
                // Bound to this activity, so the listener is dropped again when it stops
                locationResult.addOnSuccessListener(this, locationListener);
            }

            // Tap and long press use different listener classes, both with code 4 and this
            // activity. Each replaces any listener set on the map before.
            MultiCallback mapCallback = new MultiCallback(4, this);
            GoogleMap mapDelegate = map;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                mapDelegate.setOnMapClickListener(mapCallback);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            ResultCallback resultCallback = new ResultCallback(4, this);
            GoogleMap resultDelegate = map;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                resultDelegate.setOnMapLongClickListener(resultCallback);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    //Crea los datos de la dirección del mapa
    public final void reverseGeocode (LatLng latLng){
        String zipcode;
        try {
            // getFromLocation runs on the calling thread, and at most one result is asked for.
            Geocoder  coder = new Geocoder(this.getApplicationContext(), Locale.getDefault());
            List<Address>  address = coder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            // An empty result puts the waiting message back, so the address from the previous
            // point never remains on screen.
            if(address.isEmpty()){
                addressText.setText(getString(R.string.esperando_direcc));
            } else {
                address.size();
                // Joins feature name, locality, admin area and country with ", ". A part the
                // geocoder leaves null appears as the word null.
                zipcode = address.get(0).getFeatureName() + ", "+
                        address.get(0).getLocality()+", " +
                        address.get(0).getAdminArea() +", " +
                        address.get(0).getCountryName()  ;

                addressText.setText(zipcode);
            }
        } catch (Exception em){
            em.printStackTrace();
            // The address of the previous point is not left beside the new one.
            addressText.setText(getString(R.string.esperando_direcc));
        }

        // The raw coordinate toast is shown in every case, including when no address was found or
        // the lookup threw.
        Toast.makeText(this.getApplicationContext(), latLng.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestPermissionsResult( final int requestCode, final String permissions[], final int[] grantResults )
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // The result is passed on after the default handling, so the helper sees every result that
        // arrives for a permission request.
        locationPermissionHelper.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }

}
