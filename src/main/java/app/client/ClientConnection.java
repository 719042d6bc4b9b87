/*
 * Declares a connection that can be started with connect and given a listener object.
 */
package app.client;

public interface ClientConnection {

    void connect();

    void setListener(Object listener);
}
