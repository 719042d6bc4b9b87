// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.model.RuntimeRemoteException.
// Devices provide the real class with Google Play services; this machine has none. The real maps
// library wraps a failed call into the Play services process in it; the stand-ins never throw it.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
