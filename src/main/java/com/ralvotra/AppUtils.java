/*
 * Static helpers shared across the app: background Parse queries that clear or reload visit and
 * client data, day-month-year and 24-hour date and time formatting, a foreground location-service
 * check, and small UI helpers for dialogs, toasts, a circular reveal and hiding the keyboard.
 * Query results go to callback objects built with an integer code, and those objects decide what
 * happens with the results. The executor and main-thread handler are single static instances
 * shared by every caller.
 */
package com.ralvotra;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.DialogActionListener2;
import app.callbacks.DismissListener;
import app.callbacks.UnpinAllCallback;
import app.callbacks.UnpinDeleteCallback;
import app.callbacks.VisitasMapCallback;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import adapters.DismissDialogListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppUtils {

    /**
     * Runs submitted tasks one at a time, in submission order, on one background thread shared
     * process-wide.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so work posted here from a background thread runs on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts two independent background queries that do not wait for each other. date must be in
     * the same string form as the stored checkIn_Fecha, such as getCurrentDate's output.
     */
    public static void syncGestiones(final Context ctx, ParseUser currentUser, String date) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
        query.whereEqualTo("checkIn_Fecha", date);
        // Compared against the localized string resource, so only records saved with this exact
        // text match.
        query.whereEqualTo("Gestion", ctx.getString(R.string.actividad_sin_definir));
        query.whereEqualTo("Usuario", currentUser);
        query.findInBackground(new UnpinDeleteCallback(1));


        ParseQuery<ParseObject> query2 = ParseQuery.getQuery("GestionPorCerrar");
        // Reads only objects pinned on the device, with no network request.
        query2.fromLocalDatastore();
        query2.findInBackground(new UnpinAllCallback());
    }


    /**
     * Clients are matched by the current user and by the user's Ciudad as zone. requireNonNull
     * throws NullPointerException when the user has no Ciudad.
     */
    public static void loadClientes(Context context) {
        ParseObject currentUser = ParseUser.getCurrentUser();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
        query.whereEqualTo("Usuario", currentUser);
        query.whereEqualTo("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));
        query.findInBackground(new VisitasMapCallback(1, context));
    }


    /**
     * Collects Monday-to-Friday dates from dt1 to dt2 as a raw list of Date, each carrying dt1's
     * time of day. Example: dt1 on a Friday and dt2 on the next Monday gives those two dates. If
     * dt1 is after dt2, the list is empty.
     */
    public static ArrayList getWeekdaysBetween(Date dt1, Date dt2) {
        ArrayList weekdays = new ArrayList();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(dt1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(dt2);

        // The end day is included only when its step time is not after dt2. If dt2's time of day
        // is earlier than dt1's, the last day is left out.
        while (!cal1.after(cal2)) {
            if (cal1.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    || cal1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                Log.i("Fecha ", "is weekend");
            } else {
                weekdays.add(cal1.getTime());
            }
            // Adding by DATE rolls over month and year ends.
            cal1.add(Calendar.DATE, 1);
        }
        return weekdays;
    }



    /**
     * Two-digit day and month and a four-digit year joined by hyphens, in the device's current
     * date.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * month is zero-based as in Calendar, so 0 is January, which matches DatePickerDialog's
     * values. The lenient calendar rolls over out-of-range days: day 31 with month 3 (April)
     * formats as "01-05-" plus the year.
     */
    public static String formatDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        Date date = cal.getTime();
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date);
    }

    /**
     * 24-hour clock, such as 14:05.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * True only when a LocationService entry is listed and marked foreground. A service that runs
     * only in the background gives false, as does a missing ActivityManager.
     */
    public static boolean isLocationServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * The OK button's click is handled by DismissDialogListener(4).
     */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), new DismissDialogListener(4))
                .show();
    }

    public static void showIconAlert(int icon, Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), new DismissListener(3))
                .show();
    }

    /**
     * Only a positive button exists, and its action goes to DialogActionListener2 with the given
     * activity. Because the dialog is cancelable, back or an outside tap closes it with no action.
     */
    public static void showConfirmDialog(Context context, String title, String message, final int icon, final FragmentActivity listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setIcon(icon)
                .setMessage(message)

                .setCancelable(true)

                .setPositiveButton(context.getString(R.string.menu_rutero_check),
                        new DialogActionListener2(1, listener))


                .show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reveals from the centre with the half-diagonal as radius. A 200x100 view gives x=100, y=50
     * and radius about 111.8, enough to reach the corners. Before layout, width and height are 0,
     * so the radius is 0.
     */
    public static void revealView(View view) {
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        float radius = (float) Math.hypot(x, y);
        Animator reveal = ViewAnimationUtils.createCircularReveal(view, x, y, 0, radius);
        // Made visible before start so the growing circle is seen.
        view.setVisibility(View.VISIBLE);
        reveal.start();
    }

    /**
     * Reports whether a date check allowed the date.
     */
    public interface DateCheckCallback {
        void onMockDateChecked(boolean allowed);
    }

    public static void hideKeyboard(View view) {
        // The window token of any view in the window is enough to hide the keyboard for it.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



}
