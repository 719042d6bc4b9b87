/*
 * This compares the device clock with a server date and tells the callback whether the two are
 * close enough. When they are not, it also warns the user with a long toast. The callback must
 * really be a PasswordResetCallback, because it is cast before use.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.ralvotra.AppUtils;

import java.util.Date;

public final class DateCheckRunnable implements Runnable {

    public final Context context;
    public final Date deviceDate;
    public final Date serverDate;
    public final AppUtils.DateCheckCallback callback;

    public DateCheckRunnable(Context context, AppUtils.DateCheckCallback callback, Date deviceDate, Date serverDate) {
        this.context = context;
        this.deviceDate = deviceDate;
        this.serverDate = serverDate;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Date serverDate = this.serverDate;
        AppUtils.DateCheckCallback callback = this.callback;

        // With no server date, the check simply reports true and shows no toast.
        if (serverDate != null) {
            // Dates may differ by at most five minutes
            boolean allowed = Math.abs(serverDate.getTime() - deviceDate.getTime()) <= 300000;
            ((PasswordResetCallback) callback).onMockDateChecked(allowed);

            if (!allowed) {
                Toast.makeText(context, "La fecha del dispositivo y la fecha del servidor tienen diferencias.", Toast.LENGTH_LONG).show();
            }
        } else {
            ((PasswordResetCallback) callback).onMockDateChecked(true);
        }
    }
}
