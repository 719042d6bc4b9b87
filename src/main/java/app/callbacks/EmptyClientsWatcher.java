/*
 * Watches a text field and, after every edit, shows an error-icon alert saying that no such client
 * exists. Only afterTextChanged acts; the other two callbacks are empty.
 */
package app.callbacks;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralvotra.AppUtils;
import com.ralvotra.GeolocalizarClientes;
import com.ralvotra.R;

public final class EmptyClientsWatcher implements TextWatcher {
    public final GeolocalizarClientes fragment;

    public EmptyClientsWatcher(GeolocalizarClientes geolocalizarClientes) {
        fragment = geolocalizarClientes;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Context context = fragment.context;
        AppUtils.showIconAlert(R.mipmap.ic_error, context, context.getString(R.string.no_existe_clientes), fragment.context.getString(R.string.no_existe_cliente_msg));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int x, int y, int z) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int x, int y, int z) {
    }


}
