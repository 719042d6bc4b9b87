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

/**
 * Loads the fetched user's "foto" file as a bitmap and passes it to PushNotificationTarget,
 * together with the text and the intent to show.
 */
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
        ParseObject parseObject = (ParseObject) obj;
        // The result must be a ParseUser or this cast throws. A null result passes the cast but
        // stops at requireNonNull below.
        ParseObject parseUser = (ParseUser) parseObject;
        int i = PushNotificationReciever.defaultCode;
        Context context = this.context;
        com.bumptech.glide.h_2 requestManager = com.bumptech.glide.b_2.c(context).f(context);
        Context glideContext = requestManager.f;
        com.bumptech.glide.b_2 glide = requestManager.e;
        w3.a_2 options = new com.bumptech.glide.g_2<>(glide, requestManager, Bitmap.class, glideContext).t(com.bumptech.glide.h_2.p);
        com.bumptech.glide.g_2 request = (com.bumptech.glide.g_2) options.r(n3.j_2.b, new n3.h_2());
        Objects.requireNonNull(parseUser);
        ParseFile parseFile = parseUser.getParseFile("foto");
        // A user without "foto" throws here, so no notification is posted for that user.
        Objects.requireNonNull(parseFile);
        request.J = parseFile.getUrl();
        request.L = true;
        request.w(new PushNotificationTarget(context, text, pendingIntent), request, a4.e.a);
    }
}
