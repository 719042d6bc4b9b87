package com.ralvotra;

import a6.i_2;
import a6.j_2;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.ButtonClickListener;
import app.callbacks.MultiCallback;
import app.callbacks.ResultCallback;
import app.callbacks.ViewClickHandler;

import listeners.LastLocationListener;

import permissions.LocationPermissionHelper;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import g6.k_2;
import g6.q_2;
import g6.y_2;
import g6.z_2;

import i5.g_2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import w5.f_2;

/**
 * Map screen for choosing a place. It shows the device's last location and a reverse-geocoded
 * address for a point.
 */
public class PlacePickerActivity extends FragmentActivity implements a6.c_2 {

    public static final int defaultCode = 0;
    public LocationPermissionHelper locationPermissionHelper;
    public f_2 locationClient;
    public LatLng selectedLatLng;
    public TextView addressText;
    public EditText searchInput;
    public a6.a_2 map;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);

        addressText = (TextView) findViewById(R.id.tvDireccionPicker);
        Button selectButton = (Button) findViewById(R.id.fabSelect);
        searchInput = (EditText) findViewById(R.id.etDireccionSearch);
        Button searchButton = (Button) findViewById(R.id.btnSearch);

        searchButton.setOnClickListener(new ViewClickHandler(6, this));

        selectButton.setOnClickListener(new ButtonClickListener(3, this));

        // If the map fragment is missing, map setup is skipped without error.
        SupportMapFragment supportMapFragment = (SupportMapFragment) y().C(R.id.map);
        if (supportMapFragment != null) {
            supportMapFragment.t0(this);
        }

        this.locationPermissionHelper = new LocationPermissionHelper();

        g5.d_2 api = g5.d_2.d;
        int code = api.b(this, g5.e.a);
        boolean success = true;
        // A non-zero code shows an error dialog and a toast, but onCreate still continues.
        // requireNonNull throws if no dialog exists for that code.
        if (code != 0) {
            success = false;
            Dialog errorDialog = api.c(this, code, defaultCode, null);
            Objects.requireNonNull(errorDialog).show();
        }

        if (!success) {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.debe_instalar_gplay), Toast.LENGTH_LONG).show();
        }

        int locationServices = z5.d_2.a;
        this.locationClient = new f_2(this);

        // Asks for fine location up front. The answer comes back through
        // onRequestPermissionsResult, which forwards it to the helper.
        if ( a1.a_2.a( this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            locationPermissionHelper.requestPermission(this);
        }
    }

    @Override
    public final void p(a6.a_2 googleMap) {
        map = googleMap;

        // Map setup happens only if fine or coarse location is granted when the map arrives.
        // Otherwise no listeners are registered and nothing here retries.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.g();
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                map.a.Y();
            } catch (RemoteException e) {
                throw new h2.c_2(e);
            }

            // With only coarse location granted, fine location is requested again and the
            // last-location lookup is skipped.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                locationPermissionHelper.requestPermission(this);
            } else if (a1.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || a1.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                z_2 locationResult = locationClient.d();
                LastLocationListener locationListener = new LastLocationListener(4, this);
                q_2 successListener = new q_2(k_2.a, locationListener);
                locationResult.b.a(successListener);
                // Drop the listener again when this activity stops
                g_2 lifecycleFragment = LifecycleCallback.b(this);
                y_2 stopCallback = lifecycleFragment.h("TaskOnStopCallback", y_2.class);
                if (stopCallback == null) {
                    stopCallback = new y_2(lifecycleFragment);
                }
                synchronized (stopCallback.f) {
                    // Held through a WeakReference so the stop callback does not keep the listener
                    // alive.
                    stopCallback.f.add(new WeakReference(successListener));
                }
                locationResult.r();
            }

            MultiCallback mapCallback = new MultiCallback(4, this);
            b6.b_2 mapDelegate = map.a;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                mapDelegate.w(new j_2(mapCallback));
            } catch (RemoteException e) {
                throw new h2.c_2(e);
            }

            ResultCallback resultCallback = new ResultCallback(4, this);
            b6.b_2 resultDelegate = map.a;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                resultDelegate.j(new i_2(resultCallback));
            } catch (RemoteException e) {
                throw new h2.c_2(e);
            }
        }
    }

    //Crea los datos de la dirección del mapa
    public final void reverseGeocode (LatLng latLng){
        String zipcode;
        try {
            Geocoder  coder = new Geocoder(this.getApplicationContext(), Locale.getDefault());
            // Asks for at most one match, so only the first address is ever used.
            List<Address>  address = coder.getFromLocation(latLng.e, latLng.f, 1);

            if(address.isEmpty()){
                addressText.setText(getString(R.string.esperando_direcc));
            } else {
                address.size();
                // Address parts that are null print as "null" in the joined text.
                zipcode = address.get(0).getFeatureName() + ", "+
                        address.get(0).getLocality()+", " +
                        address.get(0).getAdminArea() +", " +
                        address.get(0).getCountryName()  ;

                addressText.setText(zipcode);
            }
        } catch (Exception em){
            em.printStackTrace();
        }

        // The coordinate toast is shown whether or not geocoding succeeded.
        Toast.makeText(this.getApplicationContext(), latLng.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestPermissionsResult( final int requestCode, final String permissions[], final int[] grantResults )
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        locationPermissionHelper.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }

}
