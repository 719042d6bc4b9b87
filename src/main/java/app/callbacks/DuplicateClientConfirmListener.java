/*
 * Click listener for the duplicate-client dialog's register-anyway button: it cancels the dialog
 * and saves the client. The values were captured when the duplicate check started, so the saved
 * client is what was typed then, whatever the form shows now.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseGeoPoint;

public final class DuplicateClientConfirmListener implements DialogInterface.OnClickListener {

    public final RegistroClientesFragment fragment;
    public final Context context;
    public final String clientName;
    public final String address;
    public final String phone;
    public final String contact;
    public final ParseGeoPoint location;
    public final View view;

    public DuplicateClientConfirmListener(RegistroClientesFragment registroClientesFragment,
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
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = RegistroClientesFragment.ZERO;
        fragment.getClass();

        // The dialog is cancelled before the save call, and the which argument is not used.
        dialogInterface.cancel();
        fragment.saveCliente2(context, clientName, address, phone, contact, location, view);
    }
}
