/*
 * Static helpers for building strings, two lookups that turn small integer codes into names, and a
 * Parse delete callback that only logs. The helpers keep no state. appendResource writes into the
 * caller's builder, so repeated calls add text in call order.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.ParseException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import dispatchers.ServiceFactory;

public final class CallbackUtils implements DeleteCallback {
    /**
     * String.valueOf turns null into the text "null", so sumLength(null, 2) gives 4 + 2 = 6
     * instead of throwing.
     */
    public static int sumLength(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    public static String concatInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static void checkNotNull(int iX, String str) {
        if (iX == 0) {
            throw new NullPointerException(concat(str, " must not be null"));
        }
    }

    /**
     * Adds the resource text and then the separator, so the builder always ends with the
     * separator, ready for the next piece.
     */
    public static void appendResource(Context ctx, int resId, StringBuilder sb, String separator) {
        sb.append(ctx.getString(resId));
        sb.append(separator);
    }

    @Override
    public void done(ParseException e) {
        ParseException exception = (ParseException) e;
        // A failed delete is ignored, and only a successful one is logged.
        if (exception == null) {
            Log.i("ClienteO", "ConDeleGestion");
        }
    }

    public static Iterator loadServices() {
        try {
            // Yields an iterator over exactly one new ServiceFactory. Any Throwable while building
            // it is rethrown as ServiceConfigurationError, keeping the cause.
            return Arrays.asList(new ServiceFactory[]{new ServiceFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    public static void fail(int size, int capacity, Class dataClass) {
        throw null;
    }

    /**
     * Codes 1 to 3 map to step names. Any other value, including 0 or a negative number, returns
     * the text "null", not a null reference.
     */
    public static String decodeStepName(int i) {
        if (i == 1) {
            return "INITIALIZE";
        }
        if (i == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (i == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    /**
     * Codes 1 to 5 map to policy names. Any other code falls through to the text "null".
     */
    public static String policyName(int i) {
        if (i == 1) {
            return "NORMAL";
        }
        if (i == 2) {
            return "ALWAYS";
        }
        if (i == 3) {
            return "NEVER";
        }
        if (i == 4) {
            return "NOT_NEGATIVE";
        }
        if (i == 5) {
            return "EXCEEDS_PAD";
        }
        return "null";
    }
}
