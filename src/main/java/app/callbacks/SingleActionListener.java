/*
 * Routes the three MiPerfilCallbacks events to a ClientesSingle: accept shows the photo options,
 * reject shows the storage-permission dialog, and close calls close with the fragment itself as
 * argument.
 */
package app.callbacks;

import com.ralvotra.ClientesSingle;
import dialogs.MiPerfilCallbacks;

public final class SingleActionListener implements MiPerfilCallbacks {

    public final ClientesSingle single;

    public SingleActionListener(ClientesSingle clientesSingle) {
        single = clientesSingle;
    }

    @Override
    public void onAccept() {
        single.showPhotoOptions();
    }

    @Override
    public void onReject() {
        single.showStoragePermissionDialog();
    }

    @Override
    public void onClose() {
        single.close(single);
    }
}
