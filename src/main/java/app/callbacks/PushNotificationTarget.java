/*
 * Glide target that turns a loaded bitmap into a notification. The bitmap becomes the large icon,
 * the given text the title, and the pending intent the tap action.
 */
package app.callbacks;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvotra.R;

public final class PushNotificationTarget extends CustomTarget<Bitmap> {

    public final Context context;
    public final String text;
    public final PendingIntent pendingIntent;

    public PushNotificationTarget(Context context, String str, PendingIntent pendingIntent) {
        super();
        this.context = context;
        this.text = str;
        this.pendingIntent = pendingIntent;
    }

    /**
     * No view holds the bitmap, so there is nothing to release when Glide clears the request.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        // On Android 8 and later, the channel id must name an existing notification channel or the
        // notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1981");
        builder.setSmallIcon(R.drawable.ic_pin_up);
        builder.setContentTitle(text);
        builder.setContentText(context.getResources().getString(R.string.push_text));
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        builder.setLargeIcon(bitmap);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Context context = this.context;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Only post when the notification permission is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            Notification notification = builder.build();
                // With a fixed null tag and id, each new push replaces the previous notification
                // rather than adding another.
                notificationManager.notify(null, 112, notification);
        }
    }

}
