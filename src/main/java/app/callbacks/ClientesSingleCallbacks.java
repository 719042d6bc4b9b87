/*
 * Routes the three profile actions to the client screen: the first opens photo options, the second
 * shows the storage permission dialog, and the third passes the screen itself, as a
 * SingleScreenController, to its own handleThirdAction.
 */
package app.callbacks;

import com.ralvotra.ClientesSingle;

import base.MiPerfilCallbacks;
import base.SingleScreenController;

public final class ClientesSingleCallbacks implements MiPerfilCallbacks {
    public final ClientesSingle single;

    public ClientesSingleCallbacks(ClientesSingle cliente) {
        this.single = cliente;
    }

    @Override
    public final void onFirstAction() {
        int defaul = ClientesSingle.initialIndex;
        single.showPhotoOptions();
    }

    @Override
    public final void onSecondAction() {
        int defaul = ClientesSingle.initialIndex;
        single.showStoragePermissionDialog();
    }

    @Override
    public final void onThirdAction() {
        SingleScreenController controller = this.single;
        controller.handleThirdAction(controller);
    }
}
