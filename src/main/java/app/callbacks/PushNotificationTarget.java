package app.callbacks;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;

import com.ralvotra.R;

/**
 * Glide target that posts the push notification once the bitmap has loaded.
 */
public final class PushNotificationTarget extends x3.c_2<Bitmap> {

    public final Context context;
    public final String text;
    public final PendingIntent pendingIntent;

    public PushNotificationTarget(Context context, String str, PendingIntent pendingIntent) {
        super();
        this.context = context;
        this.text = str;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void k(Drawable drawable) {
    }

    @Override
    public final void a(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        z0.n_2 builder = new z0.n_2(context, "1981");
        // Small icon, title and content text, auto-cancel, and the loaded bitmap as the large
        // icon.
        builder.s.icon = R.drawable.ic_pin_up;
        builder.e = z0.n_2.b(text);
        builder.f = z0.n_2.b(context.getResources().getString(R.string.push_text));
        builder.c(true);
        builder.d(bitmap);
        builder.g = pendingIntent;
        builder.j = 0;

        Context context = this.context;
        z0.r_2 from = new z0.r_2(context);
        // Only post when the notification permission is granted
        if (a1.a_2.a(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            Notification a = builder.a();
            BaseBundle bundle = a.extras;
            // When the extras ask for the side channel, the notification goes through a shared
            // handler, and any posted copy with id 112 is cancelled.
            if ((bundle != null && bundle.getBoolean("android.support.useSideChannel")) == true) {
                z0.r_2.a_2 message = new z0.r_2.a_2(context.getPackageName(), a);
                // The lock ensures only one shared handler is created when several pushes arrive
                // at once.
                synchronized (z0.r_2.e) {
                    if (z0.r_2.f == null) {
                        z0.r_2.f = new z0.r_2.c_2(context.getApplicationContext());
                    }
                    z0.r_2.f.b.obtainMessage(0, message).sendToTarget();
                }
                from.a_5.cancel(null, 112);
            } else {
                // The id is always 112, so each new push replaces the previous one instead of
                // stacking.
                from.a_5.notify(null, 112, a);
            }
        }
    }

}
