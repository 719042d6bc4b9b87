// Stand-in for the connectivity monitor (DroidNet / InternetAvailabilityChecker-style library, not
// served), under the obfuscated names the callers use. The Application calls
// o8.b_2.init(this) once; listeners (o8.c_2) are added to b as weak references by the caller,
// which registers the receiver c (o8.d_2) when the first one arrives. Fields: i = the instance,
// a = application context, b = listeners, c = receiver, d = receiver registered, e = last status,
// f = a status has been published since the receiver was registered. b(status) tells every
// listener, c() unregisters the receiver.
package o8;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class b_2 {

    public static b_2 i;

    public WeakReference<Context> a;
    public ArrayList<WeakReference<c_2>> b = new ArrayList<>();
    public d_2 c;
    public boolean d;
    public boolean e;
    public boolean f;

    /** Call once from Application.onCreate(). */
    public static b_2 init(Context context) {
        if (i == null) {
            i = new b_2();
            i.a = new WeakReference<>(context.getApplicationContext());
        }
        return i;
    }

    /** Called by the receiver: publishes the first status and every change. */
    public void onNetworkChanged(boolean connected) {
        if (f && connected == e) return;
        e = connected;
        f = true;
        b(connected);
    }

    /** Publishes the status to every live listener and drops the cleared ones. */
    public void b(boolean connected) {
        Iterator<WeakReference<c_2>> it = new ArrayList<>(b).iterator();
        while (it.hasNext()) {
            WeakReference<c_2> ref = it.next();
            c_2 listener = ref != null ? ref.get() : null;
            if (listener == null) b.remove(ref); else listener.i(connected);
        }
    }

    /** Unregisters the receiver. */
    public void c() {
        Context context = a.get();
        if (context != null && c != null && d) context.unregisterReceiver(c);
        c = null;
        d = false;
    }
}
