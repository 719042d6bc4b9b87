/*
 * Boots MainActivity under Robolectric with native graphics and lets its main looper run. It then
 * lays out the window at 1080 by 1920, renders it to a PNG under target and prints every visible
 * non-empty text. After another second of looper time it checks whether the launcher started
 * another activity. If so, it builds that activity from the same intent and captures it the same
 * way to a second file.
 */
package com.ralvotra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Not a test: tools/start.sh runs it to start the launcher activity, draw its first screen and print its texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Half a second lets work posted during creation and resume run before the first capture.
        // With the later second, the looper has run 1.5 s before the next started activity is
        // read, more than the 1.1 s splash wait that StartTest uses.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        show(controller.get(), "target/screen.png");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        if (next != null) {
            // The recorded intent is passed to the new controller, so the second screen is built
            // with the extras it was started with. asSubclass throws at once if the named class is
            // not an Activity.
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get(), "target/screen-next.png");
        }
    }

    /**
     * Pending looper tasks run first. The decor view is then measured and laid out with exact
     * specs because nothing else sizes it here; without that the views keep zero size and the
     * bitmap stays blank.
     */
    private static void show(Activity activity, String file) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " written to " + file + ":");
        printTexts(root);
    }

    /**
     * Pre-order walk, so texts print top to bottom in view-tree order. isShown also skips views
     * whose ancestors are hidden, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
