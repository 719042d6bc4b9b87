/*
 * buildClient accepts only a DefaultOptions as settings (the cast fails otherwise) and always ends
 * by throwing NullPointerException, so it never returns.
 */
package app.client;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder {

    public final Object buildClient(Context context, Looper looper, Object factory, Object settings,
                                        Object connectionCallbacks,
                                        Object onConnectionFailedListener) {
        DefaultOptions options = (DefaultOptions) settings;
        throw null;
    }
}
