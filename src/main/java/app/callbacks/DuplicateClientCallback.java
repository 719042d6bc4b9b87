/*
 * Receives the result of a lookup for an existing client that matches the one about to be
 * registered, and carries the form values along. With no match, the fragment saves the new client
 * directly. With a match, it hides the progress indicator and asks whether to register anyway,
 * review the existing client or cancel. The direct path and the register button both end in the
 * same saveCliente2 call with the same captured values.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import adapters.DismissDialogListener;
import com.ralvotra.R;
import com.ralvotra.RegistroClientesFragment;
import com.parse.GetCallback;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

public final class DuplicateClientCallback implements GetCallback {

    public final RegistroClientesFragment fragment;
    public final Context context;
    public final String clientName;
    public final String address;
    public final String phone;
    public final String contact;
    public final ParseGeoPoint location;
    public final View view;

    public DuplicateClientCallback(RegistroClientesFragment registroClientesFragment,
                                   Context context, String str, String str2, String str3, String str4,
                                   ParseGeoPoint parseGeoPoint, View view) {
        this.fragment = registroClientesFragment;
        this.context = context;
        this.clientName = str;
        this.address = str2;
        this.phone = str3;
        this.contact = str4;
        this.location = parseGeoPoint;
        this.view = view;
    }

    @Override
    public final void done(Object obj, Throwable th) {
        ParseObject parseObject = (ParseObject) obj;
        RegistroClientesFragment registroClientesFragment = fragment;
        Context context = this.context;
        String str = clientName;
        String str2 = address;
        String str3 = phone;
        String str4 = contact;
        ParseGeoPoint parseGeoPoint = this.location;
        View view = this.view;
        int i = RegistroClientesFragment.ZERO;
        if (parseObject == null) {
            registroClientesFragment.saveCliente2(context, str, str2, str3, str4, parseGeoPoint, view);
        } else {
            registroClientesFragment.setProgressVisible2(Boolean.FALSE);
            // Debug log of every captured value together with the matching client that was found.
            Log.d("RegistroClientesFragmen", "notificarClienteDuplicado() called with: cliente = [" + parseObject + "], context = [" + context + "], nombreCliente = [" + str + "], direccion = [" + str2 + "], telefono = [" + str3 + "], contacto = [" + str4 + "], mUbicacion = [" + parseGeoPoint + "], view = [" + view + "]");
            // The dialog is built on the fragment's own context field, not on the context passed
            // to this callback.
            AlertDialog.Builder builder = new AlertDialog.Builder(registroClientesFragment.context);
            builder.setTitle(registroClientesFragment.getString(R.string.cliente_dup));
            builder.setIcon(R.drawable.ic_search);
            StringBuilder s = new StringBuilder();
            s.append(registroClientesFragment.getString(R.string.coincid_cliente_message));
            s.append(" ");
            // The message is the fixed text, a space, the found client's Nombre, and then the
            // question text appended directly after the name.
            s.append(parseObject.getString("Nombre"));
            s.append(registroClientesFragment.getString(R.string.que_desea_hacer));
            builder.setMessage(s.toString());
            builder.setPositiveButton(registroClientesFragment.getString(R.string.registralo), new DuplicateClientConfirmListener(registroClientesFragment, context, str, str2, str3, str4, parseGeoPoint, view));
            // Review hands the found client to a click listener with kind 3. Cancel uses a dismiss
            // listener with kind 3.
            builder.setNegativeButton(registroClientesFragment.getString(R.string.revisar), new DialogClickListener3(context, 3, parseObject));
            builder.setNeutralButton(registroClientesFragment.getString(R.string.cancelar), new DismissDialogListener(3));
            builder.create().show();
        }
    }

    /**
     * Typed overload that forwards to the Object version, so both entry points behave the same.
     */
    public final void done(ParseObject obj, com.parse.ParseException e) {
        done((Object) obj, (Throwable) e);
    }
}
