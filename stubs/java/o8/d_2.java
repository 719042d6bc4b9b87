// Stand-in for the connectivity monitor's NetworkChangeReceiver (DroidNet-style library, not
// served), under the obfuscated name the callers use. Registered for
// "android.net.conn.CONNECTIVITY_CHANGE" by the first listener; a = the monitor it reports to.
package o8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public class d_2 extends BroadcastReceiver {

    public WeakReference<b_2> a;

    @Override
    public void onReceive(Context context, Intent intent) {
        b_2 monitor = a != null ? a.get() : null;
        if (monitor == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        monitor.onNetworkChanged(info != null && info.isConnected());
    }
}
