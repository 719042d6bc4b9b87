package app.client;

import api.Api;
import listeners.ClientListener;

public interface ClientConnection extends Api.Client {

    /**
     * connect() starts the client, and setListener registers the ClientListener.
     */
    void connect();

    void setListener(ClientListener listener);
}
