/*
 * Helpers shared by the backend tests: signing up a throwaway adviser, waiting on the Robolectric
 * main looper, finding a showing dialog by title, reading JSON files that the backend writes, and
 * answering a permission request. await is the core. For up to 15 s it alternates 100 ms of looper
 * time with 50 ms of real sleep, so replies from Parse's background threads have time to arrive
 * and their main-thread callbacks get to run. awaitDialog and awaitServer are both built on await.
 */
package com.ralvotra;

import android.app.AlertDialog;
import android.app.Dialog;

import com.parse.ParseException;
import com.parse.ParseUser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: advisers on the local backend (stubs/parse-server) and waiting for its answers. */
final class TestBackend {
    static final String PASSWORD = "secreto1";

    private TestBackend() {
    }

    /** Signs up (and so logs in) a new adviser of the given city. */
    static ParseUser signUp(String ciudad) throws ParseException {
        ParseUser user = new ParseUser();
        // Eight characters of a random UUID make each username unique, so repeated runs against
        // the same backend never collide with existing accounts. A refused sign-up throws
        // ParseException and fails the calling test.
        String email = "asesor" + UUID.randomUUID().toString().substring(0, 8) + "@prueba.com";
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(PASSWORD);
        user.put("nombre", "Ana Prueba");
        user.put("telefono", "5551234");
        user.put("Ciudad", ciudad);
        user.signUp();
        return user;
    }

    /** The showing dialog with this title, once it shows (other screens' dialogs may come and go meanwhile). */
    static AlertDialog awaitDialog(String title) {
        // A one-element array lets the lambda hand the match back, since a captured local must be
        // effectively final.
        AlertDialog[] found = new AlertDialog[1];
        await(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // isShowing skips dialogs that were shown and later dismissed but are still in the
                // shadow's list.
                if (shown instanceof AlertDialog && shown.isShowing() && title.contentEquals(shadowOf((AlertDialog) shown).getTitle())) {
                    found[0] = (AlertDialog) shown;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first JSON file in dir (mails and pushes that the backend records) whose text holds text, or null. */
    static String recorded(String dir, String text) {
        // listFiles returns null when the folder is missing or unreadable. That case is treated as
        // empty, so a caller polling before the backend creates the folder just gets null.
        File[] files = new File(dir).listFiles((folder, name) -> name.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            try {
                String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (content.contains(text)) {
                    return content;
                }
            } catch (Exception ignored) {
                // a file being written; read again on the next try
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (background Parse calls post their results there). */
    static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each idleMainLooper call also advances
        // Robolectric's own clock by 100 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws AssertionError, so the test stops here.
        fail("condition not reached in 15 s");
    }

    /** As await, for a check that asks the backend: a failed call counts as not yet. */
    static void awaitServer(Callable<Boolean> check) {
        // Any exception from the check, such as a network error or a query with no match, counts
        // as false, and polling goes on.
        await(() -> {
            try {
                return check.call();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Answers the activity's last permission request as Android does when the user grants all it asks; returns what was asked. */
    static String[] grantLastPermissionRequest(android.app.Activity activity) {
        // Reads the most recent request that the activity made through the shadow.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission();
        // Grants the permissions in the shadow application, so later permission checks return
        // granted.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        android.content.Intent answer = new android.content.Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[request.requestedPermissions.length]);
        // Dispatching with this internal request key delivers the result to the activity's
        // permission callback, as the framework would.
        org.robolectric.Shadows.shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, android.app.Activity.RESULT_OK, answer);
        // Runs whatever that callback posted before the requested names are returned.
        ShadowLooper.idleMainLooper();
        return request.requestedPermissions;
    }
}
