/*
 * Receives the administrator list found by ActiveToggleListener and sends each administrator a
 * push saying whether the current user became active or inactive. For each administrator, a
 * ParseInstallation query narrows the push to installations linked to that user and their city.
 * The alert text comes from a string resource chosen by activeFlag, and the sender's object id
 * travels under KEY_SENDER.
 */
package app.callbacks;

import com.ralvotra.MainActivityDrawer;
import com.ralvotra.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class PushNotifyCallback implements FindCallback {

    public final MainActivityDrawer activity;
    public final boolean activeFlag;

    public PushNotifyCallback(MainActivityDrawer mainActivityDrawer, boolean flag) {
        this.activity = mainActivityDrawer;
        this.activeFlag = flag;
    }

    @Override
    public final void done(Object users, Throwable e) {
        List list = (List) users;
        ParseException exception = (ParseException) e;
        // On a query error nothing is sent and the list is not read.
        if (exception == null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ParseUser adm = (ParseUser) iterator.next();
                ParseQuery<ParseInstallation> query = ParseInstallation.getQuery();
                query.whereEqualTo("user", adm);
                query.whereEqualTo("Ciudad", adm.getString("Ciudad"));
                // A separate push per administrator, each aimed by its own installation query.
                ParsePush push = new ParsePush();
                push.setQuery(query);
                int msg_rid;
                if (activeFlag) {
                    msg_rid = R.string.usuario_activo;
                } else {
                    msg_rid = R.string.usuario_inactivo;
                }
                // The data names the sender, so the receiver shows this user's photo.
                HashMap<String, Object> data = new HashMap<>();
                data.put("alert", activity.getString(msg_rid));
                data.put(com.ralvotra.PushNotificationReciever.KEY_SENDER, ParseUser.getCurrentUser().getObjectId());
                push.setData(new JSONObject(data));
                push.sendInBackground();
            }
        }
    }

    /**
     * Typed overload that forwards to the Object version, so both entry points share one body.
     */
    public final void done(List users, ParseException e) {
        done((Object) users, (Throwable) e);
    }
}
