/*
 * Builds the picture for a push notification. Once the sender's user object arrives, Glide loads
 * its foto file as a circle-cropped bitmap and hands it to a target. That target posts the
 * notification with the given text and tap intent.
 */
package app.callbacks;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralvotra.PushNotificationReciever;
import com.parse.GetCallback;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Objects;

public final class PushImageCallback implements GetCallback {

    public final PushNotificationReciever receiver;
    public final Context context;
    public final String text;
    public final PendingIntent pendingIntent;

    public PushImageCallback(PushNotificationReciever pushNotificationReciever, Context context, String str, PendingIntent pendingIntent) {
        this.receiver = pushNotificationReciever;
        this.context = context;
        this.text = str;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void done(Object obj, Throwable th) {
        // A sender that cannot be fetched gets no notification.
        if (th != null) return;
        ParseObject parseObject = (ParseObject) obj;
        // The fetched object must be a ParseUser, or this cast throws ClassCastException.
        ParseObject parseUser = (ParseUser) parseObject;
        int i = PushNotificationReciever.defaultCode;
        Context context = this.context;
        // Glide is tied to the given context, and the load runs asynchronously, so the
        // notification appears only once the bitmap is ready.
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
        com.bumptech.glide.RequestBuilder<Bitmap> options = requestManager.asBitmap();
        com.bumptech.glide.RequestBuilder<Bitmap> request = options.circleCrop();
        Objects.requireNonNull(parseUser);
        ParseFile parseFile = parseUser.getParseFile("foto");
        // A user without a foto makes requireNonNull throw, so no notification is posted for that
        // sender.
        Objects.requireNonNull(parseFile);
        request.load(parseFile.getUrl()).into(new PushNotificationTarget(context, text, pendingIntent));
    }

    public final void done(ParseObject obj, com.parse.ParseException e) {
        done((Object) obj, (Throwable) e);
    }
}
