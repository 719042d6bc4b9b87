// Stand-in for Google Play services (play-services-location 21): the implementation behind
// FusedLocationProviderClient. Devices provide the real fused provider with Google Play services;
// this machine has none, so this class hands every call on to Android's LocationManager (under
// Robolectric its ShadowLocationManager feeds it). Updates are asked from the gps, network and
// fused providers that exist (the passive provider for PRIORITY_PASSIVE) and reach the callback as
// LocationResults on the given looper or executor.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

final class LocationManagerClient implements FusedLocationProviderClient {
    private static final String[] ACTIVE_PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};

    /** Shared by all clients, so one client can remove what another requested, as with the real service. */
    private static final Map<LocationCallback, Registration> REGISTRATIONS = new IdentityHashMap<>();

    private final LocationManager locationManager;

    LocationManagerClient(Context context) {
        Context app = context.getApplicationContext();
        locationManager = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newestLastKnown());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellationToken) {
        final TaskCompletionSource<Location> source = cancellationToken != null
                ? new TaskCompletionSource<>(cancellationToken) : new TaskCompletionSource<>();
        try {
            Location last = newestLastKnown();
            if (last != null && request.getMaxUpdateAgeMillis() > 0 && ageMillis(last) <= request.getMaxUpdateAgeMillis()) {
                source.trySetResult(last);
                return source.getTask();
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            final LocationCallback once = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    removeLocationUpdates(this);
                    source.trySetResult(result.getLastLocation());
                }
            };
            LocationRequest updates = new LocationRequest.Builder(request.getPriority(), 0L).setMaxUpdates(1).build();
            requestLocationUpdates(updates, once, Looper.getMainLooper());
            if (request.getDurationMillis() != Long.MAX_VALUE) {
                handler.postDelayed(() -> {
                    removeLocationUpdates(once);
                    source.trySetResult(null);
                }, request.getDurationMillis());
            }
            if (cancellationToken != null) {
                cancellationToken.onCanceledRequested(() -> removeLocationUpdates(once));
            }
        } catch (SecurityException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) looper = Looper.myLooper();
        final Handler handler = new Handler(looper);
        return register(request, callback, handler::post, looper);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Registration registration;
        synchronized (REGISTRATIONS) {
            registration = REGISTRATIONS.remove(callback);
        }
        if (registration != null) {
            registration.locationManager.removeUpdates(registration);
        }
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> flushLocations() {
        // Completes at once and delivers nothing, unlike the real client, which first hands any
        // batched locations to the registered callbacks.
        return Tasks.forResult(null);
    }

    private Task<Void> register(LocationRequest request, LocationCallback callback, Executor executor, Looper looper) {
        removeLocationUpdates(callback);
        Registration registration = new Registration(locationManager, callback, executor, request.getMaxUpdates());
        try {
            List<String> providers = locationManager.getAllProviders();
            String[] wanted = request.getPriority() == Priority.PRIORITY_PASSIVE
                    ? new String[] {LocationManager.PASSIVE_PROVIDER} : ACTIVE_PROVIDERS;
            for (String provider : wanted) {
                if (providers.contains(provider)) {
                    // Each provider feeds the same Registration, so fixes from gps, network and
                    // fused arrive as separate results and each counts against maxUpdates; the
                    // real fused provider blends its sources into one stream. The request's
                    // interval and granularity are not used, only its min update interval and
                    // distance.
                    locationManager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(),
                            request.getMinUpdateDistanceMeters(), registration, looper);
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(registration);
            return Tasks.forException(e);
        }
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.put(callback, registration);
        }
        return Tasks.forResult(null);
    }

    private Location newestLastKnown() {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                newest = location;
            }
        }
        return newest;
    }

    private static long ageMillis(Location location) {
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L;
    }

    /** One callback's listener on the LocationManager; each fix becomes a LocationResult. */
    private static final class Registration implements LocationListener {
        final LocationManager locationManager;
        private final LocationCallback callback;
        private final Executor executor;
        private int updatesLeft;

        Registration(LocationManager locationManager, LocationCallback callback, Executor executor, int maxUpdates) {
            this.locationManager = locationManager;
            this.callback = callback;
            this.executor = executor;
            this.updatesLeft = maxUpdates;
        }

        @Override
        public void onLocationChanged(Location location) {
            synchronized (REGISTRATIONS) {
                if (REGISTRATIONS.get(callback) != this || updatesLeft <= 0) return;
                if (--updatesLeft == 0) {
                    REGISTRATIONS.remove(callback);
                    locationManager.removeUpdates(this);
                }
            }
            final LocationResult result = LocationResult.create(Collections.singletonList(location));
            executor.execute(() -> callback.onLocationResult(result));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            availability(true);
        }

        @Override
        public void onProviderDisabled(String provider) {
            List<String> enabled = new ArrayList<>(locationManager.getProviders(true));
            enabled.remove(LocationManager.PASSIVE_PROVIDER);
            availability(!enabled.isEmpty());
        }

        private void availability(boolean available) {
            final LocationAvailability availability = new LocationAvailability(available);
            executor.execute(() -> callback.onLocationAvailability(availability));
        }
    }
}
