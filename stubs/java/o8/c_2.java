// Stand-in for the connectivity monitor's InternetConnectivityListener (DroidNet-style library,
// not served), under the obfuscated name the callers use: i(connected) is called on every change.
package o8;

public interface c_2 {
    void i(boolean isConnected);
}
