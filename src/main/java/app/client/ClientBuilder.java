package app.client;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import common.ClientSettings;

public final class ClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings factory, Api.ApiOptions settings,
                                        ApiClient.ConnectionCallbacks connectionCallbacks,
                                        ApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // settings must be a ClientOptions; any other ApiOptions fails this cast with
        // ClassCastException.
        ClientOptions options = (ClientOptions) settings;
        throw null;
    }
}
