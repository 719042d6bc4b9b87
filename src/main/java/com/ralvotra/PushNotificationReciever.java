/*
 * Splits pushes inside onPushReceive. Without a sender, the SDK's own handling runs. With a
 * sender, the tap intent is built first and an asynchronous user fetch starts, so the notification
 * is posted later by the callback chain, after this method has returned.
 */
package com.ralvotra;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseUser;

import org.json.JSONObject;

import app.callbacks.PushImageCallback;

/**
 * Parse push receiver. A push whose JSON data names a sender (key "sender", the objectId of a
 * _User) fetches that user; PushImageCallback loads the user's "foto" with Glide and
 * PushNotificationTarget posts the notification with the photo as large icon on channel "1981".
 * The "alert" text is the title. Any other push gets the SDK's default notification.
 */
public class PushNotificationReciever extends ParsePushBroadcastReceiver {

    public static int defaultCode;
    public static final String KEY_SENDER = "sender";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        JSONObject data = getPushData(intent);
        // optString returns an empty string for a missing key, and missing data is mapped the same
        // way, so both cases take the default path.
        String sender = data == null ? "" : data.optString(KEY_SENDER);
        if (sender.isEmpty()) {
            super.onPushReceive(context, intent);
            return;
        }
        // When the push has no alert key, the app name becomes the title.
        String text = data.optString("alert", context.getString(R.string.app_name));
        // Tapping the notification goes back through this receiver (ACTION_PUSH_OPEN), which opens
        // the app, as for the SDK's own notifications.
        Intent open = getContentIntent(intent.getExtras(), context.getPackageName());
        // Recent Android versions require a mutability flag such as FLAG_IMMUTABLE. Because the
        // request code is always 112, FLAG_UPDATE_CURRENT makes a later push refresh the extras
        // held by an earlier pending intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 112, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ParseUser.getQuery().getInBackground(sender, new PushImageCallback(this, context, text, pendingIntent));
    }
}
