/*
 * Receives the server's date as an untyped Consumer value, casts it to Date and posts a
 * DateCheckRunnable to AppUtils.mainHandler, together with the stored context, callback and local
 * date, so the comparison runs on that handler's thread.
 */
package app.callbacks;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ralvotra.AppUtils;

import java.util.Date;
import java.util.function.Consumer;

/**
 * Responsable de comunicar la fecha obtenida del servidor
 *
 */
public final class DateResultConsumer implements Consumer {

    private final Context context;
    private final Date date;
    private final AppUtils.DateCheckCallback callback;

    public DateResultConsumer(FragmentActivity context, Date date, AppUtils.DateCheckCallback callback) {
        this.context = context;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // A null value casts without error and is passed on as null.
        Date server = (Date) o;
        AppUtils.mainHandler.post(new DateCheckRunnable(this.context, this.callback, this.date, server));
    }
}
