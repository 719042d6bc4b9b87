/*
 * Sends a Parse push broadcast to the app and checks the notification it posts for the receiving
 * user. A first sign-up creates a sender with a photo, and a second sign-up makes another user
 * current. A push whose "sender" is that user's id must produce notification 112 on channel
 * "1981", with the alert as its title and a large icon. A push naming an id that cannot be fetched
 * must post nothing.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;

import com.parse.ParseFile;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: a Parse push naming its sender is shown with the sender's photo to another user. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A 1x1 PNG. */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @After
    public void logOut() {
        // ParseUser.logOut clears the current user after each test, so the next test's sign-up is
        // not mixed with this one's user.
        ParseUser.logOut();
    }

    @Test
    public void aPushNamingItsSenderPostsANotificationWithThePhotoOnChannel1981() throws Exception {
        ParseUser sender = TestBackend.signUp("Lima");
        // The photo bytes come from the Base64 constant and are uploaded before the sender is
        // saved, so the sender's "foto" holds a fetchable file.
        ParseFile foto = new ParseFile("foto.png", Base64.decode(PHOTO, Base64.DEFAULT));
        foto.save();
        sender.put("foto", foto);
        sender.save();
        ParseUser.logOut();
        TestBackend.signUp("Lima"); // the administrator who receives the sender's notice
        Application app = RuntimeEnvironment.getApplication();
        // Posting notifications needs POST_NOTIFICATIONS on Android 13 and later, so it is granted
        // before the push arrives.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // The intent carries the Parse push receive action, aimed at this package, with the JSON
        // payload in "com.parse.Data": "alert" becomes the title and "sender" is the sender's
        // object id.
        Intent push = new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"Ana esta activa\",\"sender\":\"" + sender.getObjectId() + "\"}");
        app.sendBroadcast(push);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The sender is fetched in the background, so the test waits until notification 112
        // exists.
        TestBackend.await(() -> shadowOf(manager).getNotification(null, 112) != null);

        Notification shown = shadowOf(manager).getNotification(null, 112);
        assertEquals("1981", shown.getChannelId());
        assertEquals("Ana esta activa", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.getLargeIcon());

        // A sender that cannot be fetched gets no notification, and the app carries on.
        manager.cancelAll();
        app.sendBroadcast(new Intent(push).putExtra("com.parse.Data", "{\"alert\":\"Nadie\",\"sender\":\"noExiste01\"}"));
        // There is nothing to wait for here, so for about one second of real time the looper is
        // advanced 100 ms at a time. This gives the failing fetch a chance to finish before the
        // test checks that no notification appeared.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNull(shadowOf(manager).getNotification(null, 112));
    }
}
